package cn.bririrel.activity;

import cn.bririrel.activity.BaseActivity;

/** Screen shell: its area's issue writes it in full. */
public class LiveReservePagerActivity extends BaseActivity {
}

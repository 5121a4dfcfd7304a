package cn.bririrel.activity.website;

import cn.bririrel.activity.BaseActivity;

/** Screen shell: its area's issue writes it in full. */
public class CllWebActivity extends BaseActivity {
}

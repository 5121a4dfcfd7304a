package cn.bririrel.activity.more;

import cn.bririrel.activity.BaseActivity;

/** Screen shell: its area's issue writes it in full. */
public class DownHelpActivity extends BaseActivity {
}

package cn.bririrel.activity;

import android.app.Activity;

/**
 * The screens of the app.
 */
public class BaseActivity extends Activity {
}

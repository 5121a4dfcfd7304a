package cn.bririrel.activity;

import android.support.v4.app.Fragment;

/**
 * The tabs of the main screen. Each builds itself from onCreateView through initView,
 * initAction and initData.
 */
public class BaseFragment extends Fragment {

	/** finds the views */
	protected void initView() {
	}

	/** sets the listeners */
	protected void initAction() {
	}

	/** loads the data */
	protected void initData() {
	}
}

package cn.bririrel.fragment;

import android.widget.LinearLayout;

import cn.bririrel.activity.BaseFragment;
import cn.bririrel.adapter.cll.BtHaveAdapter;
import cn.bririrel.beans.cll.CllBean;
import cn.ixtato.views.XListView;

/** Screen shell: its area's issue writes it in full. */
public class CllFragment extends BaseFragment {

	int[] cuPager;
	int[] totalPager;
	CllBean[] mCllBeans;
	BtHaveAdapter[] mBtHaveAdapters;
	LinearLayout[] mLoadingsLinearLayout;
	XListView[] mListView;
}

/*
 * Shows a grid of video categories and opens a category screen when one is tapped. onCreateView
 * inflates through a themed inflater, then initView fills mMainBean, hands it to a
 * ColumnGridAdapter and wires the click. Four categories are always present, and four more are
 * added when MainApplication.isRealShowAd is set. Each item's type and title go to the target
 * activity as extras. A separate non-cancelable dialog can send the user to JarLib.showOffers.
 */
package cn.bririrel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseFragment;
import cn.bririrel.activity.gkk.GkkActivity;
import cn.bririrel.activity.mainnew.DianyingActivity;
import cn.bririrel.adapter.mainnew.ColumnGridAdapter;
import cn.bririrel.beans.mainnew.MainBean;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.ArrayList;
import java.util.List;

public class MainNewFragment extends BaseFragment {
	private View mContainer;
	private MainApplication mainApplication;
	private Context that;
	public List<MainBean> mMainBean = new ArrayList<MainBean>();
	private GridView gvColumn;
	private LayoutInflater mLayoutInflater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Wrapping the activity in this style and cloning the inflater makes every view in the
		// layout take that theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.MyTheme_StyledIndicators);
		mLayoutInflater = inflater.cloneInContext(contextThemeWrapper);
		mContainer = mLayoutInflater.inflate(R.layout.fragment_main_sy, container, false);
		that = getActivity();
		mainApplication = (MainApplication) getActivity().getApplication();
		initView();
		initAction();
		initData();
		return mContainer;
	}

	@Override
	protected void initView() {
		// Runs before the adapter is built, since ColumnGridAdapter is given mMainBean.
		initBaseData();
		gvColumn = (GridView) mContainer.findViewById(R.id.gvColumn);
		gvColumn.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// 设置数据适配器
		gvColumn.setLayoutAnimation(getListAnim());
		gvColumn.setAdapter(new ColumnGridAdapter(this.getActivity(), mMainBean));
		gvColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Grid positions index mMainBean directly. Without the ad flag, positions 0 to 3
				// carry types 1, 2, 4 and 3 and open DianyingActivity. With the flag, position 4
				// (type -101) and position 7 (type 8) open GkkActivity.
				final MainBean mainBean = mMainBean.get(position);
				Intent intent = new Intent();
				intent.putExtra("type", mainBean.getType());
				intent.putExtra("title", mainBean.getTitle());
				if (mainBean.getType() == -101
						|| mainBean.getType() == 8) {
					intent.setClass(that,
							GkkActivity.class);
				} else {
					intent.setClass(that,
							DianyingActivity.class);
				}
				// Any exception from the launch is caught and dropped, so a failed start leaves
				// the grid as it was.
				try {
					startActivity(intent);
				} catch (Exception e) {
					
				}
			}
		});
	}
	
	/**
	 * Clears mMainBean and refills it, so each call rebuilds the column list from scratch.
	 * The last four columns exist only when MainApplication.isRealShowAd is set.
	 */
	private void initBaseData() {
		mMainBean.clear();
		MainBean mainBean1 = new MainBean();
		mainBean1.setTitle("电影");
		mainBean1.setUrl("");
		mainBean1.setType(1);
		mMainBean.add(mainBean1);

		MainBean mainBean2 = new MainBean();
		mainBean2.setTitle("电视剧");
		mainBean2.setUrl("");
		mainBean2.setType(2);
		mMainBean.add(mainBean2);

		MainBean mainBean4 = new MainBean();
		mainBean4.setTitle("综艺");
		mainBean4.setUrl("");
		mainBean4.setType(4);
		mMainBean.add(mainBean4);

		// The type does not follow list order: this fourth column has type 3 while the third has
		// 4. The type, not the position, is what reaches the activity.
		MainBean mainBean6 = new MainBean();
		mainBean6.setTitle("动漫");
		mainBean6.setUrl("");
		mainBean6.setType(3);
		mMainBean.add(mainBean6);
		
		if (MainApplication.isRealShowAd) {
			
			MainBean mainBean7 = new MainBean();
			mainBean7.setTitle("公开课");
			mainBean7.setUrl("");
			mainBean7.setType(-101);
			mMainBean.add(mainBean7);

			MainBean mainBean5 = new MainBean();
			mainBean5.setTitle("纪录片");
			mainBean5.setUrl("");
			mainBean5.setType(5);
			mMainBean.add(mainBean5);

			MainBean mainBean8 = new MainBean();
			mainBean8.setTitle("搞笑");
			mainBean8.setUrl("");
			mainBean8.setType(6);
			mMainBean.add(mainBean8);
			
			MainBean mainBean9 = new MainBean();
			mainBean9.setTitle("动画片");
			mainBean9.setUrl("");
			mainBean9.setType(8);
			mMainBean.add(mainBean9);
		}
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		super.initData();
	}

	private LayoutAnimationController getListAnim() {
		// Each cell fades from 0 to 1 alpha and slides up from one of its own heights below its
		// place, both over 300 ms. The 0.5 delay starts each next cell 150 ms (0.5 × 300) after
		// the one before, in list order.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}


	/**
	 * The positive button only dismisses the dialog, and the negative one calls JarLib.showOffers
	 * with the host activity. Back cannot close the dialog because it is not cancelable.
	 */
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认").setMessage("只需10积分即可永久性感诱惑\n赶紧去看看？")
				.setPositiveButton("老子不看了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).setNegativeButton("免费获得", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						JarLib.showOffers(that);
					}
				}).show();
	}
}

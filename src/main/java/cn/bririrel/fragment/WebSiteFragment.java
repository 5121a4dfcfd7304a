/*
 * Builds a grid of shortcut tiles: six local feature tiles with negative type codes come first,
 * followed by site tiles that carry a start URL, an int type and a play-flag substring.
 * onCreateView wraps the host activity in a themed inflater and inflates the layout. It caches the
 * activity and application, then runs initView, initAction and initData in that order. initView
 * fills mMainBean before handing that same list to WebsiteAdapter, so the grid and the click
 * handler both read one shared list by position. A click on a negative type opens a fixed
 * activity; any other type opens WebSiteActivity with the bean's fields as extras.
 */
package cn.bririrel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.ixtato.adapter.website.WebsiteAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseFragment;
import cn.bririrel.activity.more.DownLoadMrgActivityX;
import cn.bririrel.activity.website.DPActivity;
import cn.bririrel.activity.website.GGActivity;
import cn.bririrel.activity.website.Mp4Activity;
import cn.bririrel.activity.website.WebCollectActivity;
import cn.bririrel.activity.website.WebHisActivity;
import cn.bririrel.activity.website.WebSiteActivity;
import cn.bririrel.beans.mainnew.MainBean;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.ArrayList;
import java.util.List;

public class WebSiteFragment extends BaseFragment {
	/**
	 * Backing list shared with the adapter; click positions index straight into it, so its order
	 * must match what the grid shows.
	 */
	public List<MainBean> mMainBean = new ArrayList<MainBean>();
	WebsiteAdapter adapter;
	private GridView gvColumn;
	private MainApplication mainApplication;
	private LayoutInflater mLayoutInflater;
	private View mContainer;
	/**
	 * Host activity captured in onCreateView and used as the Context for click intents and the
	 * dialog, so neither may run before onCreateView.
	 */
	private Context that;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(),
				R.style.MyTheme_StyledIndicators);
		// Cloning the inflater with the themed wrapper makes the inflated layout resolve
		// attributes from that style instead of the activity's own theme.
		mLayoutInflater = inflater.cloneInContext(wrapper);
		mContainer = mLayoutInflater.inflate(R.layout.fragment_website,
				container, false);
		that = getActivity();
		// The cast requires the host application to be a MainApplication; any other Application
		// subclass throws ClassCastException here.
		mainApplication = (MainApplication) getActivity().getApplication();
		// initView must run first because it needs mContainer and fills the list that the adapter
		// reads.
		initView();
		initAction();
		initData();
		return mContainer;
	}

	@Override
	protected void initView() {
		// Clearing before refilling keeps a second onCreateView on the same fragment instance from
		// appending a duplicate set of tiles.
		mMainBean.clear();
		initBaseData();
		gvColumn = (GridView) mContainer.findViewById(R.id.gvColumn);
		gvColumn.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The layout animation plays when the grid lays out its children, giving the staggered
		// fade-and-slide from getListAnim.
		gvColumn.setLayoutAnimation(getListAnim());
		adapter = new WebsiteAdapter(getActivity(), mMainBean);
		gvColumn.setAdapter(adapter);
		gvColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position; it maps one-to-one onto mMainBean because the
				// adapter was built from this same list.
				MainBean bean = mMainBean.get(arg2);
				// Negative codes are the feature tiles added in initBaseData, and each one is
				// matched to its own activity. Any type not matched here falls through to the site
				// branch at the end.
				if (bean.getType() == -100) {//书签
					Intent intent = new Intent();
					intent.setClass(that, WebCollectActivity.class);
					startActivity(intent);
				} else if (bean.getType() == -101) {//离线
					Intent intent = new Intent();
					intent.setClass(that, DownLoadMrgActivityX.class);
					startActivity(intent);
				} else if (bean.getType() == -102) {//历史
					Intent intent = new Intent();
					intent.setClass(that, WebHisActivity.class);
					startActivity(intent);
				} else if (bean.getType() == -103) {//公告
					// Clears the shared static flag and refreshes the grid, then persists
					// hit_word_need_click as false in the ad_on_off preferences before opening
					// GGActivity; commit writes synchronously on the UI thread.
					MainApplication.hasNewGG = false;
					adapter.notifyDataSetChanged();
					SharedPreferences spt = getActivity().getSharedPreferences(
							"ad_on_off", Context.MODE_PRIVATE);
					spt.edit().putBoolean("hit_word_need_click", false)
							.commit();
					Intent intent = new Intent();
					intent.setClass(that, GGActivity.class);
					startActivity(intent);
				} else if (bean.getType() == -104) {//最新上映
					Intent intent = new Intent();
					intent.setClass(that, DPActivity.class);
					startActivity(intent);
				}else if (bean.getType() == -105) {//MP4高清片
					Intent intent = new Intent();
					intent.setClass(that, Mp4Activity.class);
					startActivity(intent);
				}else {
					// Site tiles pass url, title, the int type and playflag as extras. playflag
					// can be empty, as it is for type 12.
					Intent intent = new Intent();
					intent.putExtra("url", bean.getUrl());
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("type", bean.getType());
					intent.putExtra("playflag", bean.getPlayFlag());
					intent.setClass(that, WebSiteActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Appends the tiles in display order: the six feature tiles first, then the sites. Type values
	 * do not follow position (12 sits between 4 and 5, 11 between 5 and 6), so routing must rely
	 * on the type and never on the index.
	 */
	private void initBaseData() {
		MainBean bean104 = new MainBean();
		bean104.setTitle("最新上映");
		bean104.setType(-104);
		mMainBean.add(bean104);

		MainBean bean103 = new MainBean();
		bean103.setTitle("观看公告");
		bean103.setType(-103);
		mMainBean.add(bean103);

		MainBean bean105 = new MainBean();
		bean105.setTitle("高清MP4");
		bean105.setType(-105);
		mMainBean.add(bean105);
		
		MainBean bean100 = new MainBean();
		bean100.setTitle("书签");
		bean100.setType(-100);
		mMainBean.add(bean100);

		MainBean bean101 = new MainBean();
		bean101.setTitle("离线缓存");
		bean101.setType(-101);
		mMainBean.add(bean101);

		MainBean bean102 = new MainBean();
		bean102.setTitle("观看历史");
		bean102.setType(-102);
		mMainBean.add(bean102);

		MainBean bean1 = new MainBean();
		bean1.setTitle("爱奇艺");
		bean1.setUrl("http://m.iqiyi.com/dianying/");
		bean1.setType(1);
		// The play flag is a URL substring stored with each site and forwarded unchanged as the
		// playflag extra.
		bean1.setPlayFlag("iqiyi.com/v_");
		mMainBean.add(bean1);

		MainBean bean2 = new MainBean();
		bean2.setTitle("腾讯");
		bean2.setUrl("http://3g.v.qq.com");
		bean2.setPlayFlag("v.qq.com/cover");
		bean2.setType(2);
		mMainBean.add(bean2);

		MainBean bean3 = new MainBean();
		bean3.setTitle("乐视");
		bean3.setUrl("http://m.le.com");
		bean3.setPlayFlag("le.com/vplay");
		bean3.setType(3);
		mMainBean.add(bean3);

		MainBean bean4 = new MainBean();
		bean4.setTitle("优酷");
		bean4.setUrl("http://www.youku.com");
		bean4.setPlayFlag("youku.com/v_show/");
		bean4.setType(4);
		mMainBean.add(bean4);

		MainBean bean12 = new MainBean();
		bean12.setTitle("搜狐");
		bean12.setUrl("http://m.tv.sohu.com/");
		bean12.setType(12);
		// The empty play flag for this entry is still forwarded as-is in the click intent.
		bean12.setPlayFlag("");
		mMainBean.add(bean12);

		MainBean bean5 = new MainBean();
		bean5.setTitle("土豆");
		bean5.setUrl("http://www.tudou.com");
		bean5.setType(5);
		bean5.setPlayFlag("tudou.com/albumplay/");
		mMainBean.add(bean5);
		
		MainBean bean61 = new MainBean();
		bean61.setTitle("风行");
		bean61.setUrl("http://m.fun.tv/");
		bean61.setType(11);
		bean61.setPlayFlag("fun.tv/vplay/");
		mMainBean.add(bean61);

		MainBean bean6 = new MainBean();
		bean6.setTitle("AcFun");
		bean6.setUrl("http://www.acfun.tv");
		bean6.setType(6);
		bean6.setPlayFlag("acfun.tv/v/");
		mMainBean.add(bean6);

		MainBean bean7 = new MainBean();
		bean7.setTitle("哔哩哔哩");
		bean7.setUrl("http://www.bilibili.com/mobile/index.html");
		bean7.setType(7);
		bean7.setPlayFlag("bilibili.com/mobile/video/");
		mMainBean.add(bean7);

		MainBean bean8 = new MainBean();
		bean8.setTitle("PPTV");
		bean8.setUrl("http://m.pptv.com/?f=pptv");
		bean8.setType(8);
		bean8.setPlayFlag("pptv.com/show/");
		mMainBean.add(bean8);

		MainBean bean9 = new MainBean();
		bean9.setTitle("华数");
		bean9.setUrl("http://www.wasu.cn/wap/");
		bean9.setType(9);
		bean9.setPlayFlag("wasu.cn/wap/Play/");
		mMainBean.add(bean9);

		MainBean bean10 = new MainBean();
		bean10.setTitle("芒果");
		bean10.setUrl("http://m.mgtv.com");
		bean10.setType(10);
		bean10.setPlayFlag("mgtv.com/#/play/");
		mMainBean.add(bean10);
		
		MainBean bean13 = new MainBean();
		bean13.setTitle("酷6");
		bean13.setUrl("http://m.ku6.com/");
		bean13.setType(13);
		bean13.setPlayFlag("ku6.com/show/");
		mMainBean.add(bean13);
		
		MainBean bean14 = new MainBean();
		bean14.setTitle("音悦台");
		bean14.setUrl("http://m.yinyuetai.com/");
		bean14.setType(14);
		bean14.setPlayFlag("yinyuetai.com/video/");
		mMainBean.add(bean14);
		
		MainBean bean15 = new MainBean();
		bean15.setTitle("秒拍");
		bean15.setUrl("http://m.miaopai.com/");
		bean15.setType(15);
		bean15.setPlayFlag("miaopai.com/show/");
		mMainBean.add(bean15);
		

	}

	/**
	 * No extra listeners are set here; the grid click handler is installed in initView.
	 */
	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		// Only delegates to BaseFragment, because the tile list is already built in initView.
		super.initData();

	}

	/**
	 * 列表层入动画
	 */
	private LayoutAnimationController getListAnim() {
		// Passing true makes both child animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		// Each child slides up from one full height of itself (y offset 1.0 times its height) to
		// 0, while fading from alpha 0 to 1 over the same 300 ms.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		// A delay of 0.5 staggers the children by half the 300 ms duration. In normal order the
		// child at index 3 starts at 3 × 150 = 450 ms.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 * Builds a dialog that cannot be dismissed by back or outside taps: the positive button only
	 * closes it, and the negative button calls JarLib.showOffers with the host activity. It relies
	 * on that, so it needs onCreateView to have run.
	 */
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage("只需10积分即可永久性感诱惑\n赶紧去看看？")
				.setPositiveButton("老子不看了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton("免费获得",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								JarLib.showOffers(that);
							}
						}).show();
	}
}

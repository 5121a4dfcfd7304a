/*
 * Shows a grid of topics that is filled page by page from a remote topic list action. initData
 * attaches the adapter and queues page 1; its callback hides the loading panel, reveals the grid
 * and keeps the result as mDyTopicBean. When the grid asks for more, the paging listener requests
 * page mCuPager + 1, and getTopicMoreInfor appends those items to mDyTopicBean's list. Item clicks
 * index into that growing list, so it must stay in step with what the grid shows. Both requests go
 * to the front of the MainService task queue.
 */
package cn.bririrel.fragment;

import android.content.Context;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.DyTabTopicCommand;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.ixtato.views.loadmoregridview.PagingGridView.Pagingable;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseFragment;
import cn.bririrel.activity.mainnew.TopicActivity;
import cn.bririrel.adapter.dianying.MyTopicPagingAdaper;
import cn.bririrel.beans.dianying.DyTopicBean;
import cn.bririrel.beans.dianying.DyTopicItem;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.selnonor.btzztqq.R;

public class TopicFragment extends BaseFragment {
	private Context that;
	private View mContainer;
	private MyTopicPagingAdaper mTopicAdapter;
	private PagingGridView mPagingGridView;
	private MainApplication mMainApplication;
	private boolean mIsDestory = false;
	/**
	 * Last page number reported by the server, not a count of loaded pages. The next request asks
	 * for this value plus one.
	 */
	private int mCuPager = 0;
	private DyTopicBean mDyTopicBean;
	private LinearLayout mLoadingLinearLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through a cloned inflater wrapped in MyTheme_StyledIndicators applies that
		// theme to this layout only.
		ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(),
				R.style.MyTheme_StyledIndicators);
		LayoutInflater newInflater = inflater.cloneInContext(newContext);

		mContainer = newInflater
				.inflate(R.layout.fragment_main, container, false);
		that = getActivity();
		mMainApplication = (MainApplication) getActivity().getApplication();
		initView();
		initAction();
		initData();

		return mContainer;
	}

	@Override
	protected void initView() {
		super.initView();

		mLoadingLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.detail_loading_linear_layout);

		mPagingGridView = (PagingGridView) mContainer
				.findViewById(R.id.pgvTopic);
		// Hidden until the first page arrives; the loading panel is shown until then.
		mPagingGridView.setVisibility(View.GONE);

		mPagingGridView.setLayoutAnimation(getListAnim());
	}

	@Override
	public void initData() {
		mTopicAdapter = new MyTopicPagingAdaper(that, 1);
		mPagingGridView.setAdapter(mTopicAdapter);
		String urls = MainApplication.urlHead + "topiclist.action?version="
				+ MainApplication.version + "&pageNo=" + (1);
		getTopicInfor(urls);
	}

	private void getTopicInfor(String url) {
		Logs.e("jsx=getTopicInfor==", url + "");
		DyTabTopicCommand cmd = new DyTabTopicCommand(url);
		cmd.addCallBack("getTopicInfor", new ICallBack<DyTopicBean>() {

			@Override
			public void callBack(AbstractCommand<DyTopicBean> command,
					DyTopicBean result, Exception ex) {
				// A null result or item list, for example on failure with ex set, leaves the
				// loading panel up and the grid hidden.
				if (result != null && result.getItems() != null) {
					mLoadingLinearLayout.setVisibility(View.GONE);
					mPagingGridView.setVisibility(View.VISIBLE);

					mCuPager = result.getCurrPage();
					mDyTopicBean = result;
					// The flag tells the grid whether more pages exist. With currPage 2 and
					// totalPages 3 it stays pageable; with currPage 3 it stops.
					if (mCuPager >= result.getTotalPages()) {
						mPagingGridView.onFinishLoading(false,
								result.getItems());
					} else {
						mPagingGridView.onFinishLoading(true, result.getItems());
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);

	}

	/**
	 * Each child fades from 0 to 1 while sliding up from one of its own heights below to its
	 * place, over 300 ms. A delay of 0.5 starts each next child 150 ms, half the duration, after
	 * the previous one, in layout order.
	 */
	private LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	protected void getTopicMoreInfor(String url) {
		Logs.e("jsx=getTopicMoreInfor==", url + "");
		DyTabTopicCommand cmd = new DyTabTopicCommand(url);
		cmd.addCallBack("getTopicMoreInfor", new ICallBack<DyTopicBean>() {

			@Override
			public void callBack(AbstractCommand<DyTopicBean> command,
					DyTopicBean result, Exception ex) {
				if (result != null && result.getItems() != null) {
					mCuPager = result.getCurrPage();
					// Appends to the list from the first page, so mDyTopicBean must already be set
					// by getTopicInfor. Positions in the grid then match indexes in this list.
					mDyTopicBean.getItems().addAll(result.getItems());
					if (mCuPager >= result.getTotalPages()) {
						mPagingGridView.onFinishLoading(false,
								result.getItems());
					} else {
						mPagingGridView.onFinishLoading(true, result.getItems());
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);

	}

	@Override
	public void initAction() {
		// Paging is enabled before any data arrives. The load callbacks switch it off once the
		// last page is reached.
		mPagingGridView.setHasMoreItems(true);
		mPagingGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes the accumulated mDyTopicBean list. The uuid and title
				// go to TopicActivity as extras.
				DyTopicItem bean = mDyTopicBean.getItems().get(position);
				Intent intent = new Intent();
				intent.putExtra("uuid", bean.getUuid());
				intent.putExtra("title", bean.getTitle());
				intent.setClass(that, TopicActivity.class);
				startActivity(intent);
			}
		});

		mPagingGridView.setPagingableListener(new Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// With mCuPager 1, this builds a URL ending in pageNo=2.
				int t = (mCuPager + 1);
				String urls = MainApplication.urlHead
						+ "/topiclist.action?version=" + MainApplication.version
						+ "&pageNo=" + t;
				getTopicMoreInfor(urls);
			}
		});
	}

}

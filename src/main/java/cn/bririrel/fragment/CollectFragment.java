/*
 * Shows the saved favourite channels in a list and lets the user open one or remove them.
 * onCreateView looks up the views, wires the list click, then loads the favourites from FavDao
 * into a FavPlayingAdapter. The edit, cancel and delete-all buttons and the adapter's delete
 * callback share mIsDeleteItemStatus and switch between the show and edit header layouts. A tapped
 * channel opens a TvMao, CNTV or plain EPG screen, chosen from fields of its FavBean and a static
 * mode flag.
 */
package cn.bririrel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.fav.FavPlayingAdapter;
import cn.ixtato.db.FavBean;
import cn.ixtato.db.FavDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseFragment;
import cn.bririrel.activity.EpgActivity;
import cn.bririrel.activity.TvMaoEpgActivity;
import cn.bririrel.activity.cntv.CntvEpgActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.util.List;

public class CollectFragment extends BaseFragment {
	private View mContainer;
	private MainApplication mainApplication;
	private Context that;
	private XListView mFavListView;
	/**
	 * Favourites read in initData; null until then, which the edit button checks before it enters
	 * edit mode.
	 */
	private List<FavBean> mFavBeans;
	private FavPlayingAdapter mFavPlayingAdapter;
	//判断是否是编辑删除状态的Item
	private boolean mIsDeleteItemStatus = false;
	private RelativeLayout mReservingNoDataRelativeLayout;
	private RelativeLayout mShowStatusRelativeLayout;
	private RelativeLayout mEditStatusRelativeLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContainer = inflater.inflate(R.layout.fragment_collect, container, false);
		that = getActivity();
		mainApplication = (MainApplication) getActivity().getApplication();
		// initView must run first, because initAction and initData use mFavListView and the
		// layouts it looks up and would meet null fields otherwise.
		initView();
		initAction();
		initData();
		return mContainer;
	}

	@Override
	public void initData() {
		mFavPlayingAdapter = new FavPlayingAdapter(that);
		// The DAO is opened only for this query and closed at once; the delete-all path opens its
		// own FavDao.
		FavDao favDao = new FavDao(that);
		mFavBeans = favDao.queryInfo();
		favDao.close();
		mFavPlayingAdapter.setItems(mFavBeans);
		mFavListView.setAdapter(mFavPlayingAdapter);
		// An empty result shows the no-data layout; otherwise that layout stays hidden.
		if (mFavBeans.size() == 0) {
			mReservingNoDataRelativeLayout
					.setVisibility(View.VISIBLE);
		} else {
			mReservingNoDataRelativeLayout
					.setVisibility(View.GONE);
		}
		mFavPlayingAdapter
				.setDeleteItemCallback(new DeleteAdapterItemCallback() {
					@Override
					public void onDeleteDownloadItemCallback(int position) {
					}

					@Override
					public void onDeleteItemCallback() {
						if (mFavBeans.size() == 0) {
							mFavListView.setVisibility(View.GONE);
							mReservingNoDataRelativeLayout
									.setVisibility(View.VISIBLE);
						}
						mIsDeleteItemStatus = false;
						mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
						mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
						
					}

					@Override
					public void onDeleteItemCallback(int position) {
						
					}
				});
	}

	@Override
	public void initAction() {
		mFavListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int position, long l) {
				// The launch waits until the click animation ends; position is final so the
				// listener can still read it then.
				LemonAnimationUtils.doingClickAnimation(view,
						new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// XListView position 0 is not a favourite row, so the index is
								// position - 1: tapping position 3 opens mFavBeans.get(2).
								if (position < 1) {
									return;
								}
								FavBean mll = mFavBeans.get(position - 1);
								// Ad entries open nothing.
								if (mll.isAd()) {
									//TODO 作为广告
								} else {
									// An is_tvmao of "1" routes to TvMaoEpgActivity with TvMao_
									// extras. TvMao_ISGAT is true only when is_gat is non-null and
									// equals "1", so a missing value counts as false.
									if (mll.getIs_tvmao().equals("1")) {
										StringTools.getDateString(mainApplication.getCurTime());
										Intent intent = new Intent();
										intent.putExtra("TvMao_ChannelId",
												mll.getChannel_id());
										intent.putExtra("TvMao_ChannelTitle",
												mll.getChannel_title());
										intent.putExtra("TvMao_ChannelUrl", mll.getChannel_url());
										boolean isGAT = false;
										if (mll.getIs_gat() != null && mll.getIs_gat().equals("1")) {
											isGAT = true;
										}
										intent.putExtra("TvMao_ISGAT", isGAT);
										intent.setClass(that, TvMaoEpgActivity.class);
										startActivity(intent);
									} else {
										Intent intent = new Intent();
										intent.putExtra("channelId", mll.getChannel_id());
										intent.putExtra("channelTitle", mll.getChannel_title());
										// The channel URL travels under the "p2p" key, and the
										// static MainActivityNew.isCntvMode flag picks the CNTV
										// screen or the plain EPG screen.
										intent.putExtra("p2p", mll.getChannel_url());
										if (MainActivityNew.isCntvMode) {
											intent.setClass(that, CntvEpgActivity.class);
										} else {
											intent.setClass(that, EpgActivity.class);
										}
										startActivity(intent);
									}
								}
							}
						});
			}
		});
	}

	@Override
	public void initView() {
		mReservingNoDataRelativeLayout = (RelativeLayout) mContainer
				.findViewById(R.id.container_empty_data_relative_layout);
		mShowStatusRelativeLayout = (RelativeLayout) mContainer
				.findViewById(R.id.show_status_relative_layout);
		mEditStatusRelativeLayout = (RelativeLayout) mContainer
				.findViewById(R.id.edit_status_relative_layout);
		
		mFavListView = (XListView) mContainer.findViewById(R.id.lvFavList);
		mFavListView.setPullLoadEnable(false);
		//设置下拉刷新不可用
		mFavListView.setPullRefreshEnable(false);
		
		Button backButton = (Button) mContainer.findViewById(R.id.head_back_button);
		backButton.setVisibility(View.GONE);
		
		Button headEditButton = (Button) mContainer.findViewById(R.id.head_edit_button);
		headEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				// With nothing to edit the tap is ignored. Otherwise the first tap hides the show
				// header, shows the edit header and has the adapter redraw its rows in delete
				// mode; a repeat tap while editing does nothing.
				if (mFavBeans == null || mFavBeans.size() == 0) {
					return;
				}
				if (mIsDeleteItemStatus == false) {
					mIsDeleteItemStatus = true;
					mShowStatusRelativeLayout.setVisibility(View.INVISIBLE);
					mEditStatusRelativeLayout.setVisibility(View.VISIBLE);
					mFavPlayingAdapter.setDeleleItemProperty(true);
					mFavPlayingAdapter.notifyDataSetChanged();
				}
			}
		});
		
		Button headCancelButton = (Button) mContainer.findViewById(R.id.head_cancel_button);
		headCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				// Leaves edit mode only when in it, undoing each step the edit button took.
				if (mIsDeleteItemStatus == true) {
					mIsDeleteItemStatus = false;
					mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
					mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
					mFavPlayingAdapter.setDeleleItemProperty(false);
					mFavPlayingAdapter.notifyDataSetChanged();
				}
			}
		});
		
		Button headDeleteAllButton = (Button) mContainer
				.findViewById(R.id.head_delete_all_button);
		headDeleteAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(that);
				builder.setCancelable(true);
				// The dialog can be dismissed. The "取消" button only closes it, and the clearing
				// action sits on the negative button.
				builder.setTitle("确认").setMessage("删除所有收藏频道？")
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).setNegativeButton("清空", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Removes every favourite from storage, then empties the in-memory
								// list the adapter shows. It also returns to the no-data layout
								// and the show header, out of edit mode.
								FavDao favDao = new FavDao(that);
								favDao.deleteAll();
								favDao.close();
								mFavBeans.clear();
								mFavPlayingAdapter.notifyDataSetChanged();
								mReservingNoDataRelativeLayout
										.setVisibility(View.VISIBLE);
								mIsDeleteItemStatus = false;
								mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
								mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
							}
						}).show();
			}
		});
	}
	
}

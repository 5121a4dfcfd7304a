/*
 * Lists the favourite channels stored by FavDao and opens a program-guide screen for the one
 * tapped. onCreate binds the views and their listeners first, then loads all favourites once into
 * mFavBeans, hands them to the adapter and shows the empty layout when there are none. Header
 * buttons switch between a normal and an edit layout; mIsDeleteItemStatus records which is shown,
 * and the adapter is told whether rows are in delete mode. Deleting everything clears both the
 * database and mFavBeans, and the adapter's delete callback returns the screen to the normal
 * layout.
 */
package cn.bririrel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.fav.FavPlayingAdapter;
import cn.ixtato.db.FavBean;
import cn.ixtato.db.FavDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.cntv.CntvEpgActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.util.List;

/**
 * 收藏频道列表
 * 
 */
public class FavActivity extends BaseActivity {

	private XListView mFavListView;
	private FavPlayingAdapter mFavPlayingAdapter;
	private MainApplication mainApplication;
	private Context that;
	private List<FavBean> mFavBeans;
	private boolean isDestory = false;
	private RelativeLayout mReservingNoDataRelativeLayout;
	private RelativeLayout mShowStatusRelativeLayout;
	private RelativeLayout mEditStatusRelativeLayout;
	private final static int TvMao1 = 1004;
	/**
	 * True while the edit layout is shown. The edit button only enters this state and the cancel
	 * button only leaves it, so repeated taps do nothing.
	 */
	private boolean mIsDeleteItemStatus = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;

	};

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_activity);
		mainApplication = (MainApplication) getApplicationContext();
		that = this;
		initView();
		initAction();
		initData();
	}

	private void initData() {
		mFavPlayingAdapter = new FavPlayingAdapter(that);
		// 从数据库中拿取出所有收藏频道列表
		FavDao dao = new FavDao(that);
		// Favourites are read only here, so ones added elsewhere appear only when the activity is
		// created again.
		mFavBeans = dao.queryInfo();
		dao.close();

		// 设置数据
		mFavPlayingAdapter.setItems(mFavBeans);
		mFavListView.setAdapter(mFavPlayingAdapter);

		// The empty layout is chosen from the size of the loaded list; the list view itself stays
		// visible either way.
		if (mFavBeans.size() == 0) {
			mReservingNoDataRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			mReservingNoDataRelativeLayout.setVisibility(View.GONE);
		}

		// 设置监听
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
						// 完成编辑退出编辑状态
						mIsDeleteItemStatus = false;
						// 显示正常状态布局
						mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
						// 编辑状态布局隐藏
						mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);

					}

					@Override
					public void onDeleteItemCallback(int position) {

					}
				});
	}

	private void initAction() {

		mFavListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					final int position, long arg3) {

				// Navigation waits for the click animation to end, which is why position is final:
				// the animation listener reads it later.
				LemonAnimationUtils.doingClickAnimation(view,
						new LemonAnimationUtils.DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								// Row 0 is the list header, so position 1 maps to
								// mFavBeans.get(0); ad rows open nothing.
								if (position >= 1) { // 跳过列表头
									FavBean bean = mFavBeans.get(position - 1);

									if (!bean.isAd()) { // 如果不是广告
										// Favourites with is_tvmao set to 1 open TvMaoEpgActivity
										// with TvMao_-prefixed extras. Others open CntvEpgActivity
										// or EpgActivity depending on MainActivityNew.isCntvMode,
										// with the channel URL passed as the p2p extra.
										if (bean.getIs_tvmao().equals("1")) { // TvMao频道
											StringTools
													.getDateString(mainApplication
															.getCurTime());

											Intent intent = new Intent();
											intent.putExtra("TvMao_ChannelId",
													bean.getChannel_id());
											intent.putExtra(
													"TvMao_ChannelTitle",
													bean.getChannel_title());
											intent.putExtra("TvMao_ChannelUrl",
													bean.getChannel_url());
											boolean isGAT = false;
											// A missing is_gat value is treated like any value
											// other than 1, giving false.
											if (bean.getIs_gat() != null
													&& bean.getIs_gat().equals(
															"1")) {
												isGAT = true;
											}
											intent.putExtra("TvMao_ISGAT",
													isGAT);
											intent.setClass(that,
													TvMaoEpgActivity.class);
											startActivity(intent);
										} else {
											Intent intent = new Intent();

											intent.putExtra("channelId",
													bean.getChannel_id());
											intent.putExtra("channelTitle",
													bean.getChannel_title());
											intent.putExtra("p2p",
													bean.getChannel_url());

											if (MainActivityNew.isCntvMode) // cntv
											{
												intent.setClass(that,
														CntvEpgActivity.class);
											} else {
												intent.setClass(that,
														EpgActivity.class);
											}
											startActivity(intent);
										}
									}
								}
							}
						});

			}
		});

	}

	private void initView() {
		mReservingNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.container_empty_data_relative_layout);
		mShowStatusRelativeLayout = (RelativeLayout) findViewById(R.id.show_status_relative_layout);
		mEditStatusRelativeLayout = (RelativeLayout) findViewById(R.id.edit_status_relative_layout);
		mFavListView = (XListView) findViewById(R.id.lvFavList);
		// Pull-to-refresh and load-more are both turned off, since the whole list comes from the
		// database at once.
		mFavListView.setPullLoadEnable(false);
		mFavListView.setPullRefreshEnable(false);

		Button backButton = (Button) findViewById(R.id.head_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button headEditButton = (Button) findViewById(R.id.head_edit_button);
		headEditButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode needs at least one favourite; a null or empty list leaves the normal
				// layout in place.
				if (mFavBeans != null && mFavBeans.size() != 0
						&& !mIsDeleteItemStatus) {
					mIsDeleteItemStatus = true;
					mShowStatusRelativeLayout.setVisibility(View.INVISIBLE);
					mEditStatusRelativeLayout.setVisibility(View.VISIBLE);
					mFavPlayingAdapter.setDeleleItemProperty(true);
					mFavPlayingAdapter.notifyDataSetChanged();
				}
			}
		});

		Button headCancelButton = (Button) findViewById(R.id.head_cancel_button);
		headCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsDeleteItemStatus) { // 在编辑状态
					mIsDeleteItemStatus = false;
					mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
					mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
					mFavPlayingAdapter.setDeleleItemProperty(false);
					mFavPlayingAdapter.notifyDataSetChanged();
				}
			}
		});

		Button headDeleteAllButton = (Button) findViewById(R.id.head_delete_all_button);
		// Delete-all asks for confirmation first and works whether or not edit mode is on.
		headDeleteAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(that);
				builder.setCancelable(true);
				// The positive button only closes the dialog; the clearing is wired to the
				// negative button.
				builder.setTitle("确认").setMessage("删除所有收藏频道？")
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
						.setNegativeButton("清空", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The database rows are removed first, then the in-memory list.
								// The adapter is then told to redraw, and the screen returns to
								// the normal, non-edit layout with the empty layout shown.
								FavDao dao = new FavDao(that);
								dao.deleteAll();
								dao.close();
								mFavBeans.clear();
								mFavPlayingAdapter.notifyDataSetChanged();
								mReservingNoDataRelativeLayout
										.setVisibility(View.VISIBLE);
								// 完成编辑退出编辑状态
								mIsDeleteItemStatus = false;
								// 显示正常状态布局
								mShowStatusRelativeLayout
										.setVisibility(View.VISIBLE);
								// 编辑状态布局隐藏
								mEditStatusRelativeLayout
										.setVisibility(View.INVISIBLE);
							}
						}).show();
			}
		});

	}

}

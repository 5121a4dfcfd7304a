/*
 * Builds a settings screen whose rows are shown or hidden from static MainApplication flags and a
 * remote config value, then opens other screens, dialogs, a share chooser or an update check.
 * Every row click first runs LemonAnimationUtils.doingClickAnimation, and the real action happens
 * only in the animation-end callback. onCreateView must set mContainer before initView, initAction
 * and initData run, because all three look up views inside it. The cache size is measured or reset
 * on worker threads that write the shared mCacheSize field and then post a message, so the handler
 * updates the TextView on its own thread.
 */
package cn.bririrel.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.AdGetActivity;
import cn.bririrel.activity.BaseFragment;
import cn.bririrel.activity.FavActivity;
import cn.bririrel.activity.LiveReservePagerActivity;
import cn.bririrel.activity.more.DownLoadMrgActivity;
import cn.bririrel.activity.my.VideoHistoryActivity;
import cn.bririrel.activity.play.ZidyActivity;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.StringTools;
import cn.bririrel.videopalyer.JieVideo;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class SettingFragment extends BaseFragment {
	/**
	 * Host activity captured in onCreateView; the click callbacks use it as the Context for
	 * intents and dialogs.
	 */
	private Context that;
	private View mContainer;
	/**
	 * Shared between the worker threads that write it and the handler that displays it; it holds
	 * formatted text, not a number.
	 */
	private String mCacheSize;
	private TextView mCacheDisplayTextView;
	private MainApplication mainApplication;

	private static final int MSG_CAL_CACHE_MEMORY_SIZE = 1;
	private static final int MSG_CLEAR_CACHE_MEMORY_SIZE = 2;

	/**
	 * Bound to the looper of the thread that constructs the fragment. Both message codes do the
	 * same thing, copying the latest mCacheSize into the cache-size TextView.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			int m = msg.what;
			switch (m) {
			case MSG_CAL_CACHE_MEMORY_SIZE:
				mCacheDisplayTextView.setText(mCacheSize);
				break;
			case MSG_CLEAR_CACHE_MEMORY_SIZE:
				mCacheDisplayTextView.setText(mCacheSize);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Measures the cache directory off the calling thread so that walking the files does not block
	 * the UI. The result reaches the screen only through the handler message.
	 */
	private void calCacheSize() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mCacheSize = GetFileSizeUtil.getInstance().FormetFileSize(
							GetFileSizeUtil.getInstance().getFileSize(
									new File("/sdcard/jsx/epg/cache")));
					handler.sendEmptyMessage(MSG_CAL_CACHE_MEMORY_SIZE);
				} catch (Exception e) {
					// On failure no message is sent, so the TextView keeps whatever text it
					// already had.
					mCacheSize = "";
				}
			}
		};
		thread.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContainer = inflater.inflate(R.layout.fragment_setting, container,
				false);
		that = getActivity();

		// searchParmes runs before initView, so the values it sets on the application are in place
		// when initView reads isShowRemoveAd.
		mainApplication = (MainApplication) getActivity().getApplication();
		mainApplication.searchParmes();
		initView();
		initAction();
		initData();

		return mContainer;
	}

	@Override
	protected void initView() {
		super.initView();
		LinearLayout adLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llRemoveAd);

		LinearLayout remLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llRecommend);
		LinearLayout downLayout = (LinearLayout) mContainer
				.findViewById(R.id.llDown);

		LinearLayout myLayout = (LinearLayout) mContainer
				.findViewById(R.id.llMy);

		// All four rows appear only when showotherAd is set and StringTools.isEqualOne accepts
		// isShowRemoveAd. Otherwise the ad, recommend and "my" rows are hidden, and the download
		// row stays visible only if both isHuikan and isRealShowAd are true.
		if (MainApplication.showotherAd
				&& StringTools.isEqualOne(mainApplication.isShowRemoveAd())) {
			adLinearLayout.setVisibility(View.VISIBLE);
			remLinearLayout.setVisibility(View.VISIBLE);
			downLayout.setVisibility(View.VISIBLE);
			myLayout.setVisibility(View.VISIBLE);
		}else{
			
			myLayout.setVisibility(View.GONE);
			adLinearLayout.setVisibility(View.GONE);
			remLinearLayout.setVisibility(View.GONE);
			if(MainApplication.isHuikan){
				if(MainApplication.isRealShowAd){
					downLayout.setVisibility(View.VISIBLE);
				}else{
					downLayout.setVisibility(View.GONE);
				}
			}else{
				downLayout.setVisibility(View.GONE);
			}
		}

		if (MainApplication.isShowAdGet) {
			mContainer.findViewById(R.id.tvHaoping).setVisibility(View.VISIBLE);
		} else {
			mContainer.findViewById(R.id.tvHaoping).setVisibility(View.GONE);
		}
		// Listeners are attached even to rows hidden above. A GONE view gets no clicks, so they
		// only matter if the row is shown again.
		myLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								// Passes the current activity to JarLib.showMore once the click
								// animation ends.
								JarLib.showMore(getActivity());
							}
						});
			}
		});

		downLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent intent = new Intent();
								intent.setClass(that,
										DownLoadMrgActivity.class);
								startActivity(intent);
							}
						});
			}
		});

		remLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								JarLib.showOffers(getActivity());
							}
						});
			}
		});

		adLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent intent = new Intent();
								intent.setClass(that, AdGetActivity.class);
								startActivity(intent);
							}
						});
			}
		});

		LinearLayout cacheLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llCache);
		// Assigned here, before initData starts calCacheSize, so the handler has a view to write
		// into.
		mCacheDisplayTextView = (TextView) mContainer
				.findViewById(R.id.tvCacheSize);
		cacheLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								// Clearing is never done directly; the user must confirm it in the
								// dialog.
								showClearDiskDialog();
							}
						});
			}
		});

		LinearLayout suggestLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llSuggest);
		suggestLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								FeedbackAgent agent = new FeedbackAgent(that);
								agent.startFeedbackActivity();
							}
						});
			}
		});

		LinearLayout marLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llMar);
		marLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent intent = StringTools
										.getIntent(getActivity());
								startActivity(intent);
							}
						});
			}
		});

		final TextView newTextView = (TextView) mContainer
				.findViewById(R.id.tvNewVersion);
		// hasNew is read once when the view is built, so the badge does not change while this view
		// exists.
		if (MainApplication.hasNew) {
			newTextView.setVisibility(View.VISIBLE);
		} else {
			newTextView.setVisibility(View.GONE);
		}

		LinearLayout upLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llUp);
		upLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {

								// The four-argument ProgressDialog.show creates a non-cancelable
								// dialog, so it stays open until one of the update listeners
								// dismisses it.
								final ProgressDialog dialog = ProgressDialog
										.show(getActivity(), "等待", "检查更新中，请稍候..",
												true);

								// updateType 0 selects the Umeng update agent; any other value
								// uses the Bmob agent.
								if (MainApplication.updateType == 0) {
									// The listener is registered before forceUpdate starts the
									// check, so this dialog's callback receives the result.
									UmengUpdateAgent
											.setUpdateListener(new UmengUpdateListener() {
												@Override
												public void onUpdateReturned(
														int updateStatus,
														UpdateResponse updateInfo) {
													// Dismissed before the status switch, so the dialog
													// closes for every status, including codes not
													// listed below.
													dialog.dismiss();
													switch (updateStatus) {
													case 0: // has update
														UmengUpdateAgent
																.showUpdateDialog(
																		getActivity(),
																		updateInfo);
														break;
													case 1: // has no update
														Toast.makeText(
																getActivity(),
																"没有更新",
																Toast.LENGTH_SHORT)
																.show();
														break;
													case 2: // no wifi
														Toast.makeText(
																getActivity(),
																"没有wifi连接， 只在wifi下更新",
																Toast.LENGTH_SHORT)
																.show();
														break;
													case 3: // time out
														Toast.makeText(
																getActivity(),
																"超时",
																Toast.LENGTH_SHORT)
																.show();
														break;
													}

												}
											});
									UmengUpdateAgent.forceUpdate(getActivity());
								} else {
									BmobUpdateAgent
											.setUpdateListener(new BmobUpdateListener() {
												@Override
												public void onUpdateReturned(
														int updateStatus,
														final cn.bmob.v3.update.UpdateResponse updateInfo) {
													dialog.dismiss();
													// Statuses 0 and 1 only close the dialog. Any other
													// status shows a "no update" toast.
													if (updateStatus == 0
															|| updateStatus == 1) {
													} else {
														Toast.makeText(that,
																"版本无更新",
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											});

									BmobUpdateAgent.forceUpdate(that);
								}
							}
						});
			}
		});

		LinearLayout channelLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llCollect);
		channelLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								// Sends the URL from shareUrl as plain text through the system
								// chooser. FLAG_ACTIVITY_NEW_TASK lets the target start in its own
								// task.
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
								intent.putExtra(Intent.EXTRA_TEXT,
										mainApplication.shareUrl());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(Intent.createChooser(intent,
										"分享应用"));
							}
						});
			}
		});

		LinearLayout exitLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.llExit);
		exitLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent intent = new Intent();
								intent.setClass(that,
										LiveReservePagerActivity.class);
								startActivity(intent);
							}
						});
			}
		});
	}

	@Override
	protected void initAction() {
		super.initAction();
		initVst();
		LinearLayout downLayout = (LinearLayout) mContainer
				.findViewById(R.id.llZdy);
		// The ZDY row is hidden when isRealShowAd is false but still gets its listener below.
		if(!MainApplication.isRealShowAd){
			downLayout.setVisibility(View.GONE);
		}
		downLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent intent = new Intent();
								intent.setClass(that, ZidyActivity.class);
								startActivity(intent);
							}
						});
			}
		});

		mContainer.findViewById(R.id.llLocalVideo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(final View v) {
						LemonAnimationUtils.doingClickAnimation(v,
								new DoingAnimationListener() {

									@Override
									public void onDoingAnimationEnd() {
										Intent intent = new Intent();
										intent.setClass(that, JieVideo.class);
										startActivity(intent);
									}
								});
					}
				});
	}

	private void initVst() {
		LinearLayout llVstCollect = (LinearLayout) mContainer
				.findViewById(R.id.llVstCollect);
		LinearLayout llVstHis = (LinearLayout) mContainer
				.findViewById(R.id.llVstHis);

		// Reads the remote config key isShowRemoveAdbaidu. Both branches currently produce the
		// same result: the collect row is shown and the history row is hidden.
		String miniString = MobclickAgent.getConfigParams(getActivity(),
				"isShowRemoveAdbaidu");
		if (StringTools.isEqualOne(miniString)) {
			llVstCollect.setVisibility(View.VISIBLE);
			llVstHis.setVisibility(View.GONE);
		} else {
			llVstCollect.setVisibility(View.VISIBLE);
			llVstHis.setVisibility(View.GONE);
		}

		llVstHis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {
								Intent intent = new Intent();
								intent.setClass(that,
										VideoHistoryActivity.class);
								startActivity(intent);
							}
						});
			}
		});

		llVstCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				LemonAnimationUtils.doingClickAnimation(v,
						new DoingAnimationListener() {

							@Override
							public void onDoingAnimationEnd() {

								Intent intent = new Intent();
								intent.setClass(that, FavActivity.class);
								startActivity(intent);

							}
						});
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// Starts measuring the cache once the views exist. The label is filled in later by the
		// handler.
		calCacheSize();
	}

	protected void showClearDiskDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		// The dialog can be closed only with its buttons, not with back or an outside tap.
		builder.setCancelable(false);
		builder.setTitle("清除缓冲确认").setMessage("确定清除应用缓存？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Thread thread = new Thread() {
							@Override
							public void run() {
								try {
									// Any exception from clearing is ignored, so the steps below
									// still run.
									FinalBitmap.create(that).clearDiskCache();
								} catch (Exception e) {
								}
								// Set to "0M" whether or not the clear succeeded, then posted so
								// the label shows it.
								mCacheSize = "0M";
								handler.sendEmptyMessage(MSG_CLEAR_CACHE_MEMORY_SIZE);
							}
						};
						thread.start();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel does nothing else; AlertDialog closes itself after a button press.
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
}

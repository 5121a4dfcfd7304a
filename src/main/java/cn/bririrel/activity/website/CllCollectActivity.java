/*
 * Shows the user's saved magnet-link entries from CllCollectDao in a list and lets them open,
 * copy, share, download, re-favourite or delete each one. onCreate builds the views, wires
 * listeners, loads the rows and creates the action popup, in that order. A tap on a row either
 * starts WebSitePlayActivity or records the row index in mClickMenuPosition and opens the popup.
 * Each popup button then reads that same index from mWebCollectBeans. Every database action opens
 * its own CllCollectDao and closes it straight after use.
 */
package cn.bririrel.activity.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixtato.adapter.callback.MenuLister;
import cn.ixtato.constants.Variables;
import cn.ixtato.db.CllCollectDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.adapter.cll.BtHaveAdapter;
import cn.bririrel.beans.cll.CllItemBean;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.List;

/**
 * While it is alive, the activity publishes itself through the static Variables.cllCollect, and
 * onDestroy clears that reference again.
 */
public class CllCollectActivity extends Activity {
	private Context that;
	private XListView mXListView;
	private ImageView mKBg;
	/**
	 * These are the rows loaded in initData; the adapter, the dialogs and the popup actions all
	 * index into this same list, so removing or clearing it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<CllItemBean> mWebCollectBeans;
	private BtHaveAdapter mWebCollectAdapter;
	PopupWindow popupWindow;
	private MainApplication mainApplication;
	/**
	 * Zero-based index into mWebCollectBeans for the row whose popup is open; every popup action
	 * reads it, so it must be set before showPopupWindow is called.
	 */
	private int mClickMenuPosition = 0;
	TextView cllCopy, cllCopyXl, cllOpen, cllFav, cllDownCll, cllDownXl,
			cllShare;
	
	
	/**
	 * Set to the current time whenever the popup is opened from a row or from the adapter menu; no
	 * shown code reads it.
	 */
	private long cuClickMenuTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webcollect);
		that = this;
		mainApplication = (MainApplication) getApplicationContext();
		Variables.cllCollect=this;
		initView();
		initAction();
		initData();
		initPopupWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Variables.cllCollect=null;
	}

	protected void initView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdLinearLayout);
		boolean isShowAd = MainApplication.isShowAd;
		mXListView = (XListView) findViewById(R.id.xlvTop);
		mXListView.setVisibility(View.VISIBLE);
		// Pull-to-refresh and load-more are both turned off because the whole list comes from one
		// database query.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		mKBg = (ImageView) findViewById(R.id.ivBg);
	}

	protected void initAction() {
		((TextView) findViewById(R.id.tvTitle)).setText("收藏记录");
		findViewById(R.id.btnBackNew).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.tvClean).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showCleanDialog();
					}
				});

		// The list reports positions one higher than the index into mWebCollectBeans, so position
		// 1 maps to element 0.
		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CllItemBean bean = mWebCollectBeans.get(position - 1);
				// When MainApplication.isRealShowAd is set, a tap plays the entry directly and is
				// ignored if the magnet URL is empty; otherwise the tap opens the action popup for
				// that row.
				if (MainApplication.isRealShowAd) {
					if (!StringTools.isNotEmpty(bean.getCllUrl())) {
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("iszdy", true);
					intent.putExtra("singleVideo", true);
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("pid", bean.getCllUrl());
					intent.putExtra("type", -1001);
					intent.setClass(that, WebSitePlayActivity.class);
					startActivity(intent);

				} else {

					mClickMenuPosition = position - 1;
					cuClickMenuTime = System.currentTimeMillis();
					showPopupWindow();
				}
			}
		});

		// Returning true consumes the long press, so the ordinary item click does not also fire.
		mXListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int postion, long arg3) {
				deleteDialog(mWebCollectBeans.get(postion - 1), postion - 1);
				return true;
			}
		});
	}

	/**
	 * The entry is removed by its next URL, the same key that hasInfo and the favourite toggle
	 * use. The in-memory row is removed by position, so the two must describe the same entry.
	 */
	protected void deleteDialog(final CllItemBean cllItemBean, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		// The buttons are reversed: the positive button labelled 取消 does nothing, and the negative
		// button labelled 确定 performs the delete.
		builder.setTitle("删除确认？")
				.setMessage("是否删除   " + cllItemBean.getTitle())
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CllCollectDao dianboCollectionDao = new CllCollectDao(
										that);
								dianboCollectionDao.deleteInfo(cllItemBean.getNextUrl());
								dianboCollectionDao.close();
								if (mWebCollectBeans != null) {
									mWebCollectBeans.remove(position);
									mWebCollectAdapter.notifyDataSetChanged();
								}

								// When the last row goes, the empty-state image replaces the list;
								// for example, deleting the only entry leaves size 0 and hides
								// mXListView.
								if (mWebCollectBeans.size() == 0) {
									mKBg.setVisibility(View.VISIBLE);
									mXListView.setVisibility(View.GONE);
								} else {
									mKBg.setVisibility(View.GONE);
									mXListView.setVisibility(View.VISIBLE);
								}
							}
						}).show();
	}

	/**
	 * Clears every saved entry, both in the database via deleteAll and in memory. As in
	 * deleteDialog, the confirming action is on the negative button.
	 */
	protected void showCleanDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("清空确认？")
				.setMessage("是否删除所有资源？")
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CllCollectDao dianboCollectionDao = new CllCollectDao(
										that);
								dianboCollectionDao.deleteAll();
								dianboCollectionDao.close();
								if (mWebCollectBeans != null) {
									mWebCollectBeans.clear();
									mWebCollectAdapter.notifyDataSetChanged();
								}

								if (mWebCollectBeans.size() == 0) {
									mKBg.setVisibility(View.VISIBLE);
									mXListView.setVisibility(View.GONE);
								} else {
									mKBg.setVisibility(View.GONE);
									mXListView.setVisibility(View.VISIBLE);
								}
							}
						}).show();
	}

	/**
	 * Loads every saved entry once. The list shows only when queryInfo returns rows; with zero
	 * rows the background image ivBg is shown instead.
	 */
	protected void initData() {
		CllCollectDao dianboCollectionDao = new CllCollectDao(that);
		mWebCollectBeans = dianboCollectionDao.queryInfo();
		dianboCollectionDao.close();
		mXListView.setVisibility(View.VISIBLE);
		if (mWebCollectBeans.size() == 0) {
			mKBg.setVisibility(View.VISIBLE);
			mXListView.setVisibility(View.GONE);

		} else {
			mKBg.setVisibility(View.GONE);
			mXListView.setVisibility(View.VISIBLE);
		}

		// The adapter shares the mWebCollectBeans list object, so the remove and clear calls in
		// the dialogs change what the adapter shows once notifyDataSetChanged runs.
		mWebCollectAdapter = new BtHaveAdapter(that);
		mWebCollectAdapter.setItems(mWebCollectBeans);
		// The adapter's menu callback passes an index already aligned with mWebCollectBeans, so
		// unlike the list click it is stored without subtracting one.
		mWebCollectAdapter.setOnclickListner(new MenuLister() {
			@Override
			public void onClickMenu(int position) {
				mClickMenuPosition = position;
				cuClickMenuTime = System.currentTimeMillis();
				showPopupWindow();
			}
		});
		DialogUtils.getInstance().showToastLong(that, "长按即可逐个删除");
		mXListView.setAdapter(mWebCollectAdapter);
	}

	private void getCctvInfo(String url1) {
	}

	private void getGkk(String url1) {
	};

	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认")
				.setMessage(
						"观看，由于服务器费用问题，请达到10个金币后再来收看，\n赶紧去免费获得金币？")
				.setPositiveButton("后退",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("免费获得积分",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								JarLib.showOffers(that);
							}
						}).show();
	}

	/**
	 * Builds the one reusable popup holding the seven action buttons, all routed to popClick. It
	 * runs last in onCreate, so it exists before any user tap can reach showPopupWindow.
	 */
	private void initPopupWindow() {
		View popView = ((LayoutInflater) that
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.cll_popup, null);
		cllCopy = (TextView) popView.findViewById(R.id.cllCopy);
		cllFav = (TextView) popView.findViewById(R.id.cllCollect);
		cllOpen = (TextView) popView.findViewById(R.id.cllOpen);
		cllCopyXl = (TextView) popView.findViewById(R.id.cllCopyXl);
		cllDownCll = (TextView) popView.findViewById(R.id.cllDownCll);
		cllDownXl = (TextView) popView.findViewById(R.id.cllDownXl);
		cllShare = (TextView) popView.findViewById(R.id.cllShare);
		cllCopy.setOnClickListener(popClick);
		cllFav.setOnClickListener(popClick);
		cllOpen.setOnClickListener(popClick);
		cllCopyXl.setOnClickListener(popClick);
		cllDownCll.setOnClickListener(popClick);
		cllDownXl.setOnClickListener(popClick);
		cllShare.setOnClickListener(popClick);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// Dismissing the popup by any route, including popClick or an outside touch, resets the
		// window alpha to 1 and undoes the dimming applied in showPopupWindow.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

	}

	/**
	 * Dims the activity to 60% alpha, shows the popup at the bottom of rlPopup, then sets the
	 * favourite button's label and colour from whether the selected entry's next URL is still in
	 * the database.
	 */
	private void showPopupWindow() { // 弹出窗口
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.6f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation((View) findViewById(R.id.rlPopup), Gravity.BOTTOM,
				0, 0);

		// Focusable and outside-touchable are applied after showAtLocation, so update() is needed
		// to push them to the popup that is already showing.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		CllItemBean bean = mWebCollectBeans.get(mClickMenuPosition);
		CllCollectDao dianboCollectionDao = new CllCollectDao(that);
		if (dianboCollectionDao.hasInfo(bean.getNextUrl())) {
			cllFav.setText("取消收藏");
			cllFav.setTextColor(getResources().getColor(R.color.text_selected));
		} else {
			cllFav.setText("加入收藏");
			cllFav.setTextColor(getResources().getColor(R.color.black));
		}
		dianboCollectionDao.close();
	}

	/**
	 * Dismisses the popup first, which restores the window alpha, then dispatches on the clicked
	 * view's id. Every branch acts on mWebCollectBeans.get(mClickMenuPosition).
	 */
	OnClickListener popClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int clickId = v.getId();

			popupWindow.dismiss();
			if (clickId == cllCopy.getId()) {
				clickCopyCll();
			} else if (clickId == cllCopyXl.getId()) {
				clikCopyXl();
			} else if (clickId == cllOpen.getId()) {
				// 打开网址
				CllItemBean bean = mWebCollectBeans.get(mClickMenuPosition);
				Intent intent = new Intent();
				intent.putExtra("url", bean.getNextUrl());
				intent.putExtra("title", bean.getTitle());
				intent.setClass(that, CllWebActivity.class);
				startActivity(intent);
			} else if (clickId == cllDownCll.getId()
					|| clickId == cllDownXl.getId()) {
				// Both download buttons first require mainApplication.existXunlei(); if it returns
				// false, the install prompt is shown and no download starts.
				if(!mainApplication.existXunlei()){
					showInstallXunlei();
					return;
				}
				if (clickId == cllDownCll.getId()) {
					clickDownCll();
				} else {
					clickDownXunlei();
				}

			} else if (clickId == cllFav.getId()) {
				
					// Toggles the favourite state by the entry's next URL and flips the button
					// label to match. Un-favouriting here deletes the database row but leaves the
					// entry in mWebCollectBeans until the activity is rebuilt.
					CllItemBean bean = mWebCollectBeans.get(mClickMenuPosition);
					CllCollectDao dianboCollectionDao = new CllCollectDao(that);
					if (dianboCollectionDao.hasInfo(bean.getNextUrl())) {
						//已经存在，现在取消
						cllFav.setText("加入收藏");
						cllFav.setTextColor(getResources().getColor(R.color.black));
						dianboCollectionDao.deleteInfo(bean.getNextUrl());
						DialogUtils.getInstance().showToast(that, "取消收藏资源");
					} else {
						cllFav.setText("取消收藏");
						cllFav.setTextColor(getResources().getColor(R.color.text_selected));
						dianboCollectionDao.addInfo(bean);
						DialogUtils.getInstance().showToast(that, "收藏资源成功");
					}
					dianboCollectionDao.close();
				
			} else if (clickId == cllShare.getId()) {
				clickShare();
			}

		}
	};
	
	private int GetNextType=1;
	
	/**
	 * The negative button labelled 安装 first calls JarLib.downloadAd when JarLib.getAdInfo() is
	 * non-null, then starts the intent from StringTools.getIntentXunlei.
	 */
	protected void showInstallXunlei() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("下载迅雷确认")
				.setMessage("需要使用“迅雷”下载资源，是否安装？")
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("安装",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (JarLib.getAdInfo() != null) {
									JarLib.downloadAd(that,
											JarLib.getAdInfo().adId);
								}
								startActivity(StringTools
										.getIntentXunlei(that));
							}
						}).show();
	}

	/**
	 * Does nothing for an entry with an empty magnet URL; otherwise hands the URL to any app that
	 * handles ACTION_VIEW for it.
	 */
	protected void clickDownCll() {
		CllItemBean bean = mWebCollectBeans.get(mClickMenuPosition);
		if (StringTools.isNotEmpty(bean.getCllUrl())) {
			createDownCll(bean);
		}

	}

	private void createDownCll(final CllItemBean bean) {
		if (StringTools.isNotEmpty(bean.getCllUrl())) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(bean.getCllUrl()));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(intent);
		}
	}

	/**
	 * Prefers the thunder URL. If that is empty, it shows a long toast and opens the magnet URL
	 * instead. Nothing happens at all unless the magnet URL is non-empty.
	 */
	protected void createDownXl(CllItemBean bean) {
		if (StringTools.isNotEmpty(bean.getCllUrl())) {

			if (StringTools.isNotEmpty(bean.getThunderUrl())) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(bean.getThunderUrl()));
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			} else {
				DialogUtils.getInstance().showToastLong(that,
						"当前资源无迅雷链接，将使用磁力链");

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(bean.getCllUrl()));
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			}

		}
	}

	/**
	 * Because of this magnet-URL check, an entry that has only a thunder URL starts no download.
	 */
	protected void clickDownXunlei() {
		CllItemBean bean = mWebCollectBeans.get(mClickMenuPosition);
		if (StringTools.isNotEmpty(bean.getCllUrl())) {
			createDownXl(bean);
		}

	}

	protected void clickShare() {
		CllItemBean bean = mWebCollectBeans.get(mClickMenuPosition);
		if (StringTools.isNotEmpty(bean.getCllUrl())) {
			shareCll(bean);
		}

	}

	/**
	 * The message body is built as title, a space, 磁力链地址：, then the magnet URL. For title T and
	 * URL U that gives "T 磁力链地址：U", with "\n迅雷下载地址:" and the thunder URL appended only when a
	 * thunder URL exists.
	 */
	private void shareCll(CllItemBean bean) {
		String shareMsg = bean.getTitle() + " " + "磁力链地址：" + bean.getCllUrl();
		if (StringTools.isNotEmpty(bean.getThunderUrl())) {
			shareMsg = shareMsg + "\n迅雷下载地址:" + bean.getThunderUrl();
		}

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		// The share intent goes through a system chooser titled 分享磁力资源 rather than straight to a
		// single app.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "分享磁力资源"));

	}

	/**
	 * Copies the thunder URL when one exists and shows a short toast. Otherwise it copies the
	 * magnet URL and shows a long toast saying the magnet link is used; if both URLs are empty,
	 * nothing is copied.
	 */
	protected void clikCopyXl() {
		CllItemBean bean = mWebCollectBeans.get(mClickMenuPosition);
		if (StringTools.isNotEmpty(bean.getThunderUrl())) {
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Both URL kinds are copied under the same clip label, magnetUrl.
			ClipData clipData = ClipData.newPlainText("magnetUrl",
					bean.getThunderUrl());
			Logs.e("jsx=xl=copyUlr=", bean.getThunderUrl() + "");
			clipboardManager.setPrimaryClip(clipData);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(that, "迅雷下载地址已复制到剪贴板", Toast.LENGTH_SHORT)
							.show();
				}
			});
		} else {
			if (StringTools.isNotEmpty(bean.getCllUrl())) {
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("magnetUrl",
						bean.getCllUrl());
				Logs.e("jsx=xl=copyUlr=", bean.getCllUrl() + "");
				clipboardManager.setPrimaryClip(clipData);
				DialogUtils.getInstance().showToastLong(that, "当前资源无迅雷链接，将使用磁力链");
			}
		}
	}



	/**
	 * Copies the magnet URL only when it is non-empty, logs it, then posts the toast to the UI
	 * thread.
	 */
	protected void clickCopyCll() {
		CllItemBean bean = mWebCollectBeans.get(mClickMenuPosition);
		if (StringTools.isNotEmpty(bean.getCllUrl())) {
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("magnetUrl",
					bean.getCllUrl());
			Logs.e("jsx=cll=copyUlr=", bean.getCllUrl() + "");
			clipboardManager.setPrimaryClip(clipData);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The popup was already dismissed in popClick before this method ran, so this
					// second dismiss call repeats it.
					popupWindow.dismiss();
					Toast.makeText(that, "磁力链已复制到剪贴板", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}

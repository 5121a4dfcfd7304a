/*
 * Builds the magnet tab in two fetch stages. initData downloads the source list, and initPagers
 * then makes one XListView page per source, tracked by index in the parallel arrays, and starts
 * page 1 of every source. getPage fetches on OkHttp's thread, parses the rows into CllItemBean
 * objects and posts a CllFragmentUpdateTask to the UI thread through handler. A row tap plays the
 * magnet link through WebSitePlayActivity; the row menu is one shared PopupWindow, and mMenuBean
 * records which row it acts on.
 */
package cn.bririrel.fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseFragment;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.activity.website.CllWebActivity;
import cn.bririrel.adapter.cll.BtHaveAdapter;
import cn.bririrel.beans.PathUrl;
import cn.bririrel.beans.cll.CllBean;
import cn.bririrel.beans.cll.CllItemBean;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.ixtato.adapter.callback.MenuLister;
import cn.ixtato.db.CllCollectDao;
import cn.ixtato.views.XListView;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The magnet tab, the one the main screen opens on. The config's "cll_url" gives its sources, an
 * object of title to list address; each source is a tab of BtHaveAdapter rows. A page is fetched
 * from the address followed by its number, {"total":pages,"list":[rows]}, off the UI thread and
 * handed to the tab's update task on it; the end of a list fetches the next page until the last.
 * A row plays its magnet link; its menu copies, opens, downloads, keeps or shares it.
 */
public class CllFragment extends BaseFragment {

	/**
	 * cuPager holds each tab's current page number and totalPager the page count from its last
	 * answer; like the other arrays here, they are indexed by the source's position and stay null
	 * until initPagers runs.
	 */
	int[] cuPager;
	int[] totalPager;
	CllBean[] mCllBeans;
	BtHaveAdapter[] mBtHaveAdapters;
	LinearLayout[] mLoadingsLinearLayout;
	XListView[] mListView;

	/**
	 * Bound to the looper of the thread that constructs the fragment; every OkHttp result is
	 * posted through it before it touches views or page numbers.
	 */
	private final Handler handler = new Handler();
	private final OkHttpClient mOkHttpClient = new OkHttpClient();
	private View mContainer;
	private Context that;
	private MainApplication mainApplication;
	private ViewPager mViewPager;
	private SmartTabLayout mSmartTabLayout;
	private List<PathUrl> mSources;
	private PopupWindow popupWindow;
	private TextView cllFav;
	/** the row whose menu is open */
	private CllItemBean mMenuBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContainer = inflater.inflate(R.layout.fragment_cililian, container, false);
		that = getActivity();
		mainApplication = (MainApplication) that.getApplicationContext();
		initView();
		initAction();
		initData();
		return mContainer;
	}

	@Override
	protected void initView() {
		mSmartTabLayout = (SmartTabLayout) mContainer.findViewById(R.id.viewpagertab);
		mViewPager = (ViewPager) mContainer.findViewById(R.id.vp);
	}

	@Override
	protected void initAction() {
		View popView = LayoutInflater.from(that).inflate(R.layout.cll_popup, null);
		// All seven menu buttons share popClick, which switches on the view id.
		for (int id : new int[] { R.id.cllCopy, R.id.cllCopyXl, R.id.cllOpen, R.id.cllDownCll,
				R.id.cllDownXl, R.id.cllCollect, R.id.cllShare })
			popView.findViewById(id).setOnClickListener(popClick);
		cllFav = (TextView) popView.findViewById(R.id.cllCollect);
		// Focusable and given a background below, so touching outside it or pressing Back closes
		// the menu.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/** fetches the sources, then a tab for each */
	@Override
	protected void initData() {
		// Without cll_url there is nothing to fetch, and the tab stays empty.
		String url = mainApplication.getPaths().get("cll_url");
		// the splash screen opens the main screen even when the config did not load
		if (url == null)
			return;
		mOkHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					// Parsed here on OkHttp's thread; only building the views is posted to the UI
					// thread.
					final List<PathUrl> sources = PathUrl.convertFromJsonObject(response.body().string());
					handler.post(new Runnable() {
						@Override
						public void run() {
							initPagers(sources);
						}
					});
				} catch (Exception e) {
					// A bad source list also leaves the tab without pages.
					e.printStackTrace();
				}
			}
		});
	}

	private void initPagers(List<PathUrl> sources) {
		// Kept so that getPage and the pager titles can look a source up by its tab index.
		mSources = sources;
		int count = sources.size();
		// All arrays are sized to the source count together, so tab i uses slot i of each one.
		cuPager = new int[count];
		totalPager = new int[count];
		mCllBeans = new CllBean[count];
		mBtHaveAdapters = new BtHaveAdapter[count];
		mLoadingsLinearLayout = new LinearLayout[count];
		mListView = new XListView[count];
		final List<View> pages = new ArrayList<View>();
		for (int i = 0; i < count; i++) {
			// A final copy of i for the listeners, which run long after the loop has moved on.
			final int type = i;
			View page = LayoutInflater.from(that).inflate(R.layout.pager_cll, mViewPager, false);
			mLoadingsLinearLayout[i] = (LinearLayout) page.findViewById(R.id.pager_item_top);
			mListView[i] = (XListView) page.findViewById(R.id.xlvCll);
			mListView[i].setPullRefreshEnable(false);
			mCllBeans[i] = new CllBean();
			mBtHaveAdapters[i] = new BtHaveAdapter(that);
			mBtHaveAdapters[i].setOnclickListner(new MenuLister() {
				@Override
				public void onClickMenu(int position) {
					// The menu looks the row up in the tab's CllBean, so those rows must keep the
					// adapter's order for position to match.
					showPopupWindow(mCllBeans[type].getItemBeans().get(position));
				}
			});
			mListView[i].setAdapter(mBtHaveAdapters[i]);
			mListView[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads the row through the list's own adapter, so rows the list adds above
					// the data do not shift the index.
					play((CllItemBean) parent.getItemAtPosition(position));
				}
			});
			mListView[i].setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
				}

				@Override
				public void onLoadMore() {
					// The page number rises before the request; onFailure lowers it again on the
					// UI thread, so the next load asks for the same page.
					cuPager[type]++;
					getPage(type);
				}

				@Override
				public void onRightSlip() {
				}

				@Override
				public void onLeftSlip() {
				}
			});
			pages.add(page);
			// Pages are numbered from 1, and the first fetch of every tab starts at once, before
			// the pager is set up.
			cuPager[i] = 1;
			getPage(i);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mSources.get(position).getTitle();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Keeps every tab attached, so lists filled in the background keep their rows as the user
		// swipes across.
		mViewPager.setOffscreenPageLimit(count);
		// Bound after the adapter so that the tab strip can read each source's title.
		mSmartTabLayout.setViewPager(mViewPager);
	}

	/** fetches page cuPager[type] of the tab's source and hands its rows to the tab's task */
	private void getPage(final int type) {
		// The page number is appended as text, so a source address must end where a number
		// belongs: an address ending in "page=" gives "page=3" for page 3.
		final String url = mSources.get(type).getUrl() + cuPager[type];
		mOkHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				// Both runnables go to the same handler in order, so the page number is lowered
				// before the update task runs.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// the failed page is fetched again by the next load
						cuPager[type]--;
					}
				});
				// The tab still gets an update after a failure, with no rows.
				handler.post(new CllFragmentUpdateTask(CllFragment.this, type, new ArrayList<CllItemBean>()));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					JSONObject page = new JSONObject(response.body().string());
					JSONArray rows = page.getJSONArray("list");
					List<CllItemBean> beans = new ArrayList<CllItemBean>();
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						CllItemBean bean = new CllItemBean();
						bean.setTitle(row.optString("title"));
						bean.setTitlehtml(row.optString("title"));
						bean.setType(row.optString("type"));
						// These values are stored with their label already in front, so the row
						// shows the text as it is; a missing key gives the label followed by an
						// empty string.
						bean.setTime("创建时间：" + row.optString("time"));
						bean.setSize("大小：" + row.optString("size"));
						bean.setHot("热度：" + row.optString("hot"));
						bean.setLastDown("最近下载：" + row.optString("lastDown"));
						bean.setFileCount("文件数：" + row.optString("fileCount"));
						bean.setCllUrl(row.optString("cllUrl"));
						bean.setThunderUrl(row.optString("thunderUrl"));
						bean.setNextUrl(row.optString("nextUrl"));
						// Every row keeps the address of the page it came from.
						bean.setOrginUrl(url);
						beans.add(bean);
					}
					// Written off the UI thread just before the post, so the update task sees the
					// count this answer gave; a missing total throws here, and the page's rows are
					// never posted.
					totalPager[type] = page.getInt("total");
					handler.post(new CllFragmentUpdateTask(CllFragment.this, type, beans));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void play(CllItemBean bean) {
		if (StringTools.isNotEmpty(bean.getCllUrl())) {
			Intent intent = new Intent(that, WebSitePlayActivity.class);
			intent.putExtra("iszdy", true);
			intent.putExtra("singleVideo", true);
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("pid", bean.getCllUrl());
			intent.putExtra("type", -1001);
			startActivity(intent);
		}
	}

	private void showPopupWindow(CllItemBean bean) {
		// Stored because popClick is shared by all rows and must know which row the menu was
		// opened for.
		mMenuBean = bean;
		CllCollectDao dao = new CllCollectDao(that);
		// The kept state is looked up by nextUrl, the same key the collect button toggles on, and
		// the DAO is closed straight after.
		boolean kept = dao.hasInfo(bean.getNextUrl());
		dao.close();
		cllFav.setText(kept ? "取消收藏" : "加入收藏");
		cllFav.setTextColor(getResources().getColor(kept ? R.color.text_selected : R.color.black));
		popupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
	}

	private final View.OnClickListener popClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			CllItemBean bean = mMenuBean;
			// Thunder takes its own address where the row has one, else the magnet link.
			String xlUrl = StringTools.isNotEmpty(bean.getThunderUrl()) ? bean.getThunderUrl() : bean
					.getCllUrl();
			switch (v.getId()) {
			case R.id.cllCopy:
				copy(bean.getCllUrl(), "磁力链已复制到剪贴板");
				break;
			case R.id.cllCopyXl:
				copy(xlUrl, "迅雷下载地址已复制到剪贴板");
				break;
			case R.id.cllOpen:
				Intent intent = new Intent(that, CllWebActivity.class);
				intent.putExtra("url", bean.getNextUrl());
				intent.putExtra("title", bean.getTitle());
				startActivity(intent);
				break;
			case R.id.cllDownCll:
			// Both download buttons share this branch; the view id picks the magnet link or xlUrl.
			case R.id.cllDownXl:
				// When existXunlei reports the app missing, the install dialog is shown instead of
				// a VIEW intent.
				if (!mainApplication.existXunlei())
					showInstallXunlei();
				else
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getId() == R.id.cllDownCll ? bean
							.getCllUrl() : xlUrl)));
				break;
			case R.id.cllCollect:
				CllCollectDao dao = new CllCollectDao(that);
				// Works as a toggle keyed by nextUrl: a kept row is removed, and any other row is
				// added.
				if (dao.hasInfo(bean.getNextUrl())) {
					dao.deleteInfo(bean.getNextUrl());
					DialogUtils.getInstance().showToast(that, "取消收藏资源");
				} else {
					dao.addInfo(bean);
					DialogUtils.getInstance().showToast(that, "收藏资源成功");
				}
				dao.close();
				break;
			case R.id.cllShare:
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
				// The thunderUrl line is added only when the row has its own non-empty thunderUrl.
				send.putExtra(Intent.EXTRA_TEXT, bean.getTitle() + " 磁力链地址：" + bean.getCllUrl()
						+ (StringTools.isNotEmpty(bean.getThunderUrl()) ? "\n迅雷下载地址:" + bean.getThunderUrl() : ""));
				startActivity(Intent.createChooser(send, "分享磁力资源"));
				break;
			}
		}
	};

	private void copy(String url, String done) {
		ClipboardManager clipboard = (ClipboardManager) that.getSystemService(Context.CLIPBOARD_SERVICE);
		// Both copy buttons use the same clip label; only the text and the toast differ.
		clipboard.setPrimaryClip(ClipData.newPlainText("magnetUrl", url));
		DialogUtils.getInstance().showToast(that, done);
	}

	private void showInstallXunlei() {
		new AlertDialog.Builder(that).setCancelable(false).setTitle("下载迅雷确认")
				.setMessage("需要使用“迅雷”下载资源，是否安装？").setPositiveButton("取消", null)
				.setNegativeButton("安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The ad download starts only when JarLib has ad info; the intent from
						// StringTools is started either way.
						if (JarLib.getAdInfo() != null) {
							JarLib.downloadAd(that, JarLib.getAdInfo().adId);
						}
						startActivity(StringTools.getIntentXunlei(that));
					}
				}).show();
	}
}

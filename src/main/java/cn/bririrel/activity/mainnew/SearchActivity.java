/*
 * Runs a keyword video search screen with three panels: a start screen listing hot keywords and
 * saved search history, a loading view, and a pull-to-load result list. A keyword typed and
 * submitted, or tapped in the hot grid or history list, is saved to history through
 * VstSearchHisDao and then sent as a paged request built from mSearchUrl. The first page replaces
 * mVSearchBean and the list adapter, and each later page is appended to that same bean. mPageCount
 * counts the pages loaded so far and decides both the next pageNo and whether pull-to-load stays
 * on. onCreate must set context before initView, initView before initAction, and initAction before
 * initData, because each step uses objects the one before it created.
 */
package cn.bririrel.activity.mainnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixtato.adapter.search.SearchHisAdapter;
import cn.ixtato.adapter.search.SearchHotAdapter;
import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.search.VSearchCommand;
import cn.ixtato.db.VstSearchHisDao;
import cn.ixtato.views.MyGridview;
import cn.ixtato.views.MyListView;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.adapter.top.SearchAdapter;
import cn.bririrel.beans.search.VSearchBean;
import cn.bririrel.beans.search.VSearchItemBean;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.bririrel.utils.DialogUtils;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchActivity extends BaseActivity {
	/**
	 * Category key under which every history row here is stored, queried and cleared in
	 * VstSearchHisDao.
	 */
	public static String SEARCH_BY_CONTENT = "2";

	private MainApplication mainApplication;
	private LayoutInflater mInflater;

	/**
	 * Rows per page, sent as pageSize in every search URL.
	 */
	private int PAGE_SIZE = 10;
	private String mKeyString;

	private Context that;

	private EditText mInputEditText;

	private Button mSearchCloseButton;
	private Button btnSearchCancel;

	/**
	 * Hot keywords shown in the start-screen grid, filled once in onCreate.
	 */
	private List<String> hotList = new ArrayList<String>();

	// 搜索界面
	private LinearLayout mLastLoadingLinearLayout;

	private MyGridview mSearchHotChannelGridView;

	private MyGridview mSearchHotContentGridView;

	private MyListView mSearchHisChannelListView;

	private MyListView mSearchHisContentListView;

	private Button btnHisEditContent;
	private Button btnHisClearContent;
	private Button btnHisCancelContent;

	private SearchHotAdapter mChannelSearchHotAdapter;

	private SearchHotAdapter mContentSearchHotAdapter;

	private SearchHisAdapter mChannelSearchHisAdapter;

	private SearchHisAdapter mContentSearchHisAdapter;

	private View mContainer;

	private MainApplication mMainApplication;

	private ScrollView mContentScrollView;

	private String mChannelTvSoUrl;

	private VSearchBean mVSearchBean;

	private LinearLayout mFirstLoadingLinearLayout;

	private String mFirstUrl;

	private SearchAdapter mSearchAdapter;

	private Context context;

	/**
	 * Pages loaded for the current keyword. The first-search callback sets it to 1 and each
	 * successful load-more adds one, so the next request asks for pageNo mPageCount + 1.
	 */
	protected int mPageCount = 0;

	/**
	 * Base search URL; the URL-encoded keyword is appended directly after key=, followed by the
	 * paging and version parameters.
	 */
	protected String mSearchUrl = MainApplication.urlHead + "dirsearch.action?topId=0&type=4&key=";

	/**
	 * Set in onDestroy; it stops new requests from being queued but does not stop callbacks of
	 * requests already queued.
	 */
	private boolean isDestory = false;

	private XListView mXListView;

	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clearing the input also returns from the result list to the start screen.
			if (v.getId() == mSearchCloseButton.getId()) {
				mInputEditText.setText(null);

				mXListView.setVisibility(View.GONE);
				mLastLoadingLinearLayout.setVisibility(View.GONE);
				mContentScrollView.setVisibility(View.VISIBLE);
			} else if (v.getId() == btnSearchCancel.getId()) {
				// Empty input starts no search.
				if (mInputEditText.getText().toString().length() > 0) {
					mKeyString = mInputEditText.getText().toString();
					saveKeyString(SEARCH_BY_CONTENT);

					mPageCount = 1;
					String key = "";
					try {
						// The one-argument encode uses the platform default charset; any exception
						// leaves key empty, so the request is sent with an empty keyword.
						key = URLEncoder.encode(mKeyString);
					} catch (Exception e) {

					}
					// pageNo is always 1 here because a new keyword starts paging from the
					// beginning.
					String mSearchByContentUrl = mSearchUrl + key + "&pageSize=" + PAGE_SIZE + "&pageNo=1&version=" + MainApplication.version + "&videoType=0";
					getSearchByContent(mSearchByContentUrl, false);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_vst);

		that = this;
		mainApplication = (MainApplication) getApplication();
		// When searchParmesVst returns null, hotList stays empty. Otherwise the string is split on
		// the literal separator "xjs", and each piece becomes one hot keyword.
		if(mainApplication.searchParmesVst()!=null){
				try{
				String []	tList = mainApplication.searchParmesVst().split("xjs");
				for (int i=0;i<tList.length;i++){
					hotList.add(tList[i]);
				}
				}catch (Exception e){
					hotList.add("邓小平");
					hotList.add("楚国八百年");
				}
		}
		// initViewPager passes context to the adapter constructors, so it must be assigned before
		// initView runs.
		context = that;
		initView();
		initAction();
		initData();
	}

	public void initView() {
		mInputEditText = (EditText) findViewById(R.id.etInput);
		mInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible only while the field holds text; setText(null) from
				// the clear button hides it again through this watcher.
				if (s == null || s.length() == 0) {
					mSearchCloseButton.setVisibility(View.INVISIBLE);
				} else {
					mSearchCloseButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The watcher above reads this field only when the text changes, so assigning it after the
		// listener is registered still works.
		mSearchCloseButton = (Button) findViewById(R.id.btnSearchClose);
		btnSearchCancel = (Button) findViewById(R.id.btnSearchCancel);
		initViewPager();
	}

	private void initViewPager() {


		mLastLoadingLinearLayout = (LinearLayout) findViewById(R.id.loding_view_top);

		mSearchHotContentGridView = (MyGridview) findViewById(R.id.mgvSearchHot);
		mContentSearchHotAdapter = new SearchHotAdapter(context);
		mSearchHotContentGridView.setAdapter(mContentSearchHotAdapter);

		mSearchHisContentListView = (MyListView) findViewById(R.id.mlvSearchHis);
		mContentSearchHisAdapter = new SearchHisAdapter(context);
		mSearchHisContentListView.setAdapter(mContentSearchHisAdapter);

		btnHisEditContent = (Button) findViewById(R.id.btnHisEdit);
		btnHisClearContent = (Button) findViewById(R.id.btnHisClear);
		btnHisCancelContent = (Button) findViewById(R.id.btnHisCancel);
		mContentScrollView = (ScrollView) findViewById(R.id.svFirstView);
		mXListView = (XListView)findViewById(R.id.lvSearchVideoList);
		// Load-more starts enabled; each search callback re-enables or disables it by comparing
		// mPageCount with the total page count.
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;
	}

	public void initAction() {
		// 关闭
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		mSearchCloseButton.setOnClickListener(btnListener);
		btnSearchCancel.setOnClickListener(btnListener);

		btnHisEditContent.setOnClickListener(btnViewPagerListener);
		btnHisClearContent.setOnClickListener(btnViewPagerListener);
		btnHisCancelContent.setOnClickListener(btnViewPagerListener);

		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// IME_NULL also covers the Enter key on a hardware keyboard, so both submit paths
				// search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
					if (mInputEditText.getText().toString().length() > 0) {
						mKeyString = mInputEditText.getText().toString();
						saveKeyString(SEARCH_BY_CONTENT);

						InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
						// HIDE_NOT_ALWAYS hides the soft keyboard unless the user forced it open.
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

						mPageCount = 1;
						String key = "";
						try {
							key = URLEncoder.encode(mKeyString);
						} catch (Exception e) {

						}
						String mSearchByContentUrl = mSearchUrl + key + "&pageSize=" + PAGE_SIZE + "&pageNo=1&version=" + MainApplication.version + "&videoType=0";
						getSearchByContent(mSearchByContentUrl, false);
					}
					// The action is consumed even when the field is empty, so the default editor
					// handling never runs for it.
					flag = true;
				}
				return flag;
			}
		});

		mSearchHotContentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setText below fires the text watcher, which shows the clear button for the
				// tapped keyword.
				mKeyString = mContentSearchHotAdapter.getItem(position);
				mInputEditText.setText(mKeyString);
				saveKeyString(SEARCH_BY_CONTENT);
				mPageCount = 1;
				String key = "";
				try {
					key = URLEncoder.encode(mKeyString);
				} catch (Exception e) {

				}
				String mSearchByContentUrl = mSearchUrl + key + "&pageSize=" + PAGE_SIZE + "&pageNo=1&version=" + MainApplication.version + "&videoType=0";
				getSearchByContent(mSearchByContentUrl, false);
			}
		});

		mSearchHisContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the same flow as the hot-grid tap: fill the field, save to history (which
				// refreshes this list), then request page 1.
				mKeyString = (String) mContentSearchHisAdapter.getItem(position);
				mInputEditText.setText(mKeyString);
				saveKeyString(SEARCH_BY_CONTENT);
				mPageCount = 1;
				String key = "";
				try {
					key = URLEncoder.encode(mKeyString);
				} catch (Exception e) {

				}
				String mSearchByContentUrl = mSearchUrl + key + "&pageSize=" + PAGE_SIZE + "&pageNo=1&version=" + MainApplication.version + "&videoType=0";
				getSearchByContent(mSearchByContentUrl, false);

			}
		});
	}

	public void initData() {
			// Hot keywords come from memory, but history is read from the database once here;
			// later changes reload it through saveKeyString or the clear dialog.
			mContentSearchHotAdapter.setItems(hotList);
			mLastLoadingLinearLayout.setVisibility(View.GONE);
			mContentSearchHotAdapter.notifyDataSetChanged();

			// 初始化搜索历史
			VstSearchHisDao dao = new VstSearchHisDao(context);
			List<String> itemsList = dao.queryInfos(SEARCH_BY_CONTENT);
			dao.close();
			mContentSearchHisAdapter.setItems(itemsList);
			mContentSearchHisAdapter.notifyDataSetChanged();

			mXListView.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {

				}

				@Override
				public void onLoadMore() {
					String mMoreLoadUrl = "";
					String key = "";
					try {
						key = URLEncoder.encode(mKeyString);
					} catch (Exception e) {

					}
					// Uses the last submitted keyword with the next page number, e.g. after two
					// loaded pages mPageCount is 2 and the request asks for pageNo=3.
					mMoreLoadUrl = mSearchUrl + key + "&pageSize=" + PAGE_SIZE + "&pageNo=" + (mPageCount + 1) + "&version=" + MainApplication.version + "&videoType=0";

					getSearchByContentMore(mMoreLoadUrl, false);
				}
				@Override
				public void onRightSlip() {

				}

				@Override
				public void onLeftSlip() {

				}
			});
			mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent =  new Intent();
					// Subtracts one from the clicked position, so the row at position 1 opens the
					// first item of mVSearchBean. The item's uuid is passed as pid along with its
					// title.
					intent.putExtra("pid",((VSearchItemBean) mVSearchBean.getItemBeans().get(position-1)).getUuid());
					intent.putExtra("title",((VSearchItemBean) mVSearchBean.getItemBeans().get(position-1)).getTitle());
					intent.putExtra("cid",1);
					intent.setClass(that, VstVodPlayActivity.class);
					startActivity(intent);
				}
			});

	}

	/**
	 * Relies on a successful first search having set mVSearchBean and mSearchAdapter; new items
	 * are appended to that bean's list, which the adapter was given.
	 */
	protected void getSearchByContentMore(String url, boolean isRefresh) {
		if (!isDestory) {
			VSearchCommand cmd = new VSearchCommand(url);
			cmd.addCallBack("getSearchByContentMore", new ICallBack<VSearchBean>() {
				@Override
				public void callBack(AbstractCommand<VSearchBean> command, VSearchBean result, Exception ex) {

					// A result with no items counts as failure, just like a null result.
					if (result != null && result.getItemBeans() != null && result.getItemBeans().size() > 0) {
						// 回调成功
						mLastLoadingLinearLayout.setVisibility(View.GONE);
						mXListView.setVisibility(View.VISIBLE);
						mContentScrollView.setVisibility(View.GONE);

						mVSearchBean.getItemBeans().addAll(result.getItemBeans());
						// Only a page that returned items advances the counter, so a failed
						// load-more is retried with the same pageNo.
						mPageCount++;
						mSearchAdapter.notifyDataSetChanged();
						SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
						mXListView.setRefreshTime(format2.format(new Date(System.currentTimeMillis())));
						mXListView.stopRefresh();
						// With a total of 3 pages, the loads leave mPageCount at 2 and then 3; 2 <
						// 3 keeps pull-to-load on and 3 turns it off.
						if (mPageCount < result.getTotal_pagenum()) {
							mXListView.setPullLoadEnable(true);
						} else {
							mXListView.setPullLoadEnable(false);
						}
					} else {
						// 回调失败
						mXListView.stopRefresh();
						mXListView.setVisibility(View.GONE);
						mLastLoadingLinearLayout.setVisibility(View.GONE);
						mContentScrollView.setVisibility(View.VISIBLE);
						DialogUtils.getInstance().showToast(that, "没有搜索到相关结果");
					}
				}
			});
			// The command is placed at the front of MainService's task queue, ahead of tasks
			// already waiting.
			MainService.addTaskAtFirst(cmd);
		}
	}
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认").setMessage("只需60积分即可永久使用搜索功能，\n赶紧去看看？").setPositiveButton("老子不搜了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("找更多美女", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				JarLib.showOffers(that);
			}
		}).show();
	}
	/**
	 * Starts a new result set for a fresh keyword. It resets mPageCount to 0 so that the success
	 * callback leaves it at 1, whatever the caller set before.
	 */
	private void getSearchByContent(String url, boolean isRefresh) {

		if (!isDestory) {
			mPageCount = 0;
			mFirstUrl = url;

			// Every caller shown passes false, so the loading view is shown while the request
			// runs.
			if (isRefresh) {
				mLastLoadingLinearLayout.setVisibility(View.GONE);
			} else {
				mLastLoadingLinearLayout.setVisibility(View.VISIBLE);
			}

			Logs.e("jsx=getCatList=", url + "=");
			VSearchCommand cmd = new VSearchCommand(url);
			cmd.addCallBack("getFavPlayingEpg", new ICallBack<VSearchBean>() {
				@Override
				public void callBack(AbstractCommand<VSearchBean> command, VSearchBean result, Exception ex) {

					if (result != null && result.getItemBeans() != null && result.getItemBeans().size() > 0) {
						// 回调成功
						mLastLoadingLinearLayout.setVisibility(View.GONE);
						mXListView.setVisibility(View.VISIBLE);
						mContentScrollView.setVisibility(View.GONE);

						// The whole result replaces the previous keyword's results, and a new
						// adapter is bound to the list, so load-more always extends the newest
						// search.
						mVSearchBean = result;
						mPageCount++;
						mSearchAdapter = new SearchAdapter(that,1);
						mSearchAdapter.setItems(mVSearchBean.getItemBeans());
						mXListView.setAdapter(mSearchAdapter);
						SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
						mXListView.setRefreshTime(format2.format(new Date(System.currentTimeMillis())));
						mXListView.stopRefresh();
						// Compares against the total page count returned by the first page, e.g. a
						// single page disables load-more at once because 1 < 1 is false.
						if (mPageCount < mVSearchBean.getTotal_pagenum()) {
							mXListView.setPullLoadEnable(true);
						} else {
							mXListView.setPullLoadEnable(false);
						}
					} else {
						// Unlike a failed "more" load, a failed first search does not hide the
						// result list or bring back the start screen; it ends the loading and says
						// so.
						mXListView.stopRefresh();
						mLastLoadingLinearLayout.setVisibility(View.GONE);
						DialogUtils.getInstance().showToast(that, "没有搜索到相关结果");
					}
				}
			});
			MainService.addTaskAtFirst(cmd);
		}
	}

	protected void release () {

	}

	private void setDialog (String Conetnt){

		// Asks for confirmation before deleting; only the positive button touches the database.
		new AlertDialog.Builder(context)
				.setTitle(R.string.quit_hit)
				.setMessage(R.string.search_clear)
				.setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							VstSearchHisDao dao = new VstSearchHisDao(context);
							// Removes every history row of this category, then re-queries so the
							// list shows what remains in the database.
							dao.deleteAll(SEARCH_BY_CONTENT);
							mContentSearchHisAdapter.setItems(dao.queryInfos(SEARCH_BY_CONTENT));
							mContentSearchHisAdapter.notifyDataSetChanged();
							dao.close();
					}
				}).setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Expects mKeyString to hold the keyword already; every caller sets it first. The conent
	 * argument is the DAO category, and the refreshed list is read back right after the insert so
	 * the screen shows the stored order.
	 */
	private void saveKeyString (String Conetnt){
			VstSearchHisDao dao = new VstSearchHisDao(context);
			dao.addInfos(mKeyString, Conetnt);
			List<String> itemList = dao.queryInfos(Conetnt);
			dao.close();
			mContentSearchHisAdapter.setItems(itemList);
			mContentSearchHisAdapter.notifyDataSetChanged();
	}

	/* ########################搜索页面分割线########################### */
	private View.OnClickListener btnViewPagerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delete mode starts only if the database holds at least one history entry; otherwise
			// the button does nothing.
			if (v.getId() == btnHisEditContent.getId()) {
				VstSearchHisDao dao = new VstSearchHisDao(context);
				List<String> itemsList = dao.queryInfos(SEARCH_BY_CONTENT);
				dao.close();

				if (itemsList.size() >= 1) {
					btnHisEditContent.setVisibility(View.GONE);
					btnHisClearContent.setVisibility(View.VISIBLE);
					btnHisCancelContent.setVisibility(View.VISIBLE);
					// The adapter's delete mode is also told the category, presumably so its
					// per-row delete acts on the same history rows.
					mContentSearchHisAdapter.setDelVisible(true);
					mContentSearchHisAdapter.setSearchType(SEARCH_BY_CONTENT);
					mContentSearchHisAdapter.notifyDataSetChanged();
				}
			} else if (v.getId() == btnHisCancelContent.getId()) {
				// Leaving delete mode restores the edit button and hides clear and cancel, the
				// reverse of the edit branch.
				btnHisEditContent.setVisibility(View.VISIBLE);
				btnHisCancelContent.setVisibility(View.GONE);
				btnHisClearContent.setVisibility(View.GONE);
				mContentSearchHisAdapter.setDelVisible(false);
				mContentSearchHisAdapter.notifyDataSetChanged();
			} else if (v.getId() == btnHisClearContent.getId()) {
				setDialog(SEARCH_BY_CONTENT);
			}
		}
	};
}

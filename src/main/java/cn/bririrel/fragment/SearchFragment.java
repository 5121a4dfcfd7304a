/*
 * Runs a keyword search over a remote program-listing site and shows the results in tabbed lists
 * inside a fragment. Before any search it shows hot keywords and the stored search history. A
 * search posts the key to a query page on a background thread, and handlePostOver parses the
 * category tabs from the reply. The Handler then builds one pager page per category, and each
 * page's list is fetched and scraped on its own thread when the page is first shown. Worker
 * threads write shared result fields, then send numbered messages so the Handler updates the views
 * on its own thread. Clicks open a channel guide screen or an external page, depending on the
 * category.
 */
package cn.bririrel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.ixtato.adapter.search.DSJAdapter;
import cn.ixtato.adapter.search.EpgSearchAdapter;
import cn.ixtato.adapter.search.PeopleAdapter;
import cn.ixtato.adapter.search.SearchChannelAdapter;
import cn.ixtato.adapter.search.SearchHisAdapter;
import cn.ixtato.adapter.search.SearchHotAdapter;
import cn.ixtato.db.SearchHisDao;
import cn.ixtato.views.MyGridview;
import cn.ixtato.views.MyListView;
import cn.ixtato.views.XListView;
import cn.ixtato.views.indicator.MyViewPage;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.AdActivity;
import cn.bririrel.activity.BaseFragment;
import cn.bririrel.activity.TvMaoEpgActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.PathUrl;
import cn.bririrel.beans.search.DSJBean;
import cn.bririrel.beans.search.PeopleBean;
import cn.bririrel.beans.search.SearchEpgBean;
import cn.bririrel.log.Logs;
import cn.bririrel.tvmao.TvmaoPlayingBean;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.lemon.android.animation.LemonAnimationUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;

public class SearchFragment extends BaseFragment implements OnItemClickListener{
	/**
	 * Type key under which SearchHisDao stores and reads this fragment's history entries; every
	 * history read, write and delete in this class passes it.
	 */
	public static String SEARCH_BY_CONTENT = "2";
	private View mContainer;
	/**
	 * mResultLinearLayout holds the tab strip and pager, and mLoadingLinearLayout is the global
	 * spinner. Along with mHotHisScrollView, the code shows one of these three panes at a time.
	 */
	private LinearLayout mResultLinearLayout, mLoadingLinearLayout;
	private ScrollView mHotHisScrollView;

	private Button btnHisEditContent, btnHisClearContent, btnHisCancelContent;
	private MyGridview mSearchHotContentGridView;
	private MyListView mSearchHisContentListView;
	private SearchHotAdapter mContentSearchHotAdapter;
	private SearchHisAdapter mContentSearchHisAdapter;
	/**
	 * The key of the latest search, set by each trigger before saveKeyString records it;
	 * initViewPager encodes it into utf8Key.
	 */
	private String mKeyString;
	/**
	 * URL-encoded form of mKeyString, set in initViewPager before any tab loader thread starts,
	 * and appended after mSearchUrlHead for every per-category request.
	 */
	private String utf8Key;

	private Context that;
	private EditText mInputEditText;
	private Button mSearchCloseButton;


	private MyPagerAdapter mMyPagerAdapter;
	private List<View> viewList;
	private List<SearchEpgBean> mSearchEpgBeans;
	/**
	 * Query-string fragments that mark a category link. handlePostOver keeps only links containing
	 * one of these six, and the tab-loading and click code checks them in the same fixed order to
	 * pick a loader or click handler.
	 */
	public final String mSearchChannelType = "&typeId=32";
	public final String mSearchDSJType = "&typeId=11";
	public final String mSearchDYType = "&typeId=51";
	public final String mSearchZYLMType = "&typeId=12";
	public final String mSearchEPGType = "&typeId=100";
	public final String mSearchMXType = "&typeId=21";

	/**
	 * mSearchUrlCat is the page that receives the POST listing categories; mSearchUrlHead is the
	 * GET prefix to which the encoded key and a category fragment are appended.
	 */
	private final String mSearchUrlCat = "http://m.tvmao.com/query.jsp";
	private final String mSearchUrlHead = "http://m.tvmao.com/query.jsp?key=";
	private MyViewPage mViewPager;
	/**
	 * Category links parsed from the last accepted reply; entry i belongs to pager page i and to
	 * title i in catTitleList, because both lists are filled in the same loop step.
	 */
	private List<PathUrl> mPathUrlCat;
	/**
	 * Per-category results, each replaced wholesale by its loader thread before it messages the
	 * Handler, which then hands the list to that category's adapter.
	 */
	private List<TvmaoPlayingBean> mSearchChannelBeans;
	private List<DSJBean> mDSJBeans;
	private List<DSJBean> mDyBeans;
	private List<DSJBean> mZylmBeans;
	private List<PeopleBean> mPeopleBeans;
	private SearchChannelAdapter mSearchChannelAdapter;
	private DSJAdapter mDSJAdapter;
	private DSJAdapter mDyDsjAdapter;
	private DSJAdapter mZylmAdapter ;
	private EpgSearchAdapter mEpgSearchAdapter;
	private PeopleAdapter mPeopleAdapter;
	/**
	 * Hot keywords shown in the grid, filled in onCreateView from the application's search
	 * parameters.
	 */
	private List<String> hotList = new ArrayList<String>();
	private MainApplication mainApplication;

	private Button btnSearchCancel;
	private SmartTabLayout mSmartTabLayout;
	private int mPagerCount = 0;
	/**
	 * Per-page arrays, all sized to the category count in initViewPager and indexed by page
	 * position: each page's list, whether its data has been shown, and its own loading view.
	 */
	private XListView []mListView;
	private boolean[] isDataReady;
	/**
	 * cuIndex is the page currently selected, used by tab loaders and by onItemClick to pick the
	 * category; exIndex keeps the page selected before it.
	 */
	private int exIndex = 0;
	private int cuIndex=0;
	private int netIndex=0;
	private LinearLayout []mLoadingsLinearLayout;
	/**
	 * Tab titles, kept in the same order as mPathUrlCat; the pager adapter reads this same list
	 * object for page titles.
	 */
	public List<String> catTitleList = new ArrayList<String>();
	
	/**
	 * Start time of the newest category request; handlePostOver compares it with the time stamped
	 * on a reply to drop replies from older searches.
	 */
	private long cuSearchTime;
	int searchCount=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates through a themed context so the tab indicator styles from
		// R.style.MyTheme_StyledIndicators apply to this layout only.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.MyTheme_StyledIndicators);
		mContainer = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_search, container, false);
		that = getActivity();
		mainApplication = ((MainApplication)(getActivity().getApplication()));
		hotList.clear();
		// Hot keywords come as one string joined by "xjs", for example "a xjs b" without spaces
		// gives two grid items "a" and "b". If the parameter is null the grid stays empty; if
		// splitting throws, two fixed keywords are used instead.
		if(mainApplication.searchParmes()!=null){
			try {
				String []tList = mainApplication.searchParmes().split("xjs");
				for(int i=0;i<tList.length;i++){
					hotList.add(tList[i]);
				}	
			} catch (Exception e) {
				hotList.add("湖南卫视");
				hotList.add("楚国八百年");
			}
		}
		// Order matters: initView finds the views, initAction attaches listeners to them, and
		// initData fills adapters and sets the first visible pane.
		initView();
		initAction();
		initData();
		return mContainer;
	}

	@Override
	protected void initView() {
		super.initView();
		mViewPager = (MyViewPage) mContainer.findViewById(R.id.pager);
		mSmartTabLayout = (SmartTabLayout)mContainer.findViewById(R.id.viewpagertab);
		// Turns off the edge glow shown when the pager is dragged past its first or last page.
		mViewPager.setOverScrollMode(MyViewPage.OVER_SCROLL_NEVER);	
		
		mHotHisScrollView = (ScrollView) mContainer.findViewById(R.id.svFirstView);
		mSearchHotContentGridView = (MyGridview) mContainer.findViewById(R.id.mgvSearchHot);
		mSearchHisContentListView = (MyListView) mContainer.findViewById(R.id.mlvSearchHis);
		btnHisEditContent = (Button) mContainer.findViewById(R.id.btnHisEdit);
		btnHisClearContent = (Button) mContainer.findViewById(R.id.btnHisClear);
		btnHisCancelContent = (Button) mContainer.findViewById(R.id.btnHisCancel);

		mLoadingLinearLayout = (LinearLayout)mContainer.findViewById(R.id.llSearchprogressContainer);
		mResultLinearLayout = (LinearLayout)mContainer.findViewById(R.id.llMain);
		
		mInputEditText = (EditText) mContainer.findViewById(R.id.etInput);
		// Shows the clear button only while the input holds text, so an empty box shows no clear
		// control.
		mInputEditText.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (null == s || s.length() == 0) {
					mSearchCloseButton.setVisibility(View.INVISIBLE);
				} else {
					mSearchCloseButton.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Looked up after the watcher is registered; the watcher reads this field only when the
		// text changes later, by which time it is set.
		mSearchCloseButton = (Button) mContainer.findViewById(R.id.btnSearchClose);
		
		btnSearchCancel = (Button) mContainer.findViewById(R.id.btnSearchCancel);
	}


	@Override
	protected void initAction() {
		super.initAction();
		// One shared listener serves the history edit, clear and cancel buttons and tells them
		// apart by view id.
		btnHisEditContent.setOnClickListener(btnViewPagerListener);
		btnHisClearContent.setOnClickListener(btnViewPagerListener);
		btnHisCancelContent.setOnClickListener(btnViewPagerListener);

		// Clearing the box abandons the current result view: tab titles are emptied, both result
		// panes hidden, the hot/history pane shown again and the keyboard hidden.
		mSearchCloseButton.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mInputEditText.setText(null);
				catTitleList.clear();
				mLoadingLinearLayout.setVisibility(View.GONE);
				mResultLinearLayout.setVisibility(View.GONE);
				mHotHisScrollView.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) that
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
				}
				imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
			}
		});

		btnSearchCancel.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// An empty box does nothing. saveKeyString runs before the keyword check, so a key
				// that the check blocks is still added to history.
				if(mInputEditText.getText().toString().length()!=0){
					mKeyString = mInputEditText.getText().toString();
					saveKeyString(SEARCH_BY_CONTENT);
					InputMethodManager imm = (InputMethodManager) that
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
					}
					imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
					// When StringTools.isEqualOne does not accept the isShowRemoveAd value, a key
					// containing any of the five listed characters skips the request, and message
					// 1005 shows the no-result toast and returns to the hot/history pane.
					if(!StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
						if(mKeyString.contains("香")||mKeyString.contains("澳")||mKeyString.contains("台")
								||mKeyString.contains("港")||mKeyString.contains("湾")){
							handler.sendEmptyMessage(1005);
							return;
						}
						
					} 
					// Network work must leave the main thread; getSearchCat reads the key from the
					// input box itself, not from mKeyString.
					new Thread(){
						public void run() {
							try {	
								String urlParm = URLEncoder.encode(mInputEditText.getText().toString(), "utf-8");										
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}	
							getSearchCat(mSearchUrlCat);
						};
					}.start();
				}
			}
		});

		// Handles the keyboard's search action and IME_NULL, the code given for an Enter key
		// press. Both return true, so the event is consumed even when the box is empty and no
		// search starts.
		mInputEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| (actionId == EditorInfo.IME_NULL)) {
					if (mInputEditText.getText().toString().length()>0) {
						((InputMethodManager)that.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
								0, InputMethodManager.HIDE_NOT_ALWAYS);
						// Same sequence as the search button: record the key in history and switch
						// to the loading pane, gate the keywords, then fetch categories on a
						// worker thread.
						mKeyString = mInputEditText.getText().toString();
						saveKeyString(SEARCH_BY_CONTENT);	
						if(!StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
							if(mKeyString.contains("香")||mKeyString.contains("澳")||mKeyString.contains("台")
									||mKeyString.contains("港")||mKeyString.contains("湾")){
								handler.sendEmptyMessage(1005);
								return true;
							}
							
						} 
						new Thread(){
							public void run() {
								try {	
									String urlParm = URLEncoder.encode(mInputEditText.getText().toString(), "utf-8");										
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}	
								getSearchCat(mSearchUrlCat);
							};
						}.start();
					}

					return true;
				}
				return false;
			}
		});
		// A tapped hot keyword is written into the input box first, because getSearchCat takes the
		// key from the box rather than from mKeyString.
		mSearchHotContentGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mKeyString = mContentSearchHotAdapter.getItem(position);
				mInputEditText.setText(mKeyString);
				saveKeyString(SEARCH_BY_CONTENT);	
				if(!StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
					if(mKeyString.contains("香")||mKeyString.contains("澳")||mKeyString.contains("台")
							||mKeyString.contains("港")||mKeyString.contains("湾")){
						handler.sendEmptyMessage(1005);
						return;
					}
					
				} 
				
				new Thread(){
					public void run() {
						try {	
							String urlParm = URLEncoder.encode(mInputEditText.getText().toString(), "utf-8");										
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}	
						getSearchCat(mSearchUrlCat);
					};
				}.start();
			}
		});

		// History taps follow the same path as hot keywords: the entry text is written into the
		// box, saved again to history, gated, then searched.
		mSearchHisContentListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mKeyString = (String) mContentSearchHisAdapter.getItem(position);
				mInputEditText.setText(mKeyString);
				saveKeyString(SEARCH_BY_CONTENT);	
				if(!StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
					if(mKeyString.contains("香")||mKeyString.contains("澳")||mKeyString.contains("台")
							||mKeyString.contains("港")||mKeyString.contains("湾")){
						handler.sendEmptyMessage(1005);
						return;
					}
					
				} 
				new Thread(){
					public void run() {
						try {	
							String urlParm = URLEncoder.encode(mInputEditText.getText().toString(), "utf-8");										
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}	
						getSearchCat(mSearchUrlCat);
					};
				}.start();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		LinearLayout mAdLinearLayoutOther = (LinearLayout)mContainer.findViewById(R.id.AdLinearLayoutOther);

		// The banner goes into AdLinearLayoutOther only when StringTools.isEqualOne accepts
		// syHdAd() and the static MainApplication.isShowAd flag is set.
		if(StringTools.isEqualOne(mainApplication.syHdAd())&&MainApplication.isShowAd){
			JarLib.showADView(that, mAdLinearLayoutOther);
		}

		// One adapter per category. Each is reused by every search and given a new item list each
		// time results arrive.
		mSearchChannelAdapter = new SearchChannelAdapter(that);
		mDSJAdapter = new DSJAdapter(that);
		mDyDsjAdapter = new DSJAdapter(that);
		mZylmAdapter = new DSJAdapter(that);
		mEpgSearchAdapter = new EpgSearchAdapter(that);
		mPeopleAdapter = new PeopleAdapter(that);
		
		mContentSearchHotAdapter = new SearchHotAdapter(that);
		mSearchHotContentGridView.setAdapter(mContentSearchHotAdapter);
		mContentSearchHotAdapter.setItems(hotList);
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.GONE);
		mContentSearchHotAdapter.notifyDataSetChanged();

		mContentSearchHisAdapter = new SearchHisAdapter(that);
		mSearchHisContentListView.setAdapter(mContentSearchHisAdapter);
		// History is read once here through a short-lived DAO that is closed right after the
		// query; later changes go through saveKeyString and setDialog.
		SearchHisDao dao1 = new SearchHisDao(that);
		List<String> itemsList1 = dao1.queryInfos(SEARCH_BY_CONTENT);
		dao1.close();
		mContentSearchHisAdapter.setItems(itemsList1);
		mContentSearchHisAdapter.notifyDataSetChanged();
		// Initial state: the loading and result panes are hidden and only the hot/history pane is
		// visible.
		mHotHisScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches to the loading pane and hides the tab strip until initViewPager shows it again. It
	 * then stores mKeyString under the given type and reloads the whole history list from the DAO,
	 * so the list shows the order the DAO returns.
	 */
	private void saveKeyString(String type) {
		mSmartTabLayout.setVisibility(View.GONE);
		mLoadingLinearLayout.setVisibility(View.VISIBLE);
		mResultLinearLayout.setVisibility(View.GONE);
		mHotHisScrollView.setVisibility(View.GONE);
		SearchHisDao dao = new SearchHisDao(that);
		dao.addInfos(mKeyString, type);
		List<String> itemsList = dao.queryInfos(type);
		dao.close();
		mContentSearchHisAdapter.setItems(itemsList);
		mContentSearchHisAdapter.notifyDataSetChanged();
	}
	/**
	 * Drives the history edit mode. Edit swaps itself for the clear and cancel buttons and shows
	 * delete controls in rows, cancel reverses that, and clear asks for confirmation first.
	 */
	private OnClickListener btnViewPagerListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == btnHisEditContent.getId()) {
				SearchHisDao dao = new SearchHisDao(that);
				List<String> itemsList = dao.queryInfos(SEARCH_BY_CONTENT);
				dao.close();
				// Edit mode opens only when stored history has at least one entry; with none, the
				// tap changes nothing.
				if (itemsList.size() >= 1) {
					btnHisEditContent.setVisibility(View.GONE);
					btnHisClearContent.setVisibility(View.VISIBLE);
					btnHisCancelContent.setVisibility(View.VISIBLE);
					mContentSearchHisAdapter.setDelVisible(true);
					mContentSearchHisAdapter.setSearchType(SEARCH_BY_CONTENT);
					mContentSearchHisAdapter.notifyDataSetChanged();
				}
			} else if (v.getId() == btnHisCancelContent.getId()) {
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
	/**
	 * Built as a field with no Looper argument, so it runs on the thread that creates the
	 * fragment. Worker threads reach the views only by sending it numbered messages, and arg1
	 * carries the pager page index for per-tab results.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int m = msg.what;
			int index = msg.arg1;
			switch (m) {
			// 1003 follows a non-empty category list and builds the pager; 1004 and 1006 to 1010
			// deliver one category's rows for page arg1.
			case 1003:
				initViewPager();
				break;
			case 1004:
				showSearchResult(index);
				break;
			// 1005 means the search as a whole found nothing or failed: toast, hide loading and
			// results, and go back to the hot/history pane.
			case 1005:
				DialogUtils.getInstance().showToast(that, "抱歉没有找到相关结果！！！");
				mLoadingLinearLayout.setVisibility(View.GONE);
				mResultLinearLayout.setVisibility(View.GONE);
				mHotHisScrollView.setVisibility(View.VISIBLE);
				break;
			case 1006:
				showDSJResult( index);
				break;
			case 1007:
				showDYResult( index);
				break;
			case 1008:
				showZylmResult( index);
				break;
			case 1009:
				showEpgResult( index);
				break;
			case 1010:
				showPeopleResult( index);
				break;
			// 1015 means one category came back empty or failed. Only that page's spinner and the
			// global spinner are hidden, and the other tabs stay as they are.
			case 1015:
				DialogUtils.getInstance().showToast(that, "抱歉没有找到该分类下的相关结果！！！");
				mLoadingLinearLayout.setVisibility(View.GONE);
				mLoadingsLinearLayout[index].setVisibility(View.GONE);
				break;
			case 99999:
				showOpenScoreDialog();
				break;

			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Like the other show methods, this marks the page ready so reselecting its tab does not fetch
	 * again, shows the result pane, and attaches the category adapter to that page's list.
	 */
	protected void showPeopleResult(int index) {
		isDataReady[index] = true;
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.VISIBLE);
		mHotHisScrollView.setVisibility(View.GONE);
		mLoadingsLinearLayout[index].setVisibility(View.GONE);
		mPeopleAdapter.setItems(mPeopleBeans );
		mListView[index].setVisibility(View.VISIBLE);
		mListView[index].setAdapter(mPeopleAdapter);
	}

	protected void showEpgResult(int index) {
		isDataReady[index] = true;
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.VISIBLE);
		mHotHisScrollView.setVisibility(View.GONE);
		mLoadingsLinearLayout[index].setVisibility(View.GONE);
		mEpgSearchAdapter.setItems(mSearchEpgBeans );
		mListView[index].setVisibility(View.VISIBLE);
		mListView[index].setAdapter(mEpgSearchAdapter);
	}

	protected void showZylmResult(int index) {
		isDataReady[index] = true;
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.VISIBLE);
		mHotHisScrollView.setVisibility(View.GONE);
		mLoadingsLinearLayout[index].setVisibility(View.GONE);
		mZylmAdapter.setItems(mZylmBeans );
		// Only this category calls setWidthPic on its adapter before attaching it; the other
		// DSJAdapter instances keep their default layout.
		mZylmAdapter.setWidthPic();
		mListView[index].setVisibility(View.VISIBLE);
		mListView[index].setAdapter(mZylmAdapter);
	}

	protected void showDYResult(int index) {
		isDataReady[index] = true;
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.VISIBLE);
		mHotHisScrollView.setVisibility(View.GONE);
		mLoadingsLinearLayout[index].setVisibility(View.GONE);
		mDyDsjAdapter.setItems(mDyBeans );
		mListView[index].setVisibility(View.VISIBLE);
		mListView[index].setAdapter(mDyDsjAdapter);
	}

	protected void showDSJResult(int index) {
		isDataReady[index] = true;
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.VISIBLE);
		mHotHisScrollView.setVisibility(View.GONE);
		mLoadingsLinearLayout[index].setVisibility(View.GONE);
		mDSJAdapter.setItems(mDSJBeans );
		mListView[index].setVisibility(View.VISIBLE);
		mListView[index].setAdapter(mDSJAdapter);
	}

	/**
	 * Serves a fixed list of prebuilt page views. Each view is its own page key, so
	 * isViewFromObject is an identity check and instantiateItem returns the same view it adds.
	 */
	private static class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;
		private List<String> catTitleList = null;
		public MyPagerAdapter(List<View> views, List<String> catTitleList) {
			mViews = views;
			// Keeps the list reference passed in, so getPageTitle reads whatever the fragment's
			// catTitleList holds when it is called.
			this.catTitleList = catTitleList;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catTitleList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {		
			return super.getItemPosition(object);
		}

		// 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removal errors are swallowed. With the offscreen limit set to the page count in
			// initViewPager, pages are not expected to be torn down while the pager is alive.
			try {
				((ViewPager) container).removeView(mViews.get(position));
			} catch (Exception e) {

			}

		}

		// 把对应位置的view加入ViewPager
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(mViews.get(position));
			// Returning the view itself makes it the key that isViewFromObject compares by
			// identity.
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View container){}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so pages are rebuilt from scratch rather than restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {	
		}
	}


	/**
	 * Runs on the Handler thread after message 1003. It rebuilds every page from mPathUrlCat,
	 * wires the tab strip, encodes the key and starts loading the first category. Pages load
	 * lazily: a page fetches only when first selected, and isDataReady stops repeat fetches.
	 */
	protected void initViewPager() {
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.VISIBLE);
		mHotHisScrollView.setVisibility(View.GONE);
		LayoutInflater inflater =null;
		LinearLayout resultLinearLayout = null;
		// If the fragment is no longer attached there is no inflater, so nothing is built.
		if(getActivity()!=null){
			inflater = getActivity().getLayoutInflater();
			viewList = new ArrayList<View>(); 
			if(mPathUrlCat!=null){
				mPagerCount = mPathUrlCat.size();
				// All per-page arrays are recreated at the category count, so indexes from an
				// earlier search are not reused. For example, three categories give pages 0 to 2,
				// each with its own list and loading view.
				mListView = new XListView[mPagerCount];	
				isDataReady = new boolean[mPagerCount];
				mLoadingsLinearLayout = new LinearLayout[mPagerCount];
				for (int i = 0; i < mPagerCount; i++) {
					resultLinearLayout = (LinearLayout) inflater.inflate(R.layout.pager_tv_item, null);				
					mLoadingsLinearLayout[i] = (LinearLayout) resultLinearLayout.findViewById(R.id.pager_item_top);
					mListView[i] = (XListView) resultLinearLayout.findViewById(R.id.tv_channel_listview);
					// The fragment itself handles row clicks for every page and routes them by the
					// selected page's category in onItemClick.
					mListView[i].setOnItemClickListener(this);
					// Pull-to-load and pull-to-refresh are off; each category is fetched once per
					// search.
					mListView[i].setPullLoadEnable(false);
					mListView[i].setPullRefreshEnable(false);
					viewList.add(resultLinearLayout);
					isDataReady[i] = false;
				}
				mMyPagerAdapter = new MyPagerAdapter(viewList, catTitleList);
				mViewPager.setAdapter(mMyPagerAdapter);
				mSmartTabLayout.setViewPager(mViewPager);
				mSmartTabLayout.setVisibility(View.VISIBLE);
				mMyPagerAdapter.notifyDataSetChanged();
				// Keeps every page alive so a page's loaded list stays attached when the user
				// moves away and returns.
				mViewPager.setOffscreenPageLimit(mPagerCount);
				mSmartTabLayout.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(final int index) {
						// The worker thread reads cuIndex when it runs, not the index captured
						// here, and uses it as the page to fill.
						exIndex = cuIndex;
						cuIndex = index;
						Logs.e("jsx===onPageSelected",index+"");
						// A page already filled only logs; otherwise the category's URL fragment,
						// checked in fixed order, picks the loader. For example, a link ending
						// "&typeId=51" matches neither of the first two fragments and starts
						// getSearchDY.
						if(isDataReady[index]){
							Logs.e("jsx===onPageSelected=isDataReady",index+"isDataReady");
						}else{
							if(mPathUrlCat.get(index).getUrl().contains(mSearchChannelType)){
								new Thread(){
									public void run() {
										getSearchChannel(mSearchUrlHead+utf8Key + mSearchChannelType,cuIndex);
									};
								}.start();

							}else if(mPathUrlCat.get(index).getUrl().contains(mSearchDSJType)){
								new Thread(){
									public void run() {
										getSearchDSJ(mSearchUrlHead+utf8Key + mSearchDSJType,cuIndex);
									};
								}.start();
							}else if(mPathUrlCat.get(index).getUrl().contains(mSearchDYType)){
								new Thread(){
									public void run() {
										getSearchDY(mSearchUrlHead+utf8Key + mSearchDYType,cuIndex);
									};
								}.start();
							}else if(mPathUrlCat.get(index).getUrl().contains(mSearchZYLMType)){
								new Thread(){
									public void run() {
										getSearchZYLM(mSearchUrlHead+utf8Key + mSearchZYLMType,cuIndex);
									};
								}.start();
							}else if(mPathUrlCat.get(index).getUrl().contains(mSearchEPGType)){
								new Thread(){
									public void run() {
										getSearchEPG(mSearchUrlHead+utf8Key + mSearchEPGType,cuIndex);
									};
								}.start();
							}else if(mPathUrlCat.get(index).getUrl().contains(mSearchMXType)){
								new Thread(){
									public void run() {
										getSearchPeople(mSearchUrlHead+utf8Key + mSearchMXType,cuIndex);
									};
								}.start();
							}
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int index) {	
					}
				});
				try {
					// Encoded before the first loader thread starts below, since every
					// per-category URL is built as mSearchUrlHead + utf8Key + fragment.
					utf8Key = URLEncoder.encode(mKeyString, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Page 0 is loaded directly below rather than through onPageSelected.
				mViewPager.setCurrentItem(0);
				// With no categories there is nothing to load; handlePostOver already sends 1005
				// instead of 1003 when its list is empty.
				if(mPagerCount==0){
					return;
				}else{
					int index = 0;
					cuIndex = index;
					// Same fragment-to-loader mapping as the page listener, applied to page 0.
					if(mPathUrlCat.get(index).getUrl().contains(mSearchChannelType)){
						new Thread(){
							public void run() {
								getSearchChannel(mSearchUrlHead+utf8Key + mSearchChannelType,cuIndex);
							};
						}.start();

					}else if(mPathUrlCat.get(index).getUrl().contains(mSearchDSJType)){
						new Thread(){
							public void run() {
								getSearchDSJ(mSearchUrlHead+utf8Key + mSearchDSJType,cuIndex);
							};
						}.start();
					}else if(mPathUrlCat.get(index).getUrl().contains(mSearchDYType)){
						new Thread(){
							public void run() {
								getSearchDY(mSearchUrlHead+utf8Key + mSearchDYType,cuIndex);
							};
						}.start();
					}else if(mPathUrlCat.get(index).getUrl().contains(mSearchZYLMType)){
						new Thread(){
							public void run() {
								getSearchZYLM(mSearchUrlHead+utf8Key + mSearchZYLMType,cuIndex);
							};
						}.start();
					}else if(mPathUrlCat.get(index).getUrl().contains(mSearchEPGType)){
						new Thread(){
							public void run() {
								getSearchEPG(mSearchUrlHead+utf8Key + mSearchEPGType,cuIndex);
							};
						}.start();
					}else if(mPathUrlCat.get(index).getUrl().contains(mSearchMXType)){
						new Thread(){
							public void run() {
								getSearchPeople(mSearchUrlHead+utf8Key + mSearchMXType,cuIndex);
							};
						}.start();
					}
				}
				return;
			}else{
				// No parsed categories: the page count is reset and no pages are built.
				mPagerCount=0;
				return;
			}
		}
	}
	/**
	 * Handles 1004 and fills page index with channel rows; the size log dereferences the list set
	 * by getSearchChannel.
	 */
	protected void showSearchResult(int index) {
		isDataReady[index] = true;
		mLoadingLinearLayout.setVisibility(View.GONE);
		mResultLinearLayout.setVisibility(View.VISIBLE);
		mHotHisScrollView.setVisibility(View.GONE);
		mLoadingsLinearLayout[index].setVisibility(View.GONE);
		mSearchChannelAdapter.setItems(mSearchChannelBeans);
		mListView[index].setVisibility(View.VISIBLE);
		mListView[index].setAdapter(mSearchChannelAdapter);
		Logs.e("jsx==mSearchChannelBeans",mSearchChannelBeans.size()+"length");
	}
	/**
	 * Non-cancelable prompt shown for message 99999; only the second button acts, passing the
	 * context to JarLib.showOffers.
	 */
	protected void showOpenScoreDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("使用确认").setMessage("只需20积分即可永久解锁  搜索功能\n赶紧去看看？").setPositiveButton("后退", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("前进",  new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				JarLib.showOffers(that);
			}
		}).show();
	}
	/**
	 * Runs on a worker thread. It stamps cuSearchTime, POSTs the key as a form field to the
	 * category page and hands the reply, with its stamp, to handlePostOver. A non-200 status, an
	 * IOException or an IllegalStateException sends 1005.
	 */
	private void getSearchCat(String url) { //获取顶部搜索目录	
		// Counts category requests made during this fragment's life.
		searchCount++;
		that.getSharedPreferences("ad_on_off", Context.MODE_PRIVATE).getInt("ad_scroce", 0);
		Logs.e("jsx==getSearchCat=", url);
		cuSearchTime = System.currentTimeMillis();
		String urlParm = null;
		try {
			urlParm  = URLEncoder.encode(mInputEditText.getText().toString(), "utf-8");
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace();
		}
		try {
			URL realUrl = new URL(url);			
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setRequestProperty("accept", "*/*");
			httpURLConnection.setRequestProperty("connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"); 
			httpURLConnection.setRequestProperty("Referer", "http://m.tvmao.com/");
			// Setting doOutput makes the connection send the body written below as a POST.
			httpURLConnection.setDoOutput(true); 		    
			httpURLConnection.setDoInput(true); 
			PrintWriter printWriter = new  PrintWriter(httpURLConnection.getOutputStream());
			// Sends the raw text of the input box as "key=<text>" with no URL encoding of its own.
			printWriter.write("key="+mInputEditText.getText().toString());	
			printWriter.flush();
			if (httpURLConnection.getResponseCode() == 200) { 		           
				InputStream is = httpURLConnection.getInputStream();         
				String returnConnection = convertStreamToString(is);   
				// The reply is passed with the stamp taken before the request, so a slower reply
				// from an older search can be told apart from the newest one.
				handlePostOver(returnConnection,cuSearchTime);
				System.out.println("sina returnConnection = "+returnConnection);
			}else{
				handler.sendEmptyMessage(1005);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1005);
		} catch (IOException e) {
			e.printStackTrace();    
			handler.sendEmptyMessage(1005);
		}  
	}
	// 只处理最近一次搜索的返回结果，解析出分类标签
	private void handlePostOver(String returnConnection, long cuTime) {
		// Example: search A stamps 100 and search B stamps 250. When A's reply arrives, 100
		// differs from the current 250, so A is dropped and only B's reply builds tabs.
		if(cuTime!=cuSearchTime){
			return;
		}
		// Titles are cleared here and the links gathered in a local list, so both are rebuilt
		// together from this reply only.
		catTitleList.clear();
		List<PathUrl> mPathUrlCat = new ArrayList<PathUrl>();
		try {
			// Category links sit in a dl element whose id is query_tab; each child of that element
			// is one candidate tab.
			NodeFilter filter = new AndFilter(new TagNameFilter("dl"), new HasAttributeFilter("id", "query_tab"));			
			Parser parser = new Parser(returnConnection);
			Logs.e("jsx====setURL===","111111111");
			Logs.e("jsx====setURL===","222222222");  
			parser.setEncoding(parser.getEncoding());
			Logs.e("jsx====setURL===","3333333");
			NodeList list = parser.extractAllNodesThatMatch(filter);
			Logs.e("jsx====list===", "3333333" + list.toHtml());
			for (int i = 0; i < list.size(); i++) {
				Logs.e("jsx====list.size()===", list.size()+"");
				Tag node = ((Tag) list.elementAt(i));
				for(int j=0;j<node.getChildren().size();j++){
					PathUrl beanPathUrl = new PathUrl();
					Logs.e("jsx====node.getChildren().size()===", node.getChildren().size()+"===="+j);
					try {
						Node  node2 = node.getChildren().elementAt(j);
						Logs.e("jsx==node2==", node2.toHtml()+"html");		
						NodeFilter subFilterLink2 = new TagNameFilter("a");		
						Parser subParserLink2 = new Parser();
						subParserLink2.setResource(node2.toHtml());
						NodeList subListLink2 = subParserLink2.extractAllNodesThatMatch(subFilterLink2);

						// A child with no link yields no tag, the attribute read throws, and the
						// catch below skips that child, so blank children never become tabs.
						LinkTag tag2 = (LinkTag) subListLink2.elementAt(0);
						String tString2 = "";
						if (tag2.getAttribute("href") != null) {
							tString2 = tag2.getAttribute("href");
						} else {
							Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
						}
						if(tString2!=null){
							// Only links carrying one of the six known category fragments become
							// tabs. The href is made absolute by prefixing the site host, and the
							// tab title is the text of the child's dd elements.
							if(tString2.contains(mSearchDSJType)||tString2.contains(mSearchDYType)||tString2.contains(mSearchEPGType)||
									tString2.contains(mSearchZYLMType) ||tString2.contains(mSearchChannelType)||tString2.contains(mSearchMXType)){				
								beanPathUrl.setUrl("http://m.tvmao.com"+tString2);
								NodeFilter subFilter = new TagNameFilter("dd");		
								Parser subParser = new Parser();
								subParser.setResource(node2.toHtml());
								NodeList subList = subParser.extractAllNodesThatMatch(subFilter);
								String title = subList.asString();
								beanPathUrl.setTitle(title);
								Logs.e("jsx==title==", title+"html");
								// Title and link are appended in the same step, so title i always
								// names link i.
								catTitleList.add(title);
							} else {
								continue;
							}
						} else {
							continue;
						}
					} catch (Exception e) {
						Logs.e("jsx==Exception1111==", e.toString()+"html");
						continue;
					} 	
					// Reached only when the child passed every check; skipped children hit
					// continue before this line.
					mPathUrlCat.add(beanPathUrl);
				}
			}
		} catch (Exception e) {
			Logs.e("jsx==Exception3333==", e.toString()+"html");
		}
		// Publishes the list to the field read by initViewPager and the click code. An empty
		// result sends 1005; otherwise 1003 asks the Handler to build the pager.
		this.mPathUrlCat = mPathUrlCat;
		if (this.mPathUrlCat == null||this.mPathUrlCat.size()==0) {
			handler.sendEmptyMessage(1005);
			return;
		}
		Logs.e("jsx==this.mPathUrlCat.size() ==", this.mPathUrlCat.size()+"html");
		handler.sendEmptyMessage(1003);
	}
	/**
	 * Runs on a worker thread. It scrapes channel rows from each ul of class qtable into
	 * TvmaoPlayingBean items, then publishes them and sends 1004 with the page index, or 1015 when
	 * none were found.
	 */
	private void getSearchChannel( String url,int index) {//电视节目
		Logs.e("jsx==getSearchChannel=", url);
		List<TvmaoPlayingBean> templist = new ArrayList<TvmaoPlayingBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("ul"), new HasAttributeFilter("class", "qtable"));			
			URL realUrl = new URL(url);			
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"); 
			httpURLConnection.setRequestProperty("Referer", "http://m.tvmao.com/");
			// Browser-style accept headers are sent with the same user agent and referer as the
			// category request.
			httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"); 
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// The parser reads the reply straight from the connection and decodes it as UTF-8.
			Parser parser = new Parser(httpURLConnection);
			parser.setEncoding("utf-8");			
			NodeList list = parser.extractAllNodesThatMatch(filter);
			Logs.e("jsx==", list.toString());
			for (int i = 0; i < list.size(); i++) {
				Logs.e("jsx====list.size()===", list.size()+"");
				Tag node = ((Tag) list.elementAt(i));
				// Only odd-indexed children are read, stepping by two from 1. For example, a ul
				// with 7 children is read at 1, 3 and 5.
				for(int j=1;j<node.getChildren().size();j=j+2){
					Logs.e("jsx====node.getChildren().size()===", node.getChildren().size()+"===="+j);
					try {
						Node  node2 = node.getChildren().elementAt(j);
						TvmaoPlayingBean bean = new TvmaoPlayingBean();

						// Runs once, over the first child of the row only: its first link gives
						// the channel id, made absolute with the site host, and its first image's
						// alt text gives the channel title.
						for(int k=0;k<1;k++){
							Logs.e("jsx====node2.getChildren().size()===", node2.getChildren().size()+"===="+k);
							String nodeOnly = node2.getChildren().elementAt(k).toHtml();
							Node  node3 = node2.getChildren().elementAt(k);
							Logs.e("jsx==node3==", node3.toString()+"555");
							NodeFilter subFilterLink = new TagNameFilter("a");		
							Parser subParserLink = new Parser();
							subParserLink.setResource(node3.toHtml());
							NodeList subListLink = subParserLink.extractAllNodesThatMatch(subFilterLink);

							LinkTag tag = (LinkTag) subListLink.elementAt(0);
							String tString1 = "";
							if (tag.getAttribute("href") != null) {
								tString1 = tag.getAttribute("href");
							} else {
								Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
							}
							bean.setChannelId("http://m.tvmao.com"+tString1);
							Logs.e("jsx====tString1===", tString1+"");

							NodeFilter subFilterLink2 = new TagNameFilter("img");		
							Parser subParserLink2 = new Parser();
							subParserLink2.setResource(node3.toHtml());
							NodeList subListLink2 = subParserLink2.extractAllNodesThatMatch(subFilterLink2);

							ImageTag tag2 = (ImageTag) subListLink2.elementAt(0);
							String tString2 = "";
							if (tag2.getAttribute("alt") != null) {
								tString2 = tag2.getAttribute("alt");
							} else {
								Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
							}				
							bean.setChannelTitle(tString2);
							// A row is added only after both lookups succeed; a missing link or
							// image throws, and the row is dropped by the catch below.
							templist.add(bean);
							Logs.e("jsx====tString2===", tString2+"www");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logs.e("jsx==Exception222", e.toString()+"");
					} 		

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("jsx==Exception", e.toString()+"");
		}
		mSearchChannelBeans = templist;
		// Records which page this fetch belonged to; the page index also travels in the message.
		netIndex = index;
		Message msg = new Message();
		msg.arg1 = index;
		// An empty list, including one left empty by a failed request, goes to 1015 so only this
		// page's spinner is cleared.
		if (mSearchChannelBeans == null||mSearchChannelBeans.size()==0) {
			msg.what = 1015;
			handler.sendMessage(msg);
			return;
		}		
		msg.what = 1004;
		handler.sendMessage(msg);	
	}

	/**
	 * Asks for confirmation before deleting all history. On confirm it deletes the entries stored
	 * under SEARCH_BY_CONTENT, reloads the now-current list into the adapter and closes the DAO.
	 */
	private void setDialog(final String type) {
		new AlertDialog.Builder(that)
		.setTitle(R.string.quit_hit)
		.setMessage(R.string.search_clear)
		.setPositiveButton(R.string.clear,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				SearchHisDao dao = new SearchHisDao(that);
				dao.deleteAll(SEARCH_BY_CONTENT);
				mContentSearchHisAdapter.setItems(dao.queryInfos(SEARCH_BY_CONTENT));
				mContentSearchHisAdapter.notifyDataSetChanged();
				dao.close();
			}
		})
		.setNegativeButton(
				R.string.quit_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Plays the click animation first and acts when it ends. The current page's category fragment,
	 * checked in the same order as in loading, picks the handler, and the row position is reduced
	 * by one before it indexes the bean list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		LemonAnimationUtils.doingClickAnimation(view,
				new LemonAnimationUtils.DoingAnimationListener() {

			@Override
			public void onDoingAnimationEnd() {
				// Any exception while routing, for example an out-of-range index, is swallowed, so
				// the tap does nothing.
				try {
					if(mPathUrlCat.get(cuIndex).getUrl().contains(mSearchChannelType)){
						onClickChannel(position-1);

					}else if(mPathUrlCat.get(cuIndex).getUrl().contains(mSearchDSJType)){
						onClikDsj(position-1);
					}else if(mPathUrlCat.get(cuIndex).getUrl().contains(mSearchDYType)){
						onClikDy(position-1);
					}else if(mPathUrlCat.get(cuIndex).getUrl().contains(mSearchZYLMType)){
						onClikZylm(position-1);
					}else if(mPathUrlCat.get(cuIndex).getUrl().contains(mSearchEPGType)){
						onClikEpg(position-1);
					}else if(mPathUrlCat.get(cuIndex).getUrl().contains(mSearchMXType)){
						onClikPeople(position-1);
					}
				} catch (Exception e) {

				}
			}
		});
	}
	/**
	 * A channel row opens the guide activity for that channel. Other rows open their program link
	 * through the external-page flow, and only when StringTools.isEqualOne accepts
	 * isShowRemoveAd().
	 */
	protected void onClikEpg(int i) {
		SearchEpgBean bean = mSearchEpgBeans.get(i);
		if (bean.isChannel()) {
			// Starts from the built-in default id and replaces it when the channel link can be
			// split.
			String id = "/AHTV-AHTV1";
			String s = "http://www.tvmao.com"+bean.getChannelId();
			try {
				// The id comes from the path after "program". For example, "x/program/A/B/c"
				// splits to "/A/B/c", then to "", "A", "B", "c", giving "/A-B". A null or short
				// link throws, and the default stays.
				String[] tStrings2 = bean.getChannelId().split("program")[1].split("/");
				id = "/"+ tStrings2[1]+"-"+tStrings2[2];
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logs.e("jsxnew==id==", id);
			String url = "http://www.tvmao.com/program"+id;
			

			// A missing or empty channel link falls back to the default guide URL even if an id
			// was parsed.
			if (bean.getChannelId() == null || bean.getChannelId().equals("")) {
				url = "http://www.tvmao.com/program/AHTV-AHTV1";
			} else {
				url = "http://www.tvmao.com/program"+id;			
			}

			String dateString = StringTools.getDateString(mainApplication.getCurTime());
			Intent intent = new Intent(); 

			intent.putExtra("TvMao_ChannelId", id);

			intent.putExtra("TvMao_ChannelTitle", bean.getChannelName());
			// The URL is passed with a trailing "-". The log line beside it shows the form
			// "<url>-<date>.html".
			intent.putExtra("TvMao_ChannelUrl", url+"-");
			intent.putExtra("TvMao_ISGAT", true);

			Logs.e("jsx====url+dateString===", "111111111" + url+"-" + dateString + ".html" );
			intent.setClass(that, TvMaoEpgActivity.class);
			startActivity(intent);			

		} else {
			// External pages open only when isShowRemoveAd passes StringTools.isEqualOne, and only
			// if the row has a URL; otherwise the tap does nothing.
			if(StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
				if(bean.getEpgUrl()!=null){
					// When MainActivityNew.llqAd is non-empty, the install prompt is shown instead
					// of opening the page directly.
					if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
						showUcDialog(bean.getEpgUrl(),bean.getEpgName());
					}else{
						// Calls JarLib.showBrowser with the URL, then starts AdActivity with the
						// same URL and title.
						JarLib.showBrowser(that, bean.getEpgUrl());
						Intent intent = new Intent(that, AdActivity.class);
						intent.putExtra("url", bean.getEpgUrl());
						intent.putExtra("title", bean.getEpgName());
						startActivity(intent);
					}					
				}
			}

		}
	}

	/**
	 * Same gated flow as the program rows, using the person's URL and name.
	 */
	protected void onClikPeople(int i) {
		PeopleBean bean = mPeopleBeans.get(i);
		if(StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
			if(bean.getUrl()!=null){
				if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
					showUcDialog(bean.getUrl(),bean.getName());
				}else{
					JarLib.showBrowser(that, bean.getUrl());
					Intent intent = new Intent(that, AdActivity.class);
					intent.putExtra("url", bean.getUrl());
					intent.putExtra("title", bean.getName());
					startActivity(intent);
				}					
			}

		}
	}
	/**
	 * Same gated flow, using the row's link and title; the rows come from getSearchZYLM.
	 */
	protected void onClikZylm(int i) {
		DSJBean bean = mZylmBeans.get(i);
		if(StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
			if(bean.getLink()!=null){
				if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
					showUcDialog(bean.getLink(),bean.getTitle());
				}else{
					JarLib.showBrowser(that, bean.getLink());
					Intent intent = new Intent(that, AdActivity.class);
					intent.putExtra("url", bean.getLink());
					intent.putExtra("title", bean.getTitle());
					startActivity(intent);
				}					
			}

		}
	}


	/**
	 * Non-cancelable prompt. The first button only closes it. The second passes
	 * MainActivityNew.llqAd to JarLib.downloadAd and then opens the given URL and title in
	 * AdActivity.
	 */
	protected void showUcDialog(final String url,final String title) {
		AlertDialog.Builder builder=new AlertDialog.Builder(that);
		builder.setCancelable(false);
		builder.setTitle("观看确认").setMessage("流量本内容需要访问网络，建议您先安装相关插件，速度更快更省流量。下载安装后精彩内容即可呈现！").setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("安装",  new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				JarLib.downloadAd(that,MainActivityNew.llqAd);
				Intent intent = new Intent(that, AdActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		}).show();
	}
	/**
	 * Same gated flow, using rows from getSearchDY.
	 */
	protected void onClikDy(int i) {
		DSJBean bean = mDyBeans.get(i);
		if(StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
			if(bean.getLink()!=null){
				if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
					showUcDialog(bean.getLink(),bean.getTitle());
				}else{
					JarLib.showBrowser(that, bean.getLink());
					Intent intent = new Intent(that, AdActivity.class);
					intent.putExtra("url", bean.getLink());
					intent.putExtra("title", bean.getTitle());
					startActivity(intent);
				}					
			}
		}
	}

	/**
	 * Same gated flow, using rows from getSearchDSJ.
	 */
	protected void onClikDsj(int i) {
		DSJBean bean = mDSJBeans.get(i);
		if(StringTools.isEqualOne(mainApplication.isShowRemoveAd())){
			if(bean.getLink()!=null){
				if(StringTools.isNotEmpty(MainActivityNew.llqAd)){
					showUcDialog(bean.getLink(),bean.getTitle());
				}else{
					JarLib.showBrowser(that, bean.getLink());
					Intent intent = new Intent(that, AdActivity.class);
					intent.putExtra("url", bean.getLink());
					intent.putExtra("title", bean.getTitle());
					startActivity(intent);
				}					
			}

		}
	}
	/**
	 * Opens the guide activity for a scraped channel unless the bean is flagged as an ad. The id
	 * and URL are built exactly as in onClikEpg, from the channel link set by getSearchChannel.
	 */
	protected void onClickChannel(int position) {
		TvmaoPlayingBean bean = mSearchChannelBeans.get(position);
		if (!bean.isAd()) {
			String id = "/AHTV-AHTV1";
			String s = "http://www.tvmao.com"+bean.getNextUrl();
			try {
				// Split as in onClikEpg: "x/program/A/B/c" gives "/A-B", and any failure keeps the
				// default id.
				String[] tStrings2 = bean.getChannelId().split("program")[1].split("/");
				id = "/"+ tStrings2[1]+"-"+tStrings2[2];
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logs.e("jsxnew==id==", id);
			String url = "http://www.tvmao.com/program"+id;
			

			if (bean.getChannelId() == null || bean.getChannelId().equals("")) {
				url = "http://www.tvmao.com/program/AHTV-AHTV1";
			} else {
				url = "http://www.tvmao.com/program"+id;			
			}

			String dateString = StringTools.getDateString(mainApplication.getCurTime());
			Intent intent = new Intent(); 

			intent.putExtra("TvMao_ChannelId", id);

			// The title passed on is the image alt text stored by getSearchChannel.
			intent.putExtra("TvMao_ChannelTitle", bean.getChannelTitle());
			intent.putExtra("TvMao_ChannelUrl", url+"-");
			intent.putExtra("TvMao_ISGAT", true);

			Logs.e("jsx====url+dateString===", "111111111" + url+"-" + dateString + ".html" );
			intent.setClass(that, TvMaoEpgActivity.class);
			startActivity(intent);
		}
	}


	/**
	 * Worker-thread scraper for table t_q_tab_drama. Each child row gives one DSJBean with image,
	 * title, link and detail. The list is published to mDSJBeans and 1006 sent, or 1015 when
	 * empty.
	 */
	protected void getSearchDSJ(String url,int index) {
		Logs.e("jsx==getSearchDSJ=", url);
		List<DSJBean> templist = new ArrayList<DSJBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("table"), new HasAttributeFilter("id", "t_q_tab_drama"));			
			URL realUrl = new URL(url);			
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"); 
			httpURLConnection.setRequestProperty("Referer", "http://m.tvmao.com/");
			httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"); 
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpURLConnection);
			parser.setEncoding("utf-8");
			NodeList list = parser.extractAllNodesThatMatch(filter);
			Logs.e("jsx==", list.toString());
			for (int i = 0; i < list.size(); i++) {
				Logs.e("jsx====list.size()===", list.size()+"");
				Tag node = ((Tag) list.elementAt(i));
				// Every child is tried. A child with no image throws at the attribute read and is
				// dropped by the outer catch, which skips non-row children.
				for(int j=0;j<node.getChildren().size();j++){
					Logs.e("jsx====node.getChildren().size()===", node.getChildren().size()+"===="+j);
					try {
						DSJBean bean = new DSJBean();

						Node  node2 = node.getChildren().elementAt(j);
						Logs.e("jsx====node2.toHtml()===", node2.toHtml()+"===="+j);
						NodeFilter subFilterLink2 = new TagNameFilter("img");		
						Parser subParserLink2 = new Parser();
						subParserLink2.setResource(node2.toHtml());
						NodeList subListLink2 = subParserLink2.extractAllNodesThatMatch(subFilterLink2);
						ImageTag tag2 = (ImageTag) subListLink2.elementAt(0);
						String tString2 = "";
						if (tag2.getAttribute("src") != null) {
							tString2 = tag2.getAttribute("src");
						} else {
							Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
						}	
						bean.setImg(tString2);
						// The title is the text of the row's div elements with class green, and
						// the link is taken from inside those same divs.
						NodeFilter filterName = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("class", "green"));			
						Parser parserName = new Parser(node2.toHtml());
						parserName.setEncoding(parserName.getEncoding());
						NodeList lisNamet = parserName.extractAllNodesThatMatch(filterName);
						String title = lisNamet.asString();
						bean.setTitle(title);
						Logs.e("jsx==title==", title+"html");
						Logs.e("jsx====lisNamet===", "3333333" + lisNamet.toHtml());

						// A missing link only leaves the bean's link unset; the row is still kept.
						try {
							NodeFilter subFilterLink1 = new TagNameFilter("a");		
							Parser subParserLink1 = new Parser();
							subParserLink1.setResource(lisNamet.toHtml());
							NodeList subListLink1 = subParserLink1.extractAllNodesThatMatch(subFilterLink1);
							LinkTag tag1 = (LinkTag) subListLink1.elementAt(0);
							String tString1 = "";
							if (tag1.getAttribute("href") != null) {
								tString1 = tag1.getAttribute("href");
							} else {
								Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
							}
							bean.setLink("http://m.tvmao.com"+tString1);
							Logs.e("jsx==setLink==", tString1+"html");
						} catch (Exception e1) {
						}
						try {
							NodeFilter filter3 = new TagNameFilter("div");			
							Parser parserName3 = new Parser(node2.toHtml());
							NodeList lisNamet3 = parserName3.extractAllNodesThatMatch(filter3);
							Logs.e("jsx==listName3=size=",lisNamet3.size()+"html");
							String title3 = "";
							try {
								// The detail joins the text of every div from the fourth on, each
								// with a leading space. For example, divs 0 to 5 give " d3 d4 d5",
								// and a row with three or fewer divs gets an empty detail.
								for(int k=3;k<lisNamet3.size();k++){
									Node  node9 = lisNamet3.elementAt(k);
									NodeFilter filter9 = new TagNameFilter("div");			
									Parser parserName9 = new Parser(node9.toHtml());
									NodeList lisNamet9 = parserName9.extractAllNodesThatMatch(filter9);
									title3 = title3+" "+lisNamet9.asString();
									Logs.e("jsx==listName3.elementAt(k).toHtml()==", lisNamet3.elementAt(k).toHtml()+"html");
								}
							} catch (Exception e5) {
								bean.setDetail("详情");
							}
							// The joined text is stored even if the loop stopped early, and the
							// row is added only when this block finishes.
							bean.setDetail(title3);
							templist.add(bean);
							Logs.e("jsx==title3==", bean.getDetail()+"html");
						} catch (Exception e2) {
						}							
					} catch (Exception e3) {
					} 	
				}
			}
		} catch (Exception e4) {
		}
		// Replaces the whole list; the Handler passes it to mDSJAdapter on message 1006.
		mDSJBeans = templist;
		Message msg = new Message();
		msg.arg1 = index;
		if (mDSJBeans == null||mDSJBeans.size()==0) {
			msg.what = 1015;
			handler.sendMessage(msg);
			return;
		}
		msg.what = 1006;
		handler.sendMessage(msg);
	}
	/**
	 * Same scraping steps as getSearchDSJ, applied to table t_q_tab_movie. It fills mDyBeans and
	 * sends 1007, or 1015 when empty.
	 */
	private void getSearchDY( String url,int index) {
		Logs.e("jsx==getSearchDY=", url);
		List<DSJBean> templist = new ArrayList<DSJBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("table"), new HasAttributeFilter("id", "t_q_tab_movie"));			
			URL realUrl = new URL(url);			
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"); 
			httpURLConnection.setRequestProperty("Referer", "http://m.tvmao.com/");
			httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"); 
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpURLConnection);
			parser.setEncoding("utf-8");
			NodeList list = parser.extractAllNodesThatMatch(filter);
			Logs.e("jsx==", list.toString());
			for (int i = 0; i < list.size(); i++) {
				Logs.e("jsx====list.size()===", list.size()+"");
				Tag node = ((Tag) list.elementAt(i));
				for(int j=0;j<node.getChildren().size();j++){
					Logs.e("jsx====node.getChildren().size()===", node.getChildren().size()+"===="+j);
					try {
						DSJBean bean = new DSJBean();
						Node  node2 = node.getChildren().elementAt(j);
						Logs.e("jsx====node2.toHtml()===", node2.toHtml()+"===="+j);
						NodeFilter subFilterLink2 = new TagNameFilter("img");		
						Parser subParserLink2 = new Parser();
						subParserLink2.setResource(node2.toHtml());
						NodeList subListLink2 = subParserLink2.extractAllNodesThatMatch(subFilterLink2);
						ImageTag tag2 = (ImageTag) subListLink2.elementAt(0);
						String tString2 = "";
						if (tag2.getAttribute("src") != null) {
							tString2 = tag2.getAttribute("src");
						} else {
							Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
						}	
						bean.setImg(tString2);
						NodeFilter filterName = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("class", "green"));			
						Parser parserName = new Parser(node2.toHtml());
						parserName.setEncoding(parserName.getEncoding());
						NodeList lisNamet = parserName.extractAllNodesThatMatch(filterName);
						String title = lisNamet.asString();
						bean.setTitle(title);
						Logs.e("jsx==title==", title+"html");
						Logs.e("jsx====lisNamet===", "3333333" + lisNamet.toHtml());

						try {
							NodeFilter subFilterLink1 = new TagNameFilter("a");		
							Parser subParserLink1 = new Parser();
							subParserLink1.setResource(lisNamet.toHtml());
							NodeList subListLink1 = subParserLink1.extractAllNodesThatMatch(subFilterLink1);
							LinkTag tag1 = (LinkTag) subListLink1.elementAt(0);
							String tString1 = "";
							if (tag1.getAttribute("href") != null) {
								tString1 = tag1.getAttribute("href");
							} else {
								Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
							}
							bean.setLink("http://m.tvmao.com"+tString1);
							Logs.e("jsx==setLink==", tString1+"html");
						} catch (Exception e1) {
						}
						try {
							NodeFilter filter3 = new TagNameFilter("div");			
							Parser parserName3 = new Parser(node2.toHtml());
							NodeList lisNamet3 = parserName3.extractAllNodesThatMatch(filter3);
							Logs.e("jsx==listName3=size=",lisNamet3.size()+"html");
							String title3 = "";
							try {
								// Detail text, as in getSearchDSJ: the text of divs from index 3
								// on, each after a space.
								for(int k=3;k<lisNamet3.size();k++){
									Node  node9 = lisNamet3.elementAt(k);
									NodeFilter filter9 = new TagNameFilter("div");			
									Parser parserName9 = new Parser(node9.toHtml());
									NodeList lisNamet9 = parserName9.extractAllNodesThatMatch(filter9);
									title3 = title3+" "+lisNamet9.asString();
									Logs.e("jsx==listName3.elementAt(k).toHtml()==", lisNamet3.elementAt(k).toHtml()+"html");
								}
							} catch (Exception e5) {
								bean.setDetail("详情");
							}
							bean.setDetail(title3);
							templist.add(bean);
							Logs.e("jsx==title3==", bean.getDetail()+"html");
						} catch (Exception e2) {
						}
					} catch (Exception e3) {
						
					} 	

				}
			}
		} catch (Exception e4) {
			
		}
		// Published for showDYResult and onClikDy, which index it by row position.
		mDyBeans = templist;
		Message msg = new Message();
		msg.arg1 = index;
		if (mDyBeans == null||mDyBeans.size()==0) {
			msg.what = 1015;
			handler.sendMessage(msg);
			return;
		}
		msg.what = 1007;
		handler.sendMessage(msg);
	}
	/**
	 * Same scraping steps as getSearchDSJ, applied to table t_q_tab_tvc. It fills mZylmBeans and
	 * sends 1008, or 1015 when empty.
	 */
	private void getSearchZYLM(String url ,int index) {
		Logs.e("jsx==getSearchZYLM=", url);
		List<DSJBean> templist = new ArrayList<DSJBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("table"), new HasAttributeFilter("id", "t_q_tab_tvc"));			
			URL realUrl = new URL(url);			
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"); 
			httpURLConnection.setRequestProperty("Referer", "http://m.tvmao.com/");
			httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"); 
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpURLConnection);
			parser.setEncoding("utf-8");
			NodeList list = parser.extractAllNodesThatMatch(filter);
			Logs.e("jsx==", list.toString());
			for (int i = 0; i < list.size(); i++) {
				Logs.e("jsx====list.size()===", list.size()+"");
				Tag node = ((Tag) list.elementAt(i));
				for(int j=0;j<node.getChildren().size();j++){
					Logs.e("jsx====node.getChildren().size()===", node.getChildren().size()+"===="+j);
					try {
						DSJBean bean = new DSJBean();
						Node  node2 = node.getChildren().elementAt(j);
						Logs.e("jsx====node2.toHtml()===", node2.toHtml()+"===="+j);
						NodeFilter subFilterLink2 = new TagNameFilter("img");		
						Parser subParserLink2 = new Parser();
						subParserLink2.setResource(node2.toHtml());
						NodeList subListLink2 = subParserLink2.extractAllNodesThatMatch(subFilterLink2);
						ImageTag tag2 = (ImageTag) subListLink2.elementAt(0);
						String tString2 = "";
						if (tag2.getAttribute("src") != null) {
							tString2 = tag2.getAttribute("src");
						} else {
							Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
						}	
						bean.setImg(tString2);
						NodeFilter filterName = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("class", "green"));			
						Parser parserName = new Parser(node2.toHtml());
						parserName.setEncoding(parserName.getEncoding());
						NodeList lisNamet = parserName.extractAllNodesThatMatch(filterName);
						String title = lisNamet.asString();
						bean.setTitle(title);
						Logs.e("jsx==title==", title+"html");
						Logs.e("jsx====lisNamet===", "3333333" + lisNamet.toHtml());

						try {
							NodeFilter subFilterLink1 = new TagNameFilter("a");		
							Parser subParserLink1 = new Parser();
							subParserLink1.setResource(lisNamet.toHtml());
							NodeList subListLink1 = subParserLink1.extractAllNodesThatMatch(subFilterLink1);
							LinkTag tag1 = (LinkTag) subListLink1.elementAt(0);
							String tString1 = "";
							if (tag1.getAttribute("href") != null) {
								tString1 = tag1.getAttribute("href");
							} else {
								Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
							}
							bean.setLink("http://m.tvmao.com"+tString1);
							Logs.e("jsx==setLink==", tString1+"html");
						} catch (Exception e1) {
						}
						try {
							NodeFilter filter3 = new TagNameFilter("div");			
							Parser parserName3 = new Parser(node2.toHtml());
							NodeList lisNamet3 = parserName3.extractAllNodesThatMatch(filter3);
							Logs.e("jsx==listName3=size=",lisNamet3.size()+"html");
							String title3 = "";
							try {
								// Divs from index 3 on make up the detail, as in the other table
								// scrapers.
								for(int k=3;k<lisNamet3.size();k++){
									Node  node9 = lisNamet3.elementAt(k);
									NodeFilter filter9 = new TagNameFilter("div");			
									Parser parserName9 = new Parser(node9.toHtml());
									NodeList lisNamet9 = parserName9.extractAllNodesThatMatch(filter9);
									title3 = title3+" "+lisNamet9.asString();
									Logs.e("jsx==listName3.elementAt(k).toHtml()==", lisNamet3.elementAt(k).toHtml()+"html");
								}
							} catch (Exception e5) {
								bean.setDetail("详情");
							}
							bean.setDetail(title3);
							templist.add(bean);
							Logs.e("jsx==title3==", bean.getDetail()+"html");
						} catch (Exception e2) {
						}

					} catch (Exception e3) {

					} 	

				}
			}
		} catch (Exception e4) {
			
		}
		// Published for showZylmResult and onClikZylm.
		mZylmBeans = templist;
		Message msg = new Message();
		msg.arg1 = index;
		if (mZylmBeans == null||mZylmBeans.size()==0) {
			msg.what = 1015;
			handler.sendMessage(msg);
			return;
		}
		msg.what = 1008;
		handler.sendMessage(msg);
	}

	/**
	 * Scrapes every ul on the page but keeps only those whose markup contains class="date". Each
	 * child becomes a channel header or a program entry. It fills mSearchEpgBeans and sends 1009,
	 * or 1015 when empty.
	 */
	private void getSearchEPG(String url ,int index) {
		Logs.e("jsx==getSearchEPG=", url);
		List<SearchEpgBean> templist = new ArrayList<SearchEpgBean>();
		try {
			NodeFilter filter = new TagNameFilter("ul");			
			URL realUrl = new URL(url);			
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"); 
			httpURLConnection.setRequestProperty("Referer", "http://m.tvmao.com/");
			httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"); 
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpURLConnection);
			parser.setEncoding("utf-8");			
			NodeList list = parser.extractAllNodesThatMatch(filter);
			for (int i = 0; i < list.size(); i++) {
				Logs.e("jsx====list.size()===", list.size()+"");
				Tag node = ((Tag) list.elementAt(i));
				String tag = node.toString();
				// The tag's text form is tested for the date class; every other ul on the page is
				// ignored.
				if(tag==null||tag.contains("class=\"date\"")){
					// Unlike the table scrapers, children are not wrapped one by one. A parser
					// error here ends the whole scan, but rows already collected are kept.
					for(int j=0;j<node.getChildren().size();j++){
						Logs.e("jsx====node.getChildren().size()===", node.getChildren().size()+"===="+j);
						SearchEpgBean bean = new SearchEpgBean();
						Node  node2 = node.getChildren().elementAt(j);
						Logs.e("jsx====node2.toHtml()===", node2.toHtml()+"===="+j);
						// A child holding an h3 is a channel header: its li text is the channel
						// name and its first link the channel id. onClikEpg treats such beans as
						// channels.
						if (node2.toHtml().contains("<h3>")) {
							bean.setChannel(true);
							NodeFilter filterChannelName = new TagNameFilter("li");			
							Parser parserChannelName = new Parser(node2.toHtml());
							parserChannelName.setEncoding(parserChannelName.getEncoding());
							NodeList listChannelName = parserChannelName.extractAllNodesThatMatch(filterChannelName);
							bean.setChannelName(listChannelName.asString());
							Logs.e("jsxnew==listChannelName.asString())=", listChannelName.asString()+"name");
							try {
								NodeFilter subFilterLink1 = new TagNameFilter("a");		
								Parser subParserLink1 = new Parser();
								subParserLink1.setResource(node2.toHtml());
								NodeList subListLink1 = subParserLink1.extractAllNodesThatMatch(subFilterLink1);
								LinkTag tag1 = (LinkTag) subListLink1.elementAt(0);
								String tString1 = "";
								if (tag1.getAttribute("href") != null) {
									tString1 = tag1.getAttribute("href");
								} else {
									Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
								}
								bean.setChannelId("http://m.tvmao.com"+tString1);
							} catch (Exception e1) {
							}
						} else {
							// Any other child is a program entry: its li text is the name and its
							// first link becomes the epgUrl opened by onClikEpg.
							bean.setChannel(false);
							NodeFilter filterEpgName = new TagNameFilter("li");			
							Parser parserEpgName = new Parser(node2.toHtml());
							parserEpgName.setEncoding(parserEpgName.getEncoding());
							NodeList listEpgName = parserEpgName.extractAllNodesThatMatch(filterEpgName);
							bean.setEpgName(listEpgName.asString());
							Logs.e("jsxnew==listEpgName.asString())=", listEpgName.asString()+"name");
							try {
								NodeFilter subFilterLink1 = new TagNameFilter("a");		
								Parser subParserLink1 = new Parser();
								subParserLink1.setResource(node2.toHtml());
								NodeList subListLink1 = subParserLink1.extractAllNodesThatMatch(subFilterLink1);
								LinkTag tag1 = (LinkTag) subListLink1.elementAt(0);
								String tString1 = "";
								if (tag1.getAttribute("href") != null) {
									tString1 = tag1.getAttribute("href");
								} else {
									Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
								}
								Logs.e("jsxnew==listlink1=", tString1+"url");
								bean.setEpgUrl("http://m.tvmao.com"+tString1);
							} catch (Exception e1) {
							}

						}		
						// Added whether or not a link was found, so an entry can have a name and a
						// null URL; onClikEpg then does nothing for that entry.
						templist.add(bean);	
					}
				}		
			}
		} catch (Exception e4) {
			
		}
		mSearchEpgBeans = templist;
		Message msg = new Message();
		msg.arg1 = index;
		if (mSearchEpgBeans == null||mSearchEpgBeans.size()==0) {
			msg.what = 1015;
			handler.sendMessage(msg);
			return;
		}
		msg.what = 1009;
		handler.sendMessage(msg);
	}
	/**
	 * Worker-thread scraper for table t_q_tab_star. Each child becomes a PeopleBean with image,
	 * name and URL. It fills mPeopleBeans and sends 1010, or 1015 when empty.
	 */
	private void getSearchPeople(String url ,int index) {
		Logs.e("jsx==getSearchPeople=", url);
		List<PeopleBean> templist = new ArrayList<PeopleBean>();
		try {
			NodeFilter filter = new AndFilter(new TagNameFilter("table"), new HasAttributeFilter("id", "t_q_tab_star"));			
			URL realUrl = new URL(url);			
			HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"); 
			httpURLConnection.setRequestProperty("Referer", "http://m.tvmao.com/");
			httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"); 
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			Parser parser = new Parser(httpURLConnection);
			parser.setEncoding("utf-8");
			NodeList list = parser.extractAllNodesThatMatch(filter);
			for (int i = 0; i < list.size(); i++) {
				Logs.e("jsx====list.size()===", list.size()+"");
				Tag node = ((Tag) list.elementAt(i));
				for(int j=0;j<node.getChildren().size();j++){
					Logs.e("jsx====node.getChildren().size()===", node.getChildren().size()+"===="+j);
					PeopleBean bean = new PeopleBean();
					try {
						Node  node2 = node.getChildren().elementAt(j);
						Logs.e("jsx====node2.toHtml()===", node2.toHtml()+"===="+j);
						// The image lookup has its own catch, so a row without an image keeps its
						// name and link.
						try {
							NodeFilter subFilterLink2 = new TagNameFilter("img");		
							Parser subParserLink2 = new Parser();
							subParserLink2.setResource(node2.toHtml());
							NodeList subListLink2 = subParserLink2.extractAllNodesThatMatch(subFilterLink2);
							ImageTag tag2 = (ImageTag) subListLink2.elementAt(0);
							String tString2 = "";
							if (tag2.getAttribute("src") != null) {
								tString2 = tag2.getAttribute("src");
							} else {
								Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
							}	
							// Asks for a larger picture by rewriting the size in the URL. For
							// example, ".../p_60x80.jpg" becomes ".../p_120x160.jpg"; a URL
							// without "60x80" is unchanged.
							tString2 = tString2.replace("60x80", "120x160");
							bean.setImg(tString2);
							Logs.e("jsx==setLink2==", tString2+"html");
						} catch (Exception e) {
						}
						NodeFilter filterName = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("class", "green"));			
						Parser parserName = new Parser(node2.toHtml());
						parserName.setEncoding(parserName.getEncoding());
						NodeList lisNamet = parserName.extractAllNodesThatMatch(filterName);
						String title = lisNamet.asString();
						bean.setName(title);
						Logs.e("jsx==title==", title+"html");
						Logs.e("jsx====lisNamet===", "3333333" + lisNamet.toHtml());

						try {
							NodeFilter subFilterLink1 = new TagNameFilter("a");		
							Parser subParserLink1 = new Parser();
							subParserLink1.setResource(lisNamet.toHtml());
							NodeList subListLink1 = subParserLink1.extractAllNodesThatMatch(subFilterLink1);
							LinkTag tag1 = (LinkTag) subListLink1.elementAt(0);
							String tString1 = "";
							if (tag1.getAttribute("href") != null) {
								tString1 = tag1.getAttribute("href");
							} else {
								Logs.e("jsx====tag.getAttribute(href) ==== null", "tag.getAttribute(href) == null");
							}
							Logs.e("jsx==setLink==", tString1+"html");
							bean.setUrl("http://m.tvmao.com"+tString1);
						} catch (Exception e1) {
						}	
						// Added once the name step succeeds, even if the link lookup failed;
						// onClikPeople then finds a null URL and does nothing.
						templist.add(bean);
					} catch (Exception e3) {

					} 		

				}
			}
		} catch (Exception e4) {

		}
		// Published for showPeopleResult and onClikPeople.
		mPeopleBeans = templist;
		Message msg = new Message();
		msg.arg1 = index;
		if (mPeopleBeans == null||mPeopleBeans.size()==0) {
			msg.what = 1015;
			handler.sendMessage(msg);
			return;
		}
		msg.what = 1010;
		handler.sendMessage(msg);
	}
	/**
	 * Reads the stream line by line with the platform default charset and appends the lines
	 * without their line breaks, so the HTML comes back as one line. On a read error it returns
	 * what was read so far, and the stream is closed in every case.
	 */
	private String convertStreamToString(InputStream is) {  
		BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 
		StringBuilder sb = new StringBuilder();  
		String line = null;  
		try {  
			while ((line = reader.readLine()) != null) {  
				sb.append(line);  
			}  
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally {  
			try {  
				is.close();  
			} catch (IOException e) {  
				e.printStackTrace();  
			}  
		}  
		return sb.toString(); 
	}  
}

/*
 * Shows a tabbed pager of video grids for the item picked on the previous screen, and each tab
 * pages through its own list from the server. initData requests the tab list by the uuid extra,
 * and its callback keeps the DyTabBean, copies the tab names into mTitleList and calls
 * initViewPager. initViewPager builds a page view, grid, adapter, page counter and result slot for
 * each tab, all at the same index, and loads a tab's first page when that tab is selected without
 * stored items. Later pages come through each grid's load-more listener into getMoreTabInfor,
 * which appends them to the tab's stored result. mCurrentPager ties grid taps, load-more requests
 * and the count label to the selected tab.
 */
package cn.bririrel.activity.gkk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.command.AbstractCommand;
import cn.ixtato.command.ICallBack;
import cn.ixtato.command.dy.DyTabCommand;
import cn.ixtato.command.dy.DyTabDateCommand;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.ixtato.views.loadmoregridview.PagingGridView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.adapter.dianying.DyFilterAdapter;
import cn.bririrel.adapter.dianying.MyPagingAdaper;
import cn.bririrel.beans.dianying.DyTabBean;
import cn.bririrel.beans.dianying.DyTabDateBean;
import cn.bririrel.beans.dianying.DyTabItem;
import cn.bririrel.log.Logs;
import cn.bririrel.services.MainService;
import cn.selnonor.btzztqq.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GkkDetailActivity extends BaseActivity {
	private Context that;
	/**
	 * For each tab, the last page number the server reported; 0 means nothing has loaded yet, and
	 * load-more asks for pn + 1.
	 */
	private int[] pn;
	private int type;

	private MainApplication mainApplication;
    private TabPageIndicator mTabPageIndicator;
    private LinearLayout mLoadingLayout;
    private TextView mCounTextView;
    private ViewPager mViewPager;
    private LinearLayout[] mLoadingLayouts;
    private RelativeLayout mFilterHeadRelativeLayout;
    private PagingGridView[] mGridViews;
    private MyPagingAdaper[] mAdapters;
    private MyPagerAdapter mMyPagerAdapter;
    private DyFilterAdapter mLanmuFilterAdapter;
    private int mTotalPager;
    /**
     * Index of the selected tab, set only in onPageSelected; the click and load-more listeners of
     * every grid read it rather than their own loop index.
     */
    private int mCurrentPager = 0;
    private List<String> mTitleList = new ArrayList<String>();
    /**
     * For each tab, the first-page result, and later pages are appended to its item list. A null
     * slot means that tab's first page has not arrived yet.
     */
    private DyTabDateBean[] mSectionBeanMap;
    private DyTabBean mDyTabBean;
    private int mSearchPn = 0;
    LayoutInflater mLayoutInflater;
    List<View> viewList;
	private String mTitle,uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gkk_detail);
		mainApplication = (MainApplication) getApplication();
		mLayoutInflater = getLayoutInflater();
		that = this;
		// Defaults to -1 when absent. With -101, tab 0 uses the videolistforsecond endpoint
		// instead of itemvideos.action.
		type = getIntent().getIntExtra("type", -1);
		mTitle = getIntent().getStringExtra("title");
		uuid = getIntent().getStringExtra("uuid");
		initView();
		initAction();
		initData();
	}
	
	protected void initData() {
		String url = MainApplication.urlHead + "second.action?uuid="+uuid+"&"
				+ "version=" + MainApplication.version + "&channel=91vst";
		getTabDateInfo(url);
	}
	
	private void getTabDateInfo(String url) {
		Logs.e("jsx=getTabDateInfo==", url + "");
		DyTabCommand cmd = new DyTabCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<DyTabBean>() {
			@Override
			public void callBack(AbstractCommand<DyTabBean> command,
					DyTabBean result, Exception ex) {
				if (result != null && result.getDyTabItems() != null) {
					mDyTabBean = result;
					List<DyTabItem> list = result.getDyTabItems();
					// The list is cleared rather than replaced when present, because
					// MyPagerAdapter.getPageTitle reads this same list.
					if (mTitleList != null){
						mTitleList.clear();
					} else {
						mTitleList = new ArrayList<String>();
					}
					for (int i = 0; i < list.size(); i++) {
						mTitleList.add(list.get(i).getName());
					}
					initViewPager();
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

    protected void initViewPager() {
    	// Hides the shared loading layout; each page has its own loading layout, which is hidden
    	// when that page's first result arrives.
    	mLoadingLayout.setVisibility(View.GONE);
    	mViewPager.setVisibility(View.VISIBLE);
    	viewList = new ArrayList<View>();
		// The tab count sets the size of every per-tab array below, and index i in each array
		// refers to tab i and to page i of viewList.
		mTotalPager = mTitleList.size();
		pn = new int[mTotalPager];
		mGridViews = new PagingGridView[mTotalPager];
		mAdapters = new MyPagingAdaper[mTotalPager];
		mLoadingLayouts = new LinearLayout[mTotalPager];
		mSectionBeanMap = new DyTabDateBean[mTotalPager];
		for(int i=0; i<mTotalPager; i++){
			pn[i] = 0;
			mAdapters[i] = new MyPagingAdaper(GkkDetailActivity.this, type);
			LinearLayout view_temp = (LinearLayout) mLayoutInflater.inflate(R.layout.dy_pager,null);
			LinearLayout loadingTemp = (LinearLayout)view_temp.findViewById(R.id.detail_loading_linear_layout);
			mGridViews[i] = (PagingGridView) view_temp.findViewById(R.id.pgvDy);
			// Each grid starts out expecting more items, and onFinishLoading later passes false
			// once the last page is reached.
			mGridViews[i].setHasMoreItems(true);
			mGridViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				
					Intent intent = new Intent();
					// The position indexes the selected tab's stored result, whose item list grows
					// by the same pages that the grid receives.
					intent.putExtra("pid", mSectionBeanMap[mCurrentPager].getItems().get(position).getUuid());
					intent.putExtra("title", mSectionBeanMap[mCurrentPager].getItems().get(position).getTitle());
					intent.putExtra("cid", type);
					intent.setClass(that, VstVodPlayActivity.class);
					startActivity(intent);
				}
			});
			viewList.add(view_temp);
			mLoadingLayouts[i] = loadingTemp;
			mGridViews[i].setAdapter(mAdapters[i]);
			mGridViews[i].setNumColumns(3);
			mGridViews[i].setPagingableListener(new PagingGridView.Pagingable() {
		
				@Override
				public void onLoadMoreItems() {
					// A tab with no name, or with the name literal checked below, is fetched by
					// the activity's own uuid instead of by its link.
					String theuuid = mDyTabBean.getDyTabItems().get(mCurrentPager).getLink();
					String name = mDyTabBean.getDyTabItems().get(mCurrentPager).getName();
					if(name ==null || name.equals("全部")){
						theuuid = uuid;
					}
					String url = "";
					// Asks for the page after the last one reported; for example, pn 2 requests
					// pageNo=3. pn changes only when the response arrives.
					int tempPage = pn[mCurrentPager]+1;
					if(mCurrentPager == 0 && type == -101){
						url = MainApplication.urlHead + "videolistforsecond?count=60&pageNo="+tempPage+"&uuid="
								+ theuuid + "&area=all&"  + "version=" + MainApplication.version + "&channel=91vst";
						getMoreTabInfor(url, mCurrentPager);
					}else{		
						url = MainApplication.urlHead + "itemvideos.action?count=60&pageNo="+tempPage+"&uuid="
								+ theuuid + "&area=all&"  + "version=" + MainApplication.version + "&channel=91vst";
						getMoreTabInfor(url, mCurrentPager);
					}
				}
			});
		}
		
		mMyPagerAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(mMyPagerAdapter);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		
		ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				mCurrentPager = arg0;
				mViewPager.setVisibility(View.VISIBLE);
				// A tab that has stored, non-empty items only refreshes the count label; any other
				// tab has its first page requested. A tab whose first page came back empty is
				// therefore requested again each time it is selected.
				if(mSectionBeanMap[mCurrentPager]!=null && mSectionBeanMap[mCurrentPager].getItems()!=null && mSectionBeanMap[mCurrentPager].getItems().size() != 0){
					try {
						mDyTabBean.getDyTabItems().get(mCurrentPager).getTemplate();
					} catch (Exception e) {
					}
					// 到这里计数显示
					try {
						mCounTextView.setText("("+mSectionBeanMap[mCurrentPager].getTotalResults()+"部)");
					} catch (Exception e) {
					}
				} else {// 该页尚无数据，加载第一页
					// This local uuid shadows the field, so the fallback has to read
					// GkkDetailActivity.this.uuid explicitly.
					String uuid = mDyTabBean.getDyTabItems().get(mCurrentPager).getLink();
					String name = mDyTabBean.getDyTabItems().get(mCurrentPager).getName();
					if(name ==null || name.equals("全部")){
						uuid = GkkDetailActivity.this.uuid;
					}
					String url = "";
					if(mCurrentPager == 0 && type == -101){
						url = MainApplication.urlHead + "videolistforsecond?count=60&pageNo="+1+"&uuid="
								+ uuid + "&area=all&"  + "version=" + MainApplication.version + "&channel=91vst";
						getFirstTabInfor(url, mCurrentPager);
					}else{		
						url = MainApplication.urlHead + "itemvideos.action?count=60&pageNo="+1+"&uuid="
								+ uuid + "&area=all&"  + "version=" + MainApplication.version + "&channel=91vst";
						getFirstTabInfor(url, mCurrentPager);
					}
						
				}
			}
		};
		mTabPageIndicator.setOnPageChangeListener(pageChange);
		// No selection event fires for the starting tab, so tab 0 is loaded here, the way a
		// selection loads it.
		pageChange.onPageSelected(0);
    }

	
	
	/**
	 * Stores the first page as the tab's result, sets pn from the reported currPage and tells the
	 * grid whether more pages exist. For example, currPage 1 with totalPages 1 passes false, so
	 * load-more stops for that tab.
	 */
	private void getFirstTabInfor(String url , final int pageIndex ) {
		Logs.e("jsx=getFirstTabInfor==", url + "");
		DyTabDateCommand cmd = new DyTabDateCommand(url);
		cmd.addCallBack("getFavPlayingEpg", new ICallBack<DyTabDateBean>() {
			@Override
			public void callBack(AbstractCommand<DyTabDateBean> command,
					DyTabDateBean result, Exception ex) {
				if (result != null && result.getItems() != null) {
					mLoadingLayouts[pageIndex].setVisibility(View.GONE);
					pn[pageIndex] = result.getCurrPage();
					mSectionBeanMap[pageIndex] = result;
					if(pn[pageIndex] >= result.getTotalPages()){

						mGridViews[pageIndex].onFinishLoading(false, result.getItems());
					}else{
						mGridViews[pageIndex].onFinishLoading(true, result.getItems());
					}
					// pageIndex is fixed when the request is made, so the count label changes only
					// if that tab is still selected when the response arrives.
					if(pageIndex == mCurrentPager){
						mCounTextView.setText("("+mSectionBeanMap[pageIndex].getTotalResults()+"部)");
					}
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Appends a later page to the tab's stored item list. This requires getFirstTabInfor to have
	 * already filled mSectionBeanMap for that tab.
	 */
	private void getMoreTabInfor(String url , final int pageIndex ) {
		Logs.e("jsx=getMoreTabInfor==", url + "");
		DyTabDateCommand cmd = new DyTabDateCommand(url);
		cmd.addCallBack("getMoreTabInfor", new ICallBack<DyTabDateBean>() {
			@Override
			public void callBack(AbstractCommand<DyTabDateBean> command,
					DyTabDateBean result, Exception ex) {
				if (result != null && result.getItems() != null) {
					mLoadingLayouts[pageIndex].setVisibility(View.GONE);
					// For example, currPage 3 with totalPages 3 makes the check below pass false,
					// so the grid reports that it has no more items.
					pn[pageIndex] = result.getCurrPage();
					mSectionBeanMap[pageIndex].getItems().addAll(result.getItems());
					if(pn[pageIndex] >= result.getTotalPages()){
						mGridViews[pageIndex].onFinishLoading(false, result.getItems());
					}else{
						mGridViews[pageIndex].onFinishLoading(true, result.getItems());
					}
				}
				
			}
		});
		MainService.addTaskAtFirst(cmd);
	}
	
	protected void initAction() {
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText(mTitle);
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initView() {
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mCounTextView = (TextView) findViewById(R.id.tvCount);
		mLoadingLayout  = (LinearLayout) findViewById(R.id.loading_linear_layout);
	}

    /**
     * The pages are the pre-built views in viewList, added to and removed from the ViewPager by
     * position. Titles come from mTitleList, and the title is empty when the lookup throws.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> mViews = null;
        
        public MyPagerAdapter(List<View> views) {
            mViews = views;
        }
        public int getCount() {
            return mViews.size();
        }
        public CharSequence getPageTitle(int position) {
        	CharSequence pagerTitle = "";
        	try {
        		pagerTitle = mTitleList.get(position);
			} catch (Exception e) {
			}
            return pagerTitle;
          }
        
        /**
         * Each page's key object is the page view itself, because instantiateItem returns that
         * view.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View)mViews.get(position));
        }
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(mViews.get(position));
            return mViews.get(position);
        }
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
        /**
         * Returns null, and restoreState ignores its input, so no pager state is kept across a
         * save and restore.
         */
        public Parcelable saveState() {
            return null;
        }
        public void startUpdate(View view) {
        }
        public void finishUpdate(View view) {
        }
    }

}

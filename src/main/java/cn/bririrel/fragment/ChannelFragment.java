/*
 * Builds the channel tab when its view is created. initData makes one ListView page per group that
 * MainApplication holds, adds the province grid as the last page, and puts all pages under one
 * ViewPager with a TabPageIndicator. A channel row opens a guide screen with the channel's id,
 * title and p2p; a province cell opens TvMaoPlayingActivity for that province. setDestory tells
 * every list adapter to stop updating its rows.
 */
package cn.bririrel.fragment;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseFragment;
import cn.bririrel.activity.EpgActivity;
import cn.bririrel.activity.TvMaoPlayingActivity;
import cn.bririrel.activity.cntv.CntvEpgActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.beans.home.LiveChannelBean;
import cn.bririrel.beans.home.LiveHomeBean;
import cn.bririrel.utils.TvMaoContants;
import cn.ixtato.adapter.home.LiveListViewAdapter;
import cn.ixtato.adapter.home.ProviceCityAdapter;
import cn.ixtato.views.indicator.TabPageIndicator;
import cn.selnonor.btzztqq.R;

/**
 * The channel tab: a page for each group of the channel list that the splash screen stored
 * (each row with the programme on now and its picture; a row opens the channel's guide), and
 * the page of the provinces, which opens what a province's channels show now.
 */
public class ChannelFragment extends BaseFragment {

	private View mContainer;
	private ViewPager mPager;
	private TabPageIndicator mIndicator;
	/**
	 * mPages and mTitles run in step: index i is both a page and its tab title, so the two lists
	 * must be filled together.
	 */
	private final List<View> mPages = new ArrayList<View>();
	private final List<String> mTitles = new ArrayList<String>();
	/**
	 * Only the group pages have an adapter here, so this list holds one entry fewer than mPages;
	 * the province page has none.
	 */
	private final List<LiveListViewAdapter> mAdapters = new ArrayList<LiveListViewAdapter>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContainer = inflater.inflate(R.layout.fragment_live, container, false);
		initView();
		initData();
		return mContainer;
	}

	@Override
	protected void initView() {
		mPager = (ViewPager) mContainer.findViewById(R.id.pager);
		mIndicator = (TabPageIndicator) mContainer.findViewById(R.id.indicator);
	}

	@Override
	protected void initData() {
		// Cleared first so that a second call to initData rebuilds the pages instead of adding a
		// second copy of each.
		mPages.clear();
		mTitles.clear();
		mAdapters.clear();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		MainApplication app = (MainApplication) getActivity().getApplicationContext();
		for (LiveHomeBean group : app.getHomeBeans()) {
			// Final so that the click listener reads the same list that was handed to the adapter,
			// keeping click positions and rows in step.
			final List<LiveChannelBean> channels = group.getChannels();
			View page = inflater.inflate(R.layout.pager_live_collection_item, null);
			ListView list = (ListView) page.findViewById(R.id.live_collection_listview);
			LiveListViewAdapter adapter = new LiveListViewAdapter(getActivity(), true);
			adapter.setItems(channels);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LiveChannelBean channel = channels.get(position);
					if (!channel.isAd())
						openGuide(channel);
				}
			});
			mAdapters.add(adapter);
			mPages.add(page);
			mTitles.add(group.getTitle());
		}
		// Added after every group, so it is always the last tab.
		GridView provinces = (GridView) inflater.inflate(R.layout.provice_city_gridview_page, null);
		provinces.setAdapter(new ProviceCityAdapter(getActivity()));
		provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), TvMaoPlayingActivity.class);
				// position indexes proviceData and proviceCode in parallel, so the grid adapter
				// must list the provinces in that same order; the data address is playingUrl with
				// the province code appended.
				intent.putExtra("proviceName", TvMaoContants.proviceData[position]);
				intent.putExtra("dataUrl", TvMaoContants.playingUrl + TvMaoContants.proviceCode[position]);
				intent.putExtra("dataCode", TvMaoContants.proviceCode[position]);
				startActivity(intent);
			}
		});
		mPages.add(provinces);
		mTitles.add(getString(R.string.button_local_text));
		// Every page stays in mPages, so the adapter only attaches and detaches existing views and
		// never builds one.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mTitles.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view serves as its own key object, which is why instantiateItem
				// returns the view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Called after the adapter is set, because the indicator reads the page titles from it.
		mIndicator.setViewPager(mPager);
	}

	/** the channel's guide, as the favourite channels open it */
	private void openGuide(LiveChannelBean channel) {
		Intent intent = new Intent();
		intent.putExtra("channelId", channel.getChannelId());
		intent.putExtra("channelTitle", channel.getTitle());
		intent.putExtra("p2p", channel.getP2p());
		// The static isCntvMode flag, read at click time, picks the guide screen; both screens get
		// the same three extras.
		intent.setClass(getActivity(), MainActivityNew.isCntvMode ? CntvEpgActivity.class : EpgActivity.class);
		startActivity(intent);
	}

	/** the app is closing: answers still on their way touch no row */
	public void setDestory() {
		for (LiveListViewAdapter adapter : mAdapters)
			adapter.setNoNeedToUpdateUI();
	}
}

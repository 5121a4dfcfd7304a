/*
 * Displays filter groups. Each row holds a title and an inner option list served by its own
 * FilterTypeAdapter, and the user's choices are turned into a query string. checkLogs keeps one
 * map per group from option index, as a string, to a checked flag, and index 0 acts as the group's
 * "all" choice. initCheckLogs must run after items are set and before the first getView, because
 * it builds both checkLogs and mFilterTypeAdapters. Clicking an option updates that group's map,
 * rebuilds the query from all groups and passes it to the LanmuFilterAdapterCallback.
 */
package cn.bririrel.adapter.dianying;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.dianying.DyFilterBean;
import cn.bririrel.beans.dianying.DyTabItem;
import cn.bririrel.beans.dianying.FilterBeans;
import cn.selnonor.btzztqq.R;

import com.lemon.android.customedview.LemonUniversalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DyFilterAdapter extends MyBaseAdapter {
	private Activity													mContext;
	/**
	 * Entry i belongs to group i in items; each map is keyed "0", "1", … for that group's options.
	 */
	private List<Map<String, Boolean>>								checkLogs			= new ArrayList<Map<String, Boolean>>();
	private int														mCategory;
	private boolean													mIsLanmu;
	private LanmuFilterAdapterCallback									mLanmuFilterAdapterCallback;
	/**
	 * Per-group filter strings and labels, sized to the group count by initCheckLogs and set back
	 * to null by the reset methods.
	 */
	private String[]													mFilterStrings;
	private String[]													mFilterStringsTj;
	private boolean													mIsResetStates		= true;
	private List<FilterTypeAdapter>									mFilterTypeAdapters	= new ArrayList<FilterTypeAdapter>();

	public interface LanmuFilterAdapterCallback {
		public void onLanmuFilterSelectorCallback(DyTabItem childItemBean, String filterUrl, int index);
	}

	public DyFilterAdapter(Activity c, int category, boolean isLanmu, LanmuFilterAdapterCallback lanmuFilterAdapterCallback) {
		this.mContext = c;
		this.mCategory = category;
		this.mIsLanmu = isLanmu;
		this.mLanmuFilterAdapterCallback = lanmuFilterAdapterCallback;
	}

	/**
	 * Uses category 2 and non-lanmu mode, so option clicks update the check logs.
	 */
	public DyFilterAdapter(Activity c, LanmuFilterAdapterCallback lanmuFilterAdapterCallback) {
		this.mContext = c;
		this.mCategory = 2;
		this.mIsLanmu = false;
		this.mLanmuFilterAdapterCallback = lanmuFilterAdapterCallback;
	}

	/**
	 * Every group starts with option 0 checked and all others unchecked. Both lists are appended
	 * to, so their indices match items only when they start empty.
	 */
	public void initCheckLogs() {
		for (int i = 0, icount = items.size(); i < icount; i++) {
			DyFilterBean bean = (DyFilterBean) items.get(i);
			Map<String, Boolean> singleCheckMap = new HashMap<String, Boolean>();
			for (int j = 0, jcount = bean.getmList().size(); j < jcount; j++) {
				if (j == 0) {
					singleCheckMap.put(String.valueOf(j), true);
				} else {
					singleCheckMap.put(String.valueOf(j), false);
				}
			}
			checkLogs.add(singleCheckMap);
		}
		mFilterStrings = new String[items.size()];
		mFilterStringsTj = new String[items.size()];
		initItemAdapter();
	}

	public void setIsRestStates(boolean flag) {
		mIsResetStates = flag;
	}

	private void initItemAdapter() {
		for (int i = 0, count = items.size(); i < count; i++) {
			DyFilterBean bean = (DyFilterBean) items.get(i);
			// Each inner adapter receives its group's options, the whole group list (used when
			// building the query) and its group index through setIndex.
			FilterTypeAdapter ftAdapter = new FilterTypeAdapter(mContext, bean.getParentTitle(), "", bean.getmList(), items);
			ftAdapter.setIndex(i);
			mFilterTypeAdapters.add(ftAdapter);
		}
	}

	/**
	 * Unlike initCheckLogs, this leaves every option unchecked, option 0 included, and clears all
	 * filter strings before redrawing the outer list.
	 */
	public void resetCheckLogs() {
		for (int i = 0, icount = checkLogs.size(); i < icount; i++) {
			FilterBeans bean = (FilterBeans) items.get(i);
			Map<String, Boolean> bMap = checkLogs.get(i);
			for (int j = 0, jcount = bean.getmList().size(); j < jcount; j++) {
				bMap.put(String.valueOf(j), false);
			}
		}
		for (int i = 0, size = mFilterStrings.length; i < size; i++) {
			mFilterStrings[i] = null;
			mFilterStringsTj[i] = null;
		}
		this.notifyDataSetChanged();
	}

	private void resetTheCheckLogs(int position) {
		FilterBeans bean = (FilterBeans) items.get(position);
		Map<String, Boolean> bMap = checkLogs.get(position);
		for (int j = 0, jcount = bean.getmList().size(); j < jcount; j++) {
			bMap.put(String.valueOf(j), false);
		}
		mFilterStrings[position] = null;
		mFilterStringsTj[position] = null;
		mFilterTypeAdapters.get(position).notifyDataSetChanged();
	}

	/**
	 * Keeps at most one checked option per group. With isDipo set, only the strings are stored and
	 * the map is left alone. Option 0 checks "all" and clears the rest; any other option toggles.
	 * Example with four options starting at {0:true}: clicking 2 gives
	 * {0:false,1:false,2:true,3:false}, and clicking 2 again gives {0:true,2:false} with 1 and 3
	 * still false.
	 */
	private void setTheCheckItemLog(int position, int pos, String link, String mFilterString, boolean isDipo, DyTabItem choosedLanmuChildBean) {
		DyFilterBean bean = (DyFilterBean) items.get(position);
		Map<String, Boolean> bMap = checkLogs.get(position);
		if (isDipo) {
			mFilterStrings[position] = mFilterString;
			mFilterStringsTj[position] = "全部";
		} else {
			if (pos == 0) {
				bMap.put(String.valueOf(0), true);
				mFilterStrings[position] = mFilterString;
				mFilterStringsTj[position] = "全部";
				for (int j = 1, jcount = bean.getmList().size(); j < jcount; j++) {
					bMap.put(String.valueOf(j), false);
				}
			} else {
				for (int j = 1, jcount = bean.getmList().size(); j < jcount; j++) {
					if (pos == j) {
						if (bMap.get(String.valueOf(j))) {
							bMap.put(String.valueOf(j), false);
							bMap.put(String.valueOf(0), true);
						} else {
							bMap.put(String.valueOf(j), true);
							bMap.put(String.valueOf(0), false);
						}
					} else {
						bMap.put(String.valueOf(j), false);
					}
				}
			}
		}
		mFilterTypeAdapters.get(position).notifyDataSetChanged();
	}

	private void updateCheckLogsWithFilterString(int type, int pos, String string, String tjString, boolean isDipo, DyTabItem choosedLanmuChildBean) {
		// In lanmu mode a click leaves the check logs unchanged.
		if (mIsLanmu) {

		} else {

			setTheCheckItemLog(type, pos, string, tjString, isDipo, choosedLanmuChildBean);
		}
	}

	/**
	 * Each non-empty stored string is appended with a leading "&"; for ["type=1", null, "area=2"]
	 * the result is "&type=1&area=2".
	 */
	private String makeFilterParam() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0, count = mFilterStrings.length; i < count; i++) {
			String string = mFilterStrings[i];
			if (string != null && !string.equals("")) {
				sb.append("&" + string);
			}
		}
		return sb.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lanmu_filter_my_list_view_item, null);
			holder.mTitleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			holder.mLemonFilterListView = (LemonUniversalListView) convertView.findViewById(R.id.filter_list_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final int index = position;
		DyFilterBean filterBeans = (DyFilterBean) items.get(position);
		holder.mTitleTextView.setText(filterBeans.getParentTitle());

		holder.mTitleTextView.setVisibility(View.VISIBLE);

		// The inner list is rebound on every call, so a recycled row shows the options of the
		// group now at its position.
		holder.mLemonFilterListView.setAdapter(mFilterTypeAdapters.get(index));

		holder.mLemonFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				FilterTypeAdapter filterTypeAdapter = mFilterTypeAdapters.get(index);
				filterTypeAdapter.onItemClick(arg1, arg2);
			}
		});
		return convertView;
	}

	class FilterTypeAdapter extends BaseAdapter {
		private Activity												mContext;
		Map<String, Boolean>											map	= new HashMap<String, Boolean>();
		LayoutInflater													mInflater;
		String															type;
		int																index;
		List<DyFilterBean>												mFilterBeans;
		String															title;
		private int														mShaixuanTextColorChoose;
		private int														mShaixuanTextColorNormal;
		List<DyTabItem>												items;

		public FilterTypeAdapter(Activity c, String title, String type, List<DyTabItem> items, List<DyFilterBean> fbs) {
			this.mContext = c;
			this.mInflater = LayoutInflater.from(mContext);
			this.mFilterBeans = fbs;
			this.items = items;
			this.type = type;
			this.title = title;
			this.mShaixuanTextColorNormal = mContext.getResources().getColor(R.color.gray1);
			this.mShaixuanTextColorChoose = mContext.getResources().getColor(R.color.color_zi);
		}

		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public void onItemClick(View arg1, int arg2) {
			// The clicked group is updated first, then every group is scanned, so the callback
			// receives the combined filter rather than only the change.
			mIsResetStates = false;
			DyTabItem bean = items.get(arg2);
			DyFilterAdapter.this.updateCheckLogsWithFilterString(index, arg2, "", "", false, bean);
			String filterUrl = "";
			boolean isNeedGetdate = false;
			for (int i = 0; i < checkLogs.size(); i++) {
				Map<String, Boolean> tempMap = checkLogs.get(i);
				// A group with its "all" flag set adds nothing. Otherwise, the first checked
				// option from 1 upward adds its link under a key chosen by group position: type,
				// quality, area, year and sort for groups 0 to 4. Example: option 3 of group 0
				// with link "x" plus option 1 of group 3 with link "2010" give
				// "&type=x&year=2010". A group past index 4 sets the flag but adds no parameter.
				if (!tempMap.get("0")) {
					for (int j = 1, jcount = mFilterBeans.get(i).getmList().size(); j < jcount; j++) {
						if (tempMap.get(String.valueOf(j))) {
							isNeedGetdate = true;
							if (i == 0) {
								filterUrl += "&type=" + mFilterBeans.get(i).getmList().get(j).getLink();
								break;
							} else if (i == 1) {
								filterUrl += "&quality=" + mFilterBeans.get(i).getmList().get(j).getLink();
								break;
							} else if (i == 2) {
								filterUrl += "&area=" + mFilterBeans.get(i).getmList().get(j).getLink();
								break;
							} else if (i == 3) {
								filterUrl += "&year=" + mFilterBeans.get(i).getmList().get(j).getLink();
								break;
							} else if (i == 4) {
								filterUrl += "&sort=" + mFilterBeans.get(i).getmList().get(j).getLink();
								break;
							}
							break;
						}
					}
				}
			}
			// When every group is back on "all", isNeedGetdate stays false and nothing is reported
			// to the callback.
			if (mLanmuFilterAdapterCallback != null && true==isNeedGetdate) {
				mLanmuFilterAdapterCallback.onLanmuFilterSelectorCallback(bean, filterUrl, index);// 单个筛选
			}

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			if (arg1 == null) {
				ViewHolder viewHolder = new ViewHolder();
				arg1 = mInflater.inflate(R.layout.lanmu_filter_item_layout, null);

				viewHolder.mTextview = (TextView) arg1.findViewById(R.id.type_text_view);

				arg1.setTag(viewHolder);

			}

			ViewHolder viewHolder = (ViewHolder) arg1.getTag();
			// This group's map is read at draw time, so colors follow changes made by
			// setTheCheckItemLog once notifyDataSetChanged runs.
			map = checkLogs.get(index);

			int textColorId = this.makeResId(map.get(String.valueOf(arg0)));
			viewHolder.mTextview.setTextColor(textColorId);

			DyTabItem bean = items.get(arg0);
			viewHolder.mTextview.setText(bean.getName());
			return arg1;
		}

		/**
		 * Both colors are resolved once in the constructor: color_zi for the checked option and
		 * gray1 for the others.
		 */
		private int makeResId(boolean isChecked) {
			int textColorId = mShaixuanTextColorNormal;
			if (isChecked) {
				textColorId = mShaixuanTextColorChoose;
			}
			return textColorId;
		}

		class ViewHolder {
			TextView	mTextview;
		}
	}

	class Holder {
		LemonUniversalListView	mLemonFilterListView;
		TextView			mTitleTextView;
	}
}

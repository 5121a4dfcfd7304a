/*
 * Lists playback segments over CntvPlayListBean items. Each row is labelled by its number and a
 * clock range computed from a shared start value cuSt. The caller sets cuSt first, through setSt
 * for a date string or setSst for a number of seconds, and then lets the list redraw; each range
 * depends only on cuSt and the row's position. A pointer chooses the highlighted row, and its
 * title and time both take the selected color.
 */
package cn.ixtato.adapter.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.cntv.CntvPlayListBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

public class VodPlayListViewAdapter extends MyBaseAdapter {

	private Context mContext;
	/**
	 * -1 matches no position, so no segment is highlighted until setPointer runs.
	 */
	private int pointer=-1;

	public VodPlayListViewAdapter(Context context) {
		this.mContext = context;
	}

	public void setPointer(int pointer) {
		this.pointer = pointer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vodplay_xuanji_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.llTitle = (RelativeLayout) convertView.findViewById(R.id.llTitle);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTitleTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == pointer) {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_selected));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
			// The time text follows the title color, so the whole highlighted row shows as
			// selected.
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_selected));
		} else {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
		}

		CntvPlayListBean bean = (CntvPlayListBean) items.get(position);
		holder.tvTitle.setText("片段" + (position + 1));
		int long2 = 0;
		// A duration that fails to parse as an integer leaves the value at 0 instead of breaking
		// the row.
		try {
			 long2 = Integer.valueOf(bean.getDuration())/60;
		} catch (Exception e) {
		}
		String s="";
		String e="";
		
		// each segment covers five minutes from the start time
		s=StringTools.getDateHm(cuSt+position*5*60);
		// Example: with cuSt 3600 and position 2 the range runs from 3600+600=4200 to
		// 3600+900=4500, and each bound is passed to StringTools.getDateHm for display.
		e=StringTools.getDateHm(cuSt+(position+1)*5*60);
		holder.tvTime.setText(s+"—"+e);
		// Set visible on every bind, so the time shows even on a view that had it hidden.
		holder.tvTime.setVisibility(View.VISIBLE);
		return convertView;
	}
	/**
	 * Start value that every row adds its 300-per-position offset to; it stays 0 until setSt or
	 * setSst is called.
	 */
	long cuSt=0;
	public void setSt(String mSt)
	{
		// The accepted string format is whatever StringTools.getDateSeconds1 parses.
		cuSt=StringTools.getDateSeconds1(mSt);
	}
	/**
	 * Sets the start time from a value in seconds.
	 * @param mSt
	 */
	public void setSst(String mSt)
	{
		// A null or non-numeric string throws inside Long.valueOf, and the catch resets cuSt to 0,
		// so rows then draw their ranges from zero.
		try {
			cuSt=Long.valueOf(mSt);	
		} catch (Exception e) {
			cuSt=0;
		}
	}
	class ViewHolder {
		TextView tvTitle, tvTime;
		RelativeLayout llTitle;
	}

}

/*
 * Binds MovieBean items into grid cells that show a poster, a title, an optional score and an
 * optional second text line. Posters load through one FinalBitmap per adapter. Whether the second
 * line shows, and what it holds, depends on mType and then on the static
 * MainApplication.isRealShowAd flag. When that flag is false, its block runs last and overrides
 * the earlier choices.
 */
package cn.ixtato.adapter.jmd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.dianying.MovieBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

public class ActDyAdapter extends MyBaseAdapter {
	/**
	 * Set only through setPointer; getView does not read it.
	 */
	private int pointer = -1;
	/**
	 * Starts at 0 and is not changed anywhere in this class, so the mType branches below take none
	 * of their listed cases unless that changes.
	 */
	private int mType = 0;
	private Context mContext;
	private FinalBitmap fb;

	public ActDyAdapter(Context context) {
		this.mContext = context;
		// A single loader is created per adapter and shared by every cell.
		fb = FinalBitmap.create(mContext);
	}

	public void setPointer(int pointer) {
		this.pointer = pointer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.dy_tab_gridview_item, null);
			viewHolder.rLayout1 = (RelativeLayout) convertView.findViewById(R.id.rlBigVod1);
			viewHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.tvTitle1);
			viewHolder.tvUpdateTitle1 = (TextView) convertView.findViewById(R.id.tvUpdateTitle1);
			viewHolder.ivPic1 = (RecyclingImageView) convertView.findViewById(R.id.ivVideoImage1);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MovieBean bean = (MovieBean) this.items.get(position);

		// The image is requested on every bind, so a recycled cell is pointed at the new poster.
		fb.display(viewHolder.ivPic1, bean.getPic());
		viewHolder.tvTitle1.setText(bean.getTitle());
		if (StringTools.isEmpty(bean.getMark())) {
			viewHolder.tvScore.setVisibility(View.GONE);
		} else {
			viewHolder.tvScore.setVisibility(View.VISIBLE);
			viewHolder.tvScore.setText(bean.getMark());
		}
		// Type 1 hides the line, and the listed types show desc when it is non-empty. Any other
		// value, including the default 0, leaves the line's visibility and text as the recycled
		// view had them.
		if (mType == 1) {
			viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
		} else if (mType == 2 || mType == 3 || mType == 4 || mType == 5 || mType == 6 || mType == 8
				|| mType == -101) {
			if (StringTools.isEmpty(bean.getDesc())) {
				viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
			} else {
				viewHolder.tvUpdateTitle1.setVisibility(View.VISIBLE);
				viewHolder.tvUpdateTitle1.setText(bean.getDesc());
			}
		}

		// When the flag is false, the score gets a prefix; for example, mark "8.5" is shown as
		// "评分:8.5". The second line shows subtitle instead of desc and is hidden when subtitle is
		// empty.
		if (!MainApplication.isRealShowAd){
			if (StringTools.isEmpty(bean.getMark())) {
				viewHolder.tvScore.setVisibility(View.GONE);
			} else {
				viewHolder.tvScore.setVisibility(View.VISIBLE);
				viewHolder.tvScore.setText("评分:"+bean.getMark());
			}
			if (StringTools.isEmpty(bean.getSubtitle())) {
				viewHolder.tvUpdateTitle1.setVisibility(View.GONE);
			} else {
				viewHolder.tvUpdateTitle1.setVisibility(View.VISIBLE);
				viewHolder.tvUpdateTitle1.setText(bean.getSubtitle());
			}
		}

		return convertView;
	}

	class ViewHolder {
		private RelativeLayout rLayout1;
		private RecyclingImageView ivPic1;
		private TextView tvTitle1;
		private TextView tvUpdateTitle1;
		private TextView tvScore;
	}
}

/*
 * Binds a list of GkkBean to grid cells through MyBaseAdapter's items field. The constructor keeps
 * the given list itself, not a copy, so changes to it show after the next refresh.
 */
package cn.bririrel.adapter.gkk;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bririrel.beans.gkk.GkkBean;
import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.selnonor.btzztqq.R;

/**
 * The columns of the open courses or cartoons: each cell shows a column's picture and name.
 */
public class GkkAdapter extends MyBaseAdapter {

	private Context mContext;
	private FinalBitmap fb;

	public GkkAdapter(Context context, List<GkkBean> beans) {
		mContext = context;
		fb = FinalBitmap.create(context);
		this.items = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder here, so both views are looked up again on every bind, recycled cells
		// included.
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.gkk_grid_item, null);
		GkkBean bean = (GkkBean) items.get(position);
		fb.display(convertView.findViewById(R.id.ivPic), bean.getPic());
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getName());
		return convertView;
	}
}

/*
 * Fills a grid of column entries from the MainBean list passed at construction. Each cell shows
 * the entry's title and an icon chosen by the entry's type code. Cells are reused through a
 * ViewHolder kept in the view's tag.
 */
package cn.bririrel.adapter.mainnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bririrel.beans.mainnew.MainBean;
import cn.selnonor.btzztqq.R;

import java.util.List;

/**
 * 栏目的gridview表格显示数据Adapter
 *
 */
public class ColumnGridAdapter extends BaseAdapter {

	protected Context mContext;

	private LayoutInflater mInflater;
	/**
	 * The caller's list is kept as given; a null list makes getCount report zero cells.
	 */
	private List<MainBean> mColumnBean;

	public ColumnGridAdapter(Context context,List<MainBean> columns) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mColumnBean=columns;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getItem and getView are never asked for a position.
		return mColumnBean == null ? 0 : mColumnBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mColumnBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_column_first_layout, null);
			holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tvTitle.setText(mColumnBean.get(position).getTitle());
		// Type codes 1 to 6, 8 and -101 each pick a drawable. Any other code sets no icon, so a
		// reused cell keeps the icon it had before.
		switch (mColumnBean.get(position).getType()) {
		case 1:
			// The icon is set as the ImageView's background, not its image source.
			holder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dianying));
			break;
		case 2:
			holder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dianshi));
			break;
		case 3:
			holder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dongman));
			break;
		case 4:
			holder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.zongyi));
			break;
		case 5:
			holder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.jishi));
			break;
		case 6:
			holder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gaoxiao));
			break;
		case 8:
			holder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.youxi));
			break;
		case -101:
			holder.ivIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yuanchuang));
			break;
		}
		return view;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}
}

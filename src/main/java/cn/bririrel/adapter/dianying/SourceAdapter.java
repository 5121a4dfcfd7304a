/*
 * Lists playback sources, one row each, labelled with a one-based number and the source's site.
 * The row whose position equals the index passed to setPointer gets the selected text colour; all
 * other rows are white.
 */
package cn.bririrel.adapter.dianying;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.dy.play.SourceBean;
import cn.selnonor.btzztqq.R;

public class SourceAdapter extends MyBaseAdapter {
	private  Context mContext;
	
	/**
	 * -1 matches no position, so no row is highlighted until setPointer is called with a real
	 * index.
	 */
	private int pointer = -1;
	
	public void setPointer(int pointer){
		this.pointer = pointer;
	}
	
	public SourceAdapter(Context context) {
		super();
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vodplay_xuanji_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.llTitle = (RelativeLayout) convertView.findViewById(R.id.llTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 判断当前播放的位置是哪个，然后更改该位置处的选中状态和文字颜色
		if (position == pointer) {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_selected));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
		} else {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
		}
		
		SourceBean bean = (SourceBean) items.get(position);
		// Position is zero-based, so position 0 is labelled "源1" followed by two spaces and the
		// site.
		int tt = position+1;
		holder.tvTitle.setText("源" + tt +"  "+ bean.getSite());
		return convertView;
	}
	
	class ViewHolder {
		 TextView tvTitle;
		 RelativeLayout llTitle;
	}
}

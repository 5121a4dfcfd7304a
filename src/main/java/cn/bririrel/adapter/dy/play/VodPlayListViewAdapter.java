/*
 * Lists the episodes or parts of a video for play selection. A row is highlighted when its bean's
 * idx equals the static VstVodPlayActivity.idx. The title format follows the play type given at
 * construction: types 2 and 3 give "第N集：name", type 4 gives "idx  name", and every other type
 * gives the name alone.
 */
package cn.bririrel.adapter.dy.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.activity.play.VstVodPlayActivity;
import cn.bririrel.beans.dy.play.PlayerBean;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

public class VodPlayListViewAdapter extends MyBaseAdapter {

	private Context mContext;
	/**
	 * Stored by setPointer, but getView picks the highlighted row by comparing against
	 * VstVodPlayActivity.idx, not this value.
	 */
	private int pointer = -1; // 指针
	private boolean isDsj = false;
	private int type;
	
	public VodPlayListViewAdapter(Context mContext,int playType) {
		super();
		this.mContext = mContext;
		this.type=playType;
		// isDsj is fixed here from the type and selects the numbered-episode title format in
		// getView.
		if(type==2||type==3){
			isDsj=true;
		}else{
			isDsj = false;
		}
	}

	/*** 设置播放的位置 */
	public void setPointer(int pointer) {
		this.pointer = pointer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vodplay_xuanji_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.llTitle = (RelativeLayout) convertView.findViewById(R.id.llTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Logs.e("jsx==position==",position+"getView");
		PlayerBean bean = (PlayerBean) items.get(position);
		
		// Any exception here, such as a null idx on the bean, is swallowed. The row then keeps
		// whatever text colour the reused view already had.
		try {
			if(bean.getIdx().equals(VstVodPlayActivity.idx)){
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_selected));
				holder.llTitle.setBackgroundResource(R.drawable.transport);
			}else {
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.llTitle.setBackgroundResource(R.drawable.transport);
			}
		} catch (Exception e) {}
		
		String titleTop = "";
		if (isDsj) {
			// For example, idx "3" and name "A" give "第3集：A".
			titleTop = "第" + bean.getIdx() + "集："+ bean.getName();
		}else {
			if(type==4){
				titleTop = bean.getIdx()+"  "+bean.getName();
			}else{
				titleTop = bean.getName();
			}
			
		}
		holder.tvTitle.setText(titleTop+"");
		
		return convertView;
		
	}

	class ViewHolder {
		 TextView tvTitle;
		 RelativeLayout llTitle;
	}
}

/*
 * Lists playback lines as rows labelled by number and highlights the row whose position equals an
 * int pointer. The pointer starts at -1, which matches no position, so nothing is highlighted
 * until setPointer gets a valid index and the list is redrawn. Each row inflates the shared
 * episode-item layout once and reuses its views through a ViewHolder tag.
 */
package cn.ixtato.adapter.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.selnonor.btzztqq.R;

public class LineAdapter extends MyBaseAdapter 
{

    private Context mContext;
    private int pointer=-1;
    public LineAdapter(Context context)
    {
        this.mContext = context;
    }
    public void setPointer(int pointer)
    {
        this.pointer=pointer;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.vodplay_xuanji_item, null);
			holder.tvTitle=(TextView) convertView.findViewById(R.id.tvTitle);
			holder.llTitle=(RelativeLayout) convertView.findViewById(R.id.llTitle);
			holder.tvTime=(TextView) convertView.findViewById(R.id.tvTitleTime);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Both branches set the color because a recycled view may still carry the selected color
		// from another position.
		if(position==pointer){
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_selected));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
		}else{
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
		}
		String bean=(String) items.get(position);
		// The label counts from one: position 0 shows the fixed prefix followed by 1. The item's
		// own value is not displayed.
		holder.tvTitle.setText("线路"+(position+1));
		// Clears the time field so a recycled view shows no leftover text.
		holder.tvTime.setText("");
		return convertView;
    }
    
    class ViewHolder{
		TextView tvTitle,tvTime;
		RelativeLayout llTitle;
	}

}

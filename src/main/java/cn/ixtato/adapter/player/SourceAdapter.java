/*
 * Lists sources as numbered rows over LinesBean items and highlights the row at an int pointer set
 * by setPointer. The pointer starts at -1, so no row is selected until it is set. Rows reuse their
 * views through a ViewHolder tag and take their label from the position, not from the bean.
 */
package cn.ixtato.adapter.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.cntv.LinesBean;
import cn.selnonor.btzztqq.R;

public class SourceAdapter extends MyBaseAdapter
{
    private Context mContext;
    /**
     * -1 is below every valid position, so until setPointer is called every row draws in the
     * unselected color.
     */
    private int pointer = -1;
    public SourceAdapter(Context context)
    {
        this.mContext = context;
    }
    public void setPointer(int pointer)
    {
        this.pointer=pointer;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.vodplay_xuanji_item, null);
			holder.tvTitle=(TextView) convertView.findViewById(R.id.tvTitle);
			holder.llTitle=(RelativeLayout) convertView.findViewById(R.id.llTitle);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Both branches set the color, so a recycled row that was highlighted before goes back to
		// white.
		if(position==pointer)
		{
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_selected));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
		}else
		{
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
		}
		// The cast requires each item to be a LinesBean; any other type throws ClassCastException.
		LinesBean bean=(LinesBean) items.get(position);
		// Position 2 is labelled with 3, because the number counts from one.
		holder.tvTitle.setText("源"+(position+1));
		return convertView;
    }
    class ViewHolder
    {
		TextView tvTitle;
		RelativeLayout llTitle;
    }
}

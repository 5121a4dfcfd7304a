/*
 * Renders episode rows from PathUrl items and highlights the row whose URL equals a pointer string
 * set by setPointer. The pointer is read only when a row is drawn, so after setPointer the caller
 * must refresh the list before rows change color. Each row is inflated once, keeps its child views
 * in a ViewHolder stored as the view's tag, hides its time field and shows the bean's title.
 */
package cn.ixtato.adapter.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.PathUrl;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

public class DpJishuAdapter extends MyBaseAdapter 
{

    private Context mContext;
    /**
     * Compared by equals against each row's URL in getView, and replaced through setPointer.
     */
    private String pointer="";
    public DpJishuAdapter(Context context)
    {
        this.mContext = context;
    }
    public void setPointer(String pointer)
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
		// Hidden on every bind, so a recycled row never shows a time.
		holder.tvTime.setVisibility(View.GONE);
		
		PathUrl bean=(PathUrl) items.get(position);
		// Highlighting is considered only when both the URL and the pointer pass
		// StringTools.isNotEmpty; any other case takes the white branch below.
		if(StringTools.isNotEmpty(bean.getUrl())&&StringTools.isNotEmpty(pointer))
		{
		if(bean.getUrl().equals(pointer))
		{
            // The background drawable is the same in every branch, so only the text color marks
            // the selected row.
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_selected));
            holder.llTitle.setBackgroundResource(R.drawable.transport);
		}else{
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.llTitle.setBackgroundResource(R.drawable.transport);
		}	
		}else
		{
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.llTitle.setBackgroundResource(R.drawable.transport);	
		}
		
		
		// Concatenating with an empty string makes a null title show as the text "null" instead of
		// throwing.
		holder.tvTitle.setText(""+bean.getTitle());
		
		return convertView;
    }
    
    class ViewHolder{
		TextView tvTitle,tvTime;
		RelativeLayout llTitle;
	}

}

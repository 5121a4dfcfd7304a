/*
 * Shows ActorBean items as cells with a photo and a name. The image is loaded from the bean's
 * image URL through a FinalBitmap created with the adapter, and the name is written into a text
 * view cached in the holder.
 */
package cn.ixtato.adapter.jmd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.bririrel.beans.dianying.ActorBean;
import cn.selnonor.btzztqq.R;

/**
 * 豆瓣-演员
 */
public class YanyuanAdapter extends MyBaseAdapter {
    /**
     * Set only through setPointer; getView does not read it.
     */
    private int pointer = -1;
    private FinalBitmap fb;
    private Context mContext;


    public void setPointer(int pointer) {
        this.pointer = pointer;
    }

    public YanyuanAdapter(Context mContext) {
        this.mContext = mContext;
        fb = FinalBitmap.create(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yanyuan, null);
            holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.ivDoubanImg);
            // Only the image and the name view are looked up, so only these two are rebound when a
            // cell is reused.
            holder.tvName = (TextView) convertView.findViewById(R.id.tvYanyuanName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The inherited items list must hold ActorBean objects, or this cast throws.
        ActorBean tabBody = (ActorBean) this.items.get(position);

        // The image is requested on every bind, so a recycled cell switches to the new actor's
        // picture.
        fb.display(holder.imageView,tabBody.getImg());
        holder.tvName.setText(tabBody.getName());
        return convertView;
    }

    /**
     * Only imageView and tvName are filled in; tvTime, tvContent and llTitle stay null.
     */
    class ViewHolder{
        RecyclingImageView imageView;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        RelativeLayout llTitle;
    }
}

/*
 * Shows PhotoBean images, one per cell, loading each image's URL into a RecyclingImageView through
 * a FinalBitmap created with the adapter.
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
import cn.bririrel.beans.dianying.PhotoBean;
import cn.selnonor.btzztqq.R;

/**
 * 豆瓣-图片
 */
public class PhotoAdapter extends MyBaseAdapter {
    /**
     * Set only through setPointer; getView does not read it.
     */
    private int pointer = -1;
    private FinalBitmap fb;
    private Context mContext;


    public void setPointer(int pointer) {
        this.pointer = pointer;
    }

    public PhotoAdapter(Context mContext) {
        this.mContext = mContext;
        fb = FinalBitmap.create(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Cells are inflated without a parent, and the holder is stored as the view's tag for
            // reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
            holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.ivDoubanImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The inherited items list must hold PhotoBean objects, or this cast throws.
        PhotoBean tabBody = (PhotoBean) this.items.get(position);

        fb.display(holder.imageView, tabBody.getUrl());

        return convertView;
    }

    /**
     * Only imageView is looked up and bound here; the other fields stay null.
     */
    class ViewHolder {
        RecyclingImageView imageView;

        TextView tvTime;
        TextView tvName;
        TextView tvContent;
        RelativeLayout llTitle;
    }
}

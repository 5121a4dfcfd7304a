/*
 * Lists the entries of TvMaoContants.proviceData by position, colouring each name by category. The
 * list leaves out the last five array entries unless StringTools.isEqualOne reports true for the
 * application's isShowRemoveAd value.
 */
package cn.ixtato.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.MainApplication;
import cn.bririrel.utils.StringTools;
import cn.bririrel.utils.TvMaoContants;
import cn.selnonor.btzztqq.R;

public class ProviceCityAdapter extends MyBaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private MainApplication mMainApplication;

    private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;
/**
 * Decided once in the constructor, so a later change to the application's value does not affect
 * this adapter.
 */
private boolean isShowGAT = false;
    public ProviceCityAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mMainApplication = (MainApplication)context.getApplicationContext();
        if(StringTools.isEqualOne(mMainApplication.isShowRemoveAd())){
            isShowGAT = true;
        }else{
            isShowGAT = false;
        }
    }

    /**
     * Each row is inflated new and shows proviceData[position]; position stays valid only because
     * getCount is bounded by the array length.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        convertView = mLayoutInflater.inflate(R.layout.listview_provice_item, null);
        viewHolder.mProviceTextView = (TextView)convertView.findViewById(R.id.tvProviceTitle);
        String tiString = TvMaoContants.proviceData[position];
        if (tiString != null) {
            // Eight listed provinces get text_selected, 中央台 gets yangshi_color, 香港, 澳门 and 台湾 get
            // aomxgtw_color, and every other name is black; a null entry is drawn in white.
            if (tiString.equals("安徽") || tiString.equals("湖南") || tiString.equals("江苏") || tiString.equals("北京")
                    || tiString.equals("上海") || tiString.equals("广东") || tiString.equals("山东")
                    || tiString.equals("浙江")) {
                viewHolder.mProviceTextView.setTextColor(mContext.getResources().getColor(R.color.text_selected));
            } else if (tiString.equals("中央台")) {
                viewHolder.mProviceTextView.setTextColor(mContext.getResources().getColor(R.color.yangshi_color));
            } else if (tiString.equals("香港") || tiString.equals("澳门") || tiString.equals("台湾")) {
                viewHolder.mProviceTextView.setTextColor(mContext.getResources().getColor(R.color.aomxgtw_color));
            } else {
                viewHolder.mProviceTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }else{
            viewHolder.mProviceTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        viewHolder.mProviceTextView.setText(TvMaoContants.proviceData[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView mProviceTextView;

    }

    /**
     * With 40 entries the list shows 40 rows when isShowGAT is true and 35 otherwise, so the last
     * five array entries are then never shown.
     */
    public int getCount() {
        if(isShowGAT){
            return TvMaoContants.proviceData.length;
        }else{
            return TvMaoContants.proviceData.length - 5;
        }
    }

}

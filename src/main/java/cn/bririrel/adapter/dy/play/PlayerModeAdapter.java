/*
 * Lists play modes in a popup. Each row shows the mode's title in blue when that mode is checked
 * and in white otherwise. The picture is hidden on the last row only.
 */
package cn.bririrel.adapter.dy.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.beans.dy.play.PlayModeBean;
import cn.selnonor.btzztqq.R;

public class PlayerModeAdapter extends MyBaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private int mIndex;

	public PlayerModeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is never reused, so no holder or tag
		// is needed.
		View v = inflater.inflate(R.layout.popupwindow_player_view, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		ImageView ivPic = (ImageView) v.findViewById(R.id.ivPic);
		PlayModeBean url = (PlayModeBean) items.get(position);
		if (url.isChecked()) {
			tvTitle.setTextColor(mContext.getResources().getColor(R.color.blue));
		}
		else{
			tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		
		// INVISIBLE, not GONE, so the last row keeps the picture's space and lines up with the
		// rows above it.
		if(position == items.size()-1){
			ivPic.setVisibility(View.INVISIBLE);
		}
		else {
			ivPic.setVisibility(View.VISIBLE);
		}
		
		tvTitle.setText(url.getTitle());
		return v;
	}

}

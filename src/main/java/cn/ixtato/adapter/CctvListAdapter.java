/*
 * Binds CctvListBean rows into cctv_listview_item views, showing each row's name, what is on now
 * and what is on next. getView reuses a recycled row through the ViewHolder kept in its tag.
 * Because a reused row keeps its old state, getView clears both schedule lines before filling
 * them. Those lines are filled only once the bean reports isReady(). Only rows bound after
 * setIsZdy() hide the collect button.
 */
package cn.ixtato.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.cntv.CctvListBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

/**
 * 电视直播列表适配器，显示台名、正在播出、即将播出等信息
 */
public class CctvListAdapter extends MyBaseAdapter {

	private Context mContext;

	private FinalBitmap fb;

	private MainApplication mainApplication;

	private int mType;
	/**
	 * 是自定义还是系统列表，自定义没有收藏按钮
	 */
	private boolean isZdy = false;

	/**
	 * The application context is cast to MainApplication, so the app must run with that
	 * application class or construction fails.
	 */
	public CctvListAdapter(Context context) {
		mContext = context;
		fb = FinalBitmap.create(mContext);
		mainApplication=(MainApplication) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a row only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.cctv_listview_item,
					null);
			viewHolder.tvTitle1 = (TextView) convertView
					.findViewById(R.id.tvTitle1);
			viewHolder.tvTitle2 = (TextView) convertView
					.findViewById(R.id.tvTitle2);
			viewHolder.btnCollect = (Button) convertView
					.findViewById(R.id.btnCollectTv);
			viewHolder.tvTitle3 = (TextView)convertView.findViewById(R.id.tvTitle3);
			viewHolder.llDetail = (LinearLayout) convertView
					.findViewById(R.id.llDetail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CctvListBean bean = (CctvListBean) items.get(position);

		// With an empty name the title view is hidden rather than left showing a recycled row's
		// text.
		if (StringTools.isNotEmpty(bean.getTV_NAME())) {
			viewHolder.tvTitle1.setVisibility(View.VISIBLE);
			viewHolder.tvTitle1.setText(bean.getTV_NAME());
		} else {
			viewHolder.tvTitle1.setVisibility(View.GONE);
		}
		if (isZdy) {
			viewHolder.btnCollect.setVisibility(View.INVISIBLE);
		}
		viewHolder.tvTitle3.setTag(bean.getTV_ID());
		// These lines are cleared before the isReady check so a recycled row never shows another
		// bean's schedule while this bean is not ready. Their visibility is left as the recycled
		// row had it.
		viewHolder.tvTitle2.setText("");
		viewHolder.tvTitle3.setText("");
		if (bean.isReady()) {
			if (StringTools.isNotEmpty(bean.getTitle2())) {
				viewHolder.tvTitle2.setVisibility(View.VISIBLE);
				// Only the label sits inside the font tag, so the label is coloured and the title
				// after it keeps the default colour.
				viewHolder.tvTitle2.setText(Html
						.fromHtml("<font color=\"#009ce5\">正在播出："
								+ "</font>" + bean.getTitle2()));
			} else {
				viewHolder.tvTitle2.setVisibility(View.GONE);
			}
			if (StringTools.isNotEmpty(bean.getTitle3())) {
				viewHolder.tvTitle3.setVisibility(View.VISIBLE);
				viewHolder.tvTitle3.setText(Html
						.fromHtml("<font color=\"#009ce5\">即将播出："
								+ "</font>" + bean.getTitle3()));
			} else {
				viewHolder.tvTitle3.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	private void getEpg(String urlString,final CctvListBean bean, final ViewHolder viewHolder, final String time) {}

	static class ViewHolder {
		private TextView tvTitle1;
		private TextView tvTitle2;
		private TextView tvTitle3;
		private Button btnCollect;
		private LinearLayout llDetail;
	}

	public void setIsZdy() {
		isZdy = true;
	}
}

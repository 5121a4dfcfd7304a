/*
 * Binds CllItemBean entries from the inherited items list to rows of the cll_main_item layout.
 * Each row's views are cached in a ViewHolder stored as the view's tag. A tap on a row's menu icon
 * is passed, with the row position, to the MenuLister registered through setOnclickListner.
 */
package cn.bririrel.adapter.cll;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.MenuLister;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.cll.CllItemBean;
import cn.bririrel.utils.StringTools;
import cn.bririrel.utils.ViewTools;
import cn.selnonor.btzztqq.R;

public class BtHaveAdapter extends MyBaseAdapter {
	private Context						mContext;
	private LayoutInflater					mLayoutInflater;
	private MainApplication					mMainApplication;
	private MenuLister						mClicks;
	private FinalBitmap						fb;

	public BtHaveAdapter(Context context ) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
		fb = FinalBitmap.create(context);// 初始化FinalBitmap模块

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Views are inflated and looked up only when no recycled view is offered; a recycled view
		// brings its holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.cll_main_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.tvCllTitle);
			holder.type = (TextView) convertView.findViewById(R.id.tvcllType);
			holder.creatTime = (TextView) convertView.findViewById(R.id.tvcllTime);
			holder.size = (TextView) convertView.findViewById(R.id.tvcllSize);
			holder.hot = (TextView) convertView.findViewById(R.id.tvcllHot);
			holder.downTime = (TextView) convertView.findViewById(R.id.tvcllDownTime);
			holder.mMenuImageView = (ImageView) convertView.findViewById(R.id.ivCllMenu);
			holder.fileCount=(TextView) convertView.findViewById(R.id.tvcllCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no items set, the new or recycled view is returned without being filled.
		if (items != null) {
			CllItemBean cllBean = (CllItemBean) items.get(position);
			// The title is parsed as HTML and hidden when empty, so rows without a title take no
			// space.
			if ((StringTools.isNotEmpty(cllBean.getTitlehtml()))) {
				holder.title.setText(Html.fromHtml(cllBean.getTitlehtml()));
				holder.title.setVisibility(View.VISIBLE);
			} else {
				holder.title.setVisibility(View.GONE);
			}
			// The type text appears only while MainApplication.isRealShowAd is set and is hidden
			// otherwise.
			if (MainApplication.isRealShowAd) {
				ViewTools.dealText(holder.type, cllBean.getType());
			} else {
				holder.type.setVisibility(View.GONE);
			}

			ViewTools.dealText(holder.creatTime, cllBean.getTime());
			ViewTools.dealText(holder.size, cllBean.getSize());
			ViewTools.dealText(holder.hot, cllBean.getHot());
			ViewTools.dealText(holder.downTime, cllBean.getLastDown());
			ViewTools.dealText(holder.fileCount, cllBean.getFileCount());

			// The listener is replaced on every bind, so a recycled row reports its current
			// position rather than the one it was first built for.
			holder.mMenuImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The listener field is read at click time, so a listener set after the rows
					// were bound still receives taps; with none set, the tap is ignored.
					if (mClicks != null) {

						mClicks.onClickMenu(position);
					}

				}
			});

		}

		return convertView;
	}
	public void setOnclickListner(MenuLister listener) {
		this.mClicks = listener;
	}

	static class ViewHolder {
		private TextView	title;
		private TextView	type;
		private TextView	creatTime;
		private TextView	size;
		private TextView	hot;
		private TextView	downTime;
		private ImageView mMenuImageView;
		private TextView	fileCount;

	}

}

/*
 * Binds favourite channel records to list rows: a record flagged as an ad is filled from the ad
 * library, and any other record shows its channel title with the layout's default secondary text.
 * Tapping a row's delete button, which shows only while deletion is enabled, collapses the row
 * with a short height animation. When the animation ends, the record is removed from FavDao by
 * channel id and from items, the adapter is refreshed, and the registered callback is told. Views
 * are recycled through a ViewHolder tag, and a collapsed row is flagged so the next getView
 * inflates a fresh layout rather than reusing it.
 */
package cn.ixtato.adapter.fav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.home.epg.LiveReserveListViewAdapter;
import cn.ixtato.db.FavBean;
import cn.ixtato.db.FavDao;
import cn.bririrel.MainApplication;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;
import com.a.lib.LibAdInfo;

public class FavPlayingAdapter extends MyBaseAdapter {

	private LayoutInflater mLayoutInflater;
	private LiveReserveListViewAdapter.LiveReserveStatus mLiveReserveStatus = LiveReserveListViewAdapter.LiveReserveStatus.RESERVE;
	private boolean mIsCanDeleteItem = false;
	private DeleteAdapterItemCallback mDeleteAdapterItemCallback;

	private MainApplication mMainApplication;
	private Context mContext;
	private static final int ANIMATION_DURATION = 200;

	/**
	 * 适配器的构造函数
	 * 
	 * @param context
	 */
	public FavPlayingAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();
	}

	/**
	 * Holds a row's child views plus per-row state that getView uses to decide whether the row can
	 * be reused.
	 */
	static class ViewHolder {
		TextView mTvTitleTextView, mTvLivingTextView;
		ImageButton mItemDeleteImageButton;
		// 条目删除后需要重新加载布局
		boolean mNeedInflate;
		/**
		 * The secondary text as inflated from the layout, restored on non-ad rows so text left by
		 * an earlier ad binding does not persist after recycling.
		 */
		CharSequence mLivingDefaultText;
	}

	/**
	 * 设置删除这一项的回调
	 * 
	 * @param deleteAdapterItemCallback
	 */
	public void setDeleteItemCallback(
			DeleteAdapterItemCallback deleteAdapterItemCallback) {
		mDeleteAdapterItemCallback = deleteAdapterItemCallback;
	}

	/**
	 * 控制删除的属性
	 */
	public void setDeleleItemProperty(boolean isCanDelete) {
		mIsCanDeleteItem = isCanDelete;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mLayoutInflater.inflate(R.layout.fav_activity_item,
					null);
			holder.mTvLivingTextView = (TextView) contentView
					.findViewById(R.id.tv_living_text_view);
			holder.mTvTitleTextView = (TextView) contentView
					.findViewById(R.id.tv_title_text_view);
			holder.mItemDeleteImageButton = (ImageButton) contentView
					.findViewById(R.id.item_delete_image_button);
			// 将ViewHolder与convertView绑定
			contentView.setTag(holder);
			// Captured before any binding changes the text, so it is the layout's own default.
			holder.mLivingDefaultText = holder.mTvLivingTextView.getText();
			holder.mNeedInflate = false;
		} else {

			ViewHolder vh = (ViewHolder) contentView.getTag();
			// A row that ran the delete animation is GONE with a shrunken height, so reusing it
			// would leave a hidden or squashed row; a fresh layout is inflated and the old view is
			// dropped.
			if (vh.mNeedInflate) {
				holder = new ViewHolder();
				contentView = mLayoutInflater.inflate(
						R.layout.fav_activity_item, null);
				holder.mTvLivingTextView = (TextView) contentView
						.findViewById(R.id.tv_living_text_view);
				holder.mTvTitleTextView = (TextView) contentView
						.findViewById(R.id.tv_title_text_view);
				holder.mItemDeleteImageButton = (ImageButton) contentView
						.findViewById(R.id.item_delete_image_button);
				// 将ViewHolder与convertView绑定
				contentView.setTag(holder);
				holder.mLivingDefaultText = holder.mTvLivingTextView.getText();
				holder.mNeedInflate = false;
			} else {

				holder = vh;
			}

		}

		// Final copy so the click listener animates the exact view returned for this position.
		final View view = contentView;
		
		holder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion goes through the animation, and the data change waits for the
				// animation's end.
				deleteViewListItem(position, view);
			}
		});			

		
		// 删除条目的处理
		if (mIsCanDeleteItem) {
			holder.mItemDeleteImageButton.setVisibility(View.VISIBLE);

		} else {
			holder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}

		// 赋值处理
		if (items != null) {
			FavBean bean = (FavBean) items.get(position);
			// Ad info is fetched again on each bind and written back into the bean, so each rebind
			// shows whatever getAdInfo returns at that time.
			if (bean.isAd()) {
				Logs.e("jsx==.size===", items.size() + "ppp111");

				LibAdInfo ai = JarLib.getAdInfo();
				bean.setAdInfo(ai);

				// Concatenating with an empty string turns a null name into the text "null"
				// instead of passing null to setText.
				holder.mTvTitleTextView.setText(ai.adName + "");
				holder.mTvLivingTextView.setText(ai.adText);
			} else {
				Logs.e("jsx==.bean.getChannelTitle()===",
						bean.getChannel_title() + "ppp2222");
				holder.mTvTitleTextView.setText(bean.getChannel_title() + "");
				holder.mTvLivingTextView.setText(holder.mLivingDefaultText);
			}
			return contentView;
		}

		return contentView;
	}

	public void setLiveReserveStatus(LiveReserveListViewAdapter.LiveReserveStatus liveReserveStatus) {
		mLiveReserveStatus = liveReserveStatus;
	}

	/**
	 * The position is the one captured when the row was bound; it indexes items at animation end,
	 * so it must still point at the same record then.
	 */
	private void deleteViewListItem(final int position, final View viewItem) {
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation completedAnimation) {
				FavBean bean = (FavBean) items.get(position);
				FavDao dao2 = new FavDao(mContext);
				// The database row is removed first, keyed by channel id, then the list entry at
				// the same position.
				dao2.deleteInfo(bean.getChannel_id());
				items.remove(position);
				((ViewHolder) viewItem.getTag()).mNeedInflate = true;

				// The refresh follows the removal so the list rebinds against the shortened items.
				FavPlayingAdapter.this.notifyDataSetChanged();

				if (mDeleteAdapterItemCallback != null) {
					// The callback carries no position, and it runs only after items is already
					// updated.
					mDeleteAdapterItemCallback.onDeleteItemCallback();
				}
			}
		};

		final int itemHeight = viewItem.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			public boolean willChangeBounds() {
				return true;
			}

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation transformation) {
				// Linear collapse, e.g. a 100 px row at time 0.5 is set to 50 px; at time 1 it is
				// hidden with GONE.
				if (interpolatedTime == 1) {
					viewItem.setVisibility(View.GONE);
				} else {
					viewItem.getLayoutParams().height = itemHeight
							- (int) (itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}
		};
		animation.setAnimationListener(animationListener);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);
	}
}

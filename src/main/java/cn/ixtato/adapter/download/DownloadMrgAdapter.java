/*
 * Binds DownloadShusBean rows into download_mrg_item views. Each row shows the parent name, a
 * picture loaded through FinalBitmap, and a line with the file count and formatted total size. The
 * caller sets a DeleteAdapterItemCallback and toggles delete mode with setDeleleItemProperty. The
 * next getView pass then shows or hides each row's delete button, and pressing it reports the row
 * position to the callback straight away. deleteViewListItem reaches the same callback by a slower
 * route: it collapses the row first and reports the position only when the collapse ends.
 */
package cn.ixtato.adapter.download;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.db.DownloadShusBean;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.selnonor.btzztqq.R;

/**
 * Description: 下载管理列表适配器，显示节目的文件数和总大小
 */
public class DownloadMrgAdapter extends MyBaseAdapter {
	/**
	 * Length in milliseconds of the row-collapse animation in deleteViewListItem.
	 */
	private static final int ANIMATION_DURATION = 200;
	/**
	 * Length in milliseconds of the 0-to-progress fill in setPropertyAnimation.
	 */
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000;

	private FinalBitmap fb;

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String mCurrentRandom;
	private DeleteAdapterItemCallback mDeleteItemCallback;
	
	private boolean mIsNoNeedToUpdateUI = false;
	private boolean mIsCanDeleteItem = false;


	private MainApplication mMainApplication;

	public DownloadMrgAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		// The cast requires the application context to be a MainApplication.
		mMainApplication = (MainApplication) context.getApplicationContext();

		fb = FinalBitmap.create(mContext);
	}

	/**
	 * 设置删除回调
	 * 
	 * @param callback
	 */
	public void setDeleteItemCallback(DeleteAdapterItemCallback callback) {
		mDeleteItemCallback = callback;
	}
	
	/**
	 * 设置是否正在删除条目标志
	 * 
	 * @param isCanDelete
	 */
	public void setDeleleItemProperty(boolean isCanDelete) {
		// The flag is read only in getView, so rows already on screen change only when they are
		// bound again.
		mIsCanDeleteItem = isCanDelete;
	}


	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.download_mrg_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mItemRootLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_root_linear_layout);
			viewHolder.mTvPictureImageView = (ImageView) convertView
					.findViewById(R.id.tv_picture_image_view);
			viewHolder.mTvChannelPictureImageView = (ImageView) convertView
					.findViewById(R.id.tv_channel_picture_image_view);
			viewHolder.mTvTitleTextView = (TextView) convertView
					.findViewById(R.id.tv_title_text_view);
			viewHolder.mTvLivingTextView = (TextView) convertView
					.findViewById(R.id.tv_living_text_view);
			viewHolder.mLiveRunTimeProgressBar = (ProgressBar) convertView
					.findViewById(R.id.live_run_time_progress_bar);
			viewHolder.mItemDeleteImageButton = (ImageButton) convertView
					.findViewById(R.id.item_delete_image_button);
			viewHolder.mStatusDownload = (TextView) convertView
					.findViewById(R.id.tvStatusDown);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (mIsCanDeleteItem) {
			viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
			// shift when delete mode toggles.
			viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}

		
		// A fresh listener is set on every bind so a recycled button reports this row's position,
		// not the position it was first bound to.
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteDownloadItemCallback(position);
				}
			}
		});
		// When items is null the row keeps whatever a recycled view last showed.
		if(items!=null){
			DownloadShusBean bean=(DownloadShusBean) items.get(position);
			viewHolder.mTvTitleTextView.setText(bean.getParentName());
			fb.display(viewHolder.mTvPictureImageView, bean.getImg());
			// The line reads "共" plus the count plus "个文件，" plus the size as formatted by
			// GetFileSizeUtil.
			viewHolder.mTvLivingTextView.setText("共"+bean.getCount()+"个文件，"+GetFileSizeUtil.getInstance().FormetFileSize(bean.getSize()));
			// The progress bar is hidden on every row bound with data.
			viewHolder.mLiveRunTimeProgressBar.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * 删除数据项逻辑
	 * 
	 * @param position
	 * @param viewItem
	 */
	protected void deleteViewListItem(final int position, final View viewItem) {
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteDownloadItemCallback(position);
				}
			}

		};

		// The height is read once, before the animation starts, and every frame scales down from
		// it. For example, 120 px at interpolatedTime 0.25 gives 120 - 30 = 90 px.
		int itemHeight = viewItem.getMeasuredHeight();
		Animation animation = null;
		animation = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the last frame the row is set GONE instead of being given zero height.
				// onAnimationEnd then passes the position to the callback.
				if (interpolatedTime == 1) {
					viewItem.setVisibility(View.GONE);
				} else {
					viewItem.getLayoutParams().height = itemHeight - (int) (itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}

		};

		animation.setAnimationListener(animationListener);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);
	}

	private void getLiveChannelInfo(final String channelId,
			final ViewHolder viewHolder, final int position) {}

	/**
	 * 设置UI动画
	 * 
	 * @param progressBar
	 * @param progress
	 */
	@SuppressLint("NewApi")
	private void setPropertyAnimation(final ProgressBar progressBar,
			final int progress) {
		// Property animators exist only from Honeycomb on; older systems get the value set at
		// once. For progress 60, the bar is driven from 0 to 60 over 1000 ms, each update writing
		// the current int.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ValueAnimator anim = ObjectAnimator.ofInt(0, progress);
			anim.setDuration(PROGRESS_BAR_ANIMATION_TIME);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					progressBar.setProgress((Integer) animation
							.getAnimatedValue());
				}
			});
			anim.setEvaluator(new IntEvaluator());
			anim.start();
		} else {
			progressBar.setProgress(progress);
		}
	}

	/**
	 * Holds the row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		LinearLayout mItemRootLinearLayout;
		ImageView mTvPictureImageView;
		ImageView mTvChannelPictureImageView;
		TextView mTvTitleTextView;
		TextView mTvLivingTextView;
		ProgressBar mLiveRunTimeProgressBar;
		ImageButton mItemDeleteImageButton;
		TextView mStatusDownload;
	}
}

/*
 * Shows download tasks as rows with a title, a site icon, a status icon with a label, and a
 * progress bar with a percentage. For each row, getView reuses or inflates the row view. It then
 * reads the task's progress point, total count and load status from a new DownloadDaoX keyed by
 * the task's pid, and closes it afterwards. The delete button's visibility follows the flag set by
 * setDeleleItemProperty, and a click passes the row position to the callback from
 * setDeleteItemCallback. A collapse-then-delete animation and a progress-bar animation helper sit
 * alongside and use the same callback and bar.
 */
package cn.bririrel.adapter.my;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import cn.ixtato.beans.db.DownloadBeanX;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.db.DownloadDaoX;
import cn.bririrel.MainApplication;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

/**
 * 
 * @ClassName: DownloadMrgAdapterX
 * @Description: 下载管理列表的adapter。
 *  
 */
public class DownloadMrgAdapterX extends MyBaseAdapter {

	/** 进度条动画时间 */
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000l;

	private Context mContext;

	private MainApplication mMainApplication;

	private LayoutInflater mLayoutInflater;

	/**
	 * 删除当前的图标事件
	 */
	private DeleteAdapterItemCallback mDeleteItemCallback;

	/**
	 * 动态布局需要的值
	 */
	private static final int ANIMATION_DURATION = 200;

	private FinalBitmap fb;

	private boolean mIsNoNeedToUpdateUI = false;

	private String mCurrentRandom;

	/**
	 * 判断是否允许删除item
	 */
	private boolean mIsCanDeleteItem = false;

	public DownloadMrgAdapterX(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		// The cast assumes the application object is a MainApplication; any other Application
		// class makes the constructor throw ClassCastException.
		mMainApplication = (MainApplication) context.getApplicationContext();
		fb = FinalBitmap.create(mContext);
	}

	public void setDeleteItemCallback(DeleteAdapterItemCallback listener) {
		mDeleteItemCallback = listener;
	}

	/**
	 * The flag is read only in getView, so rows already on screen pick up the change on their next
	 * bind.
	 */
	public void setDeleleItemProperty(boolean isDelete) {
		mIsCanDeleteItem = isDelete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.download_mrg_itemx,
					null);
			holder = new ViewHolder();
			holder.mItemRootLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_root_linear_layout);
			holder.mTvPictureImageView = (ImageView) convertView.findViewById(R.id.tv_picture_image_view);
			holder.mTvChannelPictureImageView = (ImageView) convertView.findViewById(R.id.tv_channel_picture_image_view);
			holder.mTvTitleTextView = (TextView) convertView.findViewById(R.id.tv_title_text_view);
			holder.mTvLivingTextView = (TextView) convertView.findViewById(R.id.tv_living_text_view);
			holder.mLiveRunTimeProgressBar = (ProgressBar) convertView.findViewById(R.id.live_run_time_progress_bar);
			holder.mItemDeleteImageButton = (ImageButton) convertView.findViewById(R.id.item_delete_image_button);
			holder.mStatusDownload = (TextView) convertView.findViewById(R.id.tvStatusDown);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
		// when delete mode is toggled.
		if (mIsCanDeleteItem) { // item可以删除
			holder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		} else {
			holder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind because a recycled view would otherwise still report
		// the position captured for an earlier row.
		holder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteItemCallback(position);
				}
			}
		});
		// When items is null, the row keeps whatever text and images the recycled view last
		// showed.
		if(items!=null){
			DownloadBeanX item = (DownloadBeanX) items.get(position);
			holder.mTvTitleTextView.setText(item.getVideo_title());
			handleImg(holder.mTvPictureImageView,item.getVsetid());
			
			String pidString=item.getPid();
			
			// A DAO is opened for each bound row and closed right after the three lookups, before
			// any parsing; all three values are looked up by the same pid.
			DownloadDaoX ddd=new DownloadDaoX(mContext);
			
			String pString=ddd.getTs_pointInfo(pidString);
			String tString=ddd.getTs_countInfo(pidString);
			String is_load_over=ddd.getIs_load_overInfo(pidString);
			
			holder.mStatusDownload.setVisibility(View.VISIBLE);
			// Status "1" shows the play icon with a waiting label, and "2" shows the pause icon
			// with a paused label. Status "3" hides the icon and shows the downloading label. Any
			// other value hides the icon and leaves the label text unchanged.
			if (is_load_over.equals("1")) {
				holder.mTvChannelPictureImageView.setVisibility(View.VISIBLE);
				holder.mTvChannelPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mediacontroller_play02));
				holder.mStatusDownload.setText("等待下载");
			}else if(is_load_over.equals("2")){
				holder.mTvChannelPictureImageView.setVisibility(View.VISIBLE);
				holder.mTvChannelPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mediacontroller_pause02));
				holder.mStatusDownload.setText("暂停下载");
			}else if(is_load_over.equals("3")){
				holder.mStatusDownload.setText("下载中...");
				holder.mTvChannelPictureImageView.setVisibility(View.GONE);
			}else {
				holder.mTvChannelPictureImageView.setVisibility(View.GONE);
			}
			ddd.close();

			int pInt = 0;
			int tInt = 0;
			// If a parse throws, the stack trace is printed and the unparsed values stay 0. A bad
			// point leaves both values at 0, while a bad count keeps the point and leaves only the
			// count at 0.
			try {
				pInt=Integer.valueOf(pString);
				tInt=Integer.valueOf(tString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			float baifen = 0;
			// Example: a point of 30 out of a count of 120 gives 30/120*100 = 25.0, shown as 25%,
			// with the bar's max set to 120 and its progress to 30. When both are zero the row
			// shows 0%.
			if (pInt==0&&tInt==0) {
				baifen=0;
			}else {
				baifen=(float)pInt/tInt*100;
			}
			int baifen_int=(int)baifen;
			// Max is set before progress because ProgressBar clamps the progress to the current
			// max, which could still be the previous row's value.
			holder.mLiveRunTimeProgressBar.setMax(tInt);
			holder.mTvLivingTextView.setText(baifen_int+"%");
			holder.mLiveRunTimeProgressBar.setProgress(pInt);
		}
		return convertView;
	}

	/**
	 * Chooses the thumbnail background by matching substrings of vsetid in order, so the first
	 * matching pattern wins; with no match the app icon is used. A value that StringTools.isEmpty
	 * rejects leaves the background untouched.
	 */
	private void handleImg(ImageView mTvPictureImageView, String vsetidString) {
		if (StringTools.isEmpty(vsetidString)) {
			return ;
		}
		if (vsetidString.contains(".iqiyi")) {//爱奇艺
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_aiqiyi));
		}else if (vsetidString.contains("v.qq.com")) {//腾讯
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_vqq));
		}else if (vsetidString.contains("le.com/")) {//乐视
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_letv));
		}else if (vsetidString.contains("youku.com/v_show/")) {//优酷
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_youku));
		}else if (vsetidString.contains("tudou.com/")) {//土豆
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_tudou));
		}else if (vsetidString.contains("acfun.tv/v/")) {//A站
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_acfun));
		}else if (vsetidString.contains("bilibili.com")) {//B站
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_bilibili));
		}else if (vsetidString.contains("mgtv.com")) {//芒果
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_ic_mango));
		}else if (vsetidString.contains("fun.tv/")) {//风行
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_fx));
		}else if (vsetidString.contains("sohu.com")) {//搜狐
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_souhu));
		}else if (vsetidString.contains("ku6.com/show/")) {//酷6
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_ku6));
		}else if (vsetidString.contains("yinyuetai.com/")) {//音悦台
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_yyt));
		}else if (vsetidString.contains("miaopai.com/show/")) {//秒拍
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collect_miaopai));
		}else {
			mTvPictureImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon));
		}
	}

	/**
	 * Shrinks a row to zero height over ANIMATION_DURATION ms and calls the delete callback with
	 * the position only when the animation ends, so the item is removed after it has visibly
	 * collapsed.
	 */
	protected void deleteViewListItem(final int position, final View viewItem) {
		// 添加动画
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
					mDeleteItemCallback.onDeleteItemCallback(position);
				}
			}
		};

		// Cache the original view height and add the animation
		final int itemHeight = viewItem.getMeasuredHeight();

		// The height is measured before the animation starts and shrinks linearly. Example: 120 px
		// at interpolatedTime 0.5 becomes 120 - 60 = 60 px. At exactly 1 the view is set GONE
		// instead of being given height 0.
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation transformation) {
				if (interpolatedTime == 1f) {
					viewItem.setVisibility(View.GONE);
				} else {
					viewItem.getLayoutParams().height = itemHeight
							- (int) (itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}

			// Returning true tells the framework that this animation changes the view's bounds,
			// which it does by resizing the layout height.
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// set the listener and duration for the animation
		animation.setAnimationListener(animationListener);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);
	}

	private void getLiveChannelInfo(String childId, ViewHolder viewHolder,
			int position) {

	}

	/**
	 * Animates the bar from 0 up to progress over PROGRESS_BAR_ANIMATION_TIME ms on API 11 and
	 * later, where ValueAnimator exists. Older versions set the value at once.
	 */
	private void setPropertyAnimation(final ProgressBar progressBar,
			int progress) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ValueAnimator anim = ObjectAnimator.ofInt(new int[] { 0, progress });
			anim.setDuration(PROGRESS_BAR_ANIMATION_TIME);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int progress = (Integer) animation.getAnimatedValue();
					progressBar.setProgress(progress);
				}
			});
			// IntEvaluator keeps the animated values as integers, which matches the Integer cast
			// in the update listener.
			anim.setEvaluator(new IntEvaluator());
			anim.start();
		} else {
			progressBar.setProgress(progress);
		}
	}

	/**
	 * item的holderView
	 * 
	 * 
	 */
	static class ViewHolder {
		LinearLayout mItemRootLinearLayout; // ----最外层的layout
		ImageView mTvPictureImageView; // ------图节目的图像
		ImageView mTvChannelPictureImageView; // ------图频道的图
		TextView mTvTitleTextView; // ------节目名
		TextView mTvLivingTextView; // ------播放进度和节目进度
		ProgressBar mLiveRunTimeProgressBar; // -------播放进度条
		ImageButton mItemDeleteImageButton; // ---------item删除按钮
		/**
		 * Load-status label; getView makes it visible and sets its text from the task's status.
		 */
		TextView mStatusDownload;
	}

}

/*
 * Binds DownloadBean rows into downloading_mrg_item views. Each row shows the pid name, a
 * start-to-end time line and the total size of the files listed in the bean's save URL. The caller
 * sets a DeleteAdapterItemCallback and toggles delete mode with setDeleleItemProperty, which takes
 * effect on each row's next bind. The delete button reports the row position straight away, while
 * deleteViewListItem collapses the row first and reports it when the animation ends. File sizes
 * are read from disk each time a row is bound, so a long path list costs work on every scroll.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.db.DownloadBean;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import java.io.File;

/**
 * Description: 下载节目列表适配器，显示时间段和已保存文件的大小
 */
public class DownloadedShuAdapter extends MyBaseAdapter {
	/**
	 * Length in milliseconds of the row-collapse animation.
	 */
	private static final int ANIMATION_DURATION = 200;
	/**
	 * Length in milliseconds of the progress fill in setPropertyAnimation.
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

	public DownloadedShuAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		// The application context must be a MainApplication or this cast throws.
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
		// Read only in getView, so visible rows pick up a change only when they are bound again.
		mIsCanDeleteItem = isCanDelete;
	}


	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.downloading_mrg_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mItemRootLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_root_linear_layout);
			viewHolder.mTvTitleTextView = (TextView) convertView.findViewById(R.id.tv_title_text_view);
			viewHolder.mTvLivingTextView = (TextView) convertView.findViewById(R.id.tv_living_text_view);
			viewHolder.mLiveRunTimeProgressBar = (ProgressBar) convertView.findViewById(R.id.live_run_time_progress_bar);
			viewHolder.mItemDeleteImageButton = (ImageButton) convertView.findViewById(R.id.item_delete_image_button);
			viewHolder.mStatusDownload = (TextView) convertView.findViewById(R.id.tvStatusDown);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (mIsCanDeleteItem) {
			viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space, so toggling delete mode does not reflow the row.
			viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}

		
		// The listener is replaced on every bind so a recycled button reports the position it is
		// bound to now.
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteDownloadItemCallback(position);
				}
			}
		});
		// With null items a recycled row keeps its previous text.
		if(items!=null){
			DownloadBean bean=(DownloadBean) items.get(position);
			viewHolder.mTvTitleTextView.setText(bean.getPidName());
			String pid_info=bean.getPid();
			// In this list the status line carries the size and the progress bar is always hidden.
			viewHolder.mStatusDownload.setVisibility(View.VISIBLE);
			viewHolder.mLiveRunTimeProgressBar.setVisibility(View.GONE);
			long st=0l;
			long et=0l;
			// If st fails to parse, both times stay 0. If only et fails, st keeps its parsed value
			// and et stays 0. A zero is then formatted like any other time.
			try {
				st=Long.valueOf(bean.getSt());
				et=Long.valueOf(bean.getEt());
			} catch (Exception e) {
				
			}
			// Both ends are formatted by StringTools.getPlayTimeString2 and joined with "至".
			viewHolder.mTvLivingTextView.setText(StringTools.getPlayTimeString2(st)
							+ "至"
							+ StringTools.getPlayTimeString2(et));
			//获取文件大小
			long size=0l;
			try {
				// save_url holds several paths joined by the literal "xjs", and the size of each
				// non-empty piece is added. For example, "a.tsxjsb.ts" splits into "a.ts" and
				// "b.ts". A leading separator, as in "xjsa.ts", gives an empty first piece, which
				// the check skips.
				String[] s=bean.getSave_url().split("xjs");
				for(int j=0;j<s.length;j++){
					if(s[j]!=null&&!s[j].equals("")){
						size+=GetFileSizeUtil.getInstance().getFileSizes(new File(s[j]));
					}
				}
			} catch (Exception e) {
			}
			viewHolder.mStatusDownload.setText(GetFileSizeUtil.getInstance().FormetFileSize(size));
			
		}

		return convertView;
	}

	
	/**
	 * 删除数据项逻辑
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

		// Captured before the animation starts; each frame shrinks from it, so 80 px at
		// interpolatedTime 0.5 becomes 80 - 40 = 40 px.
		int itemHeight = viewItem.getMeasuredHeight();
		Animation animation = null;
		animation = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The final frame hides the row outright rather than leaving it at zero height.
				// The callback follows from onAnimationEnd.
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
		// Below Honeycomb there is no ValueAnimator, so the progress is set in one step. Otherwise
		// the bar counts up from 0 to progress over 1000 ms.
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
	 * Child views are cached in the row's tag so each lookup happens once, when the row is first
	 * inflated.
	 */
	static class ViewHolder {
		LinearLayout mItemRootLinearLayout;
		TextView mTvTitleTextView;
		TextView mTvLivingTextView;
		ProgressBar mLiveRunTimeProgressBar;
		ImageButton mItemDeleteImageButton;
		TextView mStatusDownload;
	}
}

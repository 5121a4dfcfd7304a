/*
 * Binds download records to list rows, showing each record's channel name, item name, a status
 * label and a progress bar, all read from DownloadDao on every getView call. Rows are recycled
 * through a ViewHolder stored as the view tag. The delete button shows only while
 * setDeleleItemProperty(true) is in effect, and a tap forwards the row position to the callback
 * set through setDeleteItemCallback. deleteViewListItem is an animated variant that collapses the
 * row before firing the same callback.
 */
package cn.ixtato.adapter.download;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.db.DownloadDao;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.db.DownloadBean;
import cn.selnonor.btzztqq.R;

public class DownloadingAdapter extends MyBaseAdapter {
	
	/**
	 * 下载管理的适配器
	 */
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private MainApplication mMainApplication;
	private DeleteAdapterItemCallback mDeleteItemCallback;
	private boolean mIsNoNeedToUpdateUI = false;

	private FinalBitmap fb;
	private  String mCurrentRandom;
	/**
	 * Read by getView on each bind, so a change shows on rows already on screen only once the list
	 * rebinds them.
	 */
	private boolean mIsCanDeleteItem = false;
	private static final long PROGRESS_BAR_ANIMATION_TIME = 1000l;
	/**
	 * Length in milliseconds of the row-collapse animation in deleteViewListItem.
	 */
	private static final int ANIMATION_DURATION = 200;

	
	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated, not on
	 * each rebind.
	 */
	static class ViewHolder {
		LinearLayout mItemRootLinearLayout;
		TextView mTvTitleTextView, mTvLivingTextView;
		ProgressBar mLiveRunTimeProgressBar;
		ImageButton mItemDeleteImageButton;
		TextView mStatusDownload;
	}
	
	
	public DownloadingAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMainApplication = (MainApplication) context.getApplicationContext();

		//FinalBitmap对象
		fb = FinalBitmap.create(mContext);
	}

	
	/**
	 * 设置删除这一项的回调
	 * @param deleteItemCallback
	 */
	public void setDeleteItemCallback(DeleteAdapterItemCallback deleteItemCallback) {
		mDeleteItemCallback = deleteItemCallback;
	}

	
	/**
	 * 控制删除的属性
	 */
	public void setDeleleItemProperty(boolean isCanDelete) {
		mIsCanDeleteItem = isCanDelete;
	}
	
	
	
	/**
	 * 适配器
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {			
			convertView = mLayoutInflater.inflate(R.layout.downloading_mrg_item, null);
			
			viewHolder = new ViewHolder();			
			viewHolder.mItemRootLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_root_linear_layout);				
			viewHolder.mTvTitleTextView = (TextView) convertView.findViewById(R.id.tv_title_text_view);
			viewHolder.mTvLivingTextView = (TextView)convertView.findViewById(R.id.tv_living_text_view);
			viewHolder.mLiveRunTimeProgressBar = (ProgressBar)convertView.findViewById(R.id.live_run_time_progress_bar);
			viewHolder.mItemDeleteImageButton = (ImageButton)convertView.findViewById(R.id.item_delete_image_button);
			viewHolder.mStatusDownload = (TextView)convertView.findViewById(R.id.tvStatusDown);
		
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		//删除条目的处理
		if (mIsCanDeleteItem) {
			viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}
		
		//删除条目
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteDownloadItemCallback(position);
				}
			}
		});
		
		//赋值处理
		if (items != null) {
			DownloadBean bean=(DownloadBean) items.get(position);
			viewHolder.mTvTitleTextView.setText(bean.getChannelName());
			String pidString=bean.getPid();
			// A new DAO is opened for each bound row and closed below once the lookups are done;
			// every value comes from the record keyed by the bean's pid.
			DownloadDao dao = new DownloadDao(mContext);
			String pString = dao.getCuSize(pidString);		//获取当前长度
			String tString = dao.getTotalSize(pidString);    //获取总长度	
			int counts = dao.getCuCount(pidString);    //获取当前数目
			int total = dao.getTotal(pidString);    //获取总数目
			String is_load_over=dao.getLoadStatusInfo(pidString);
			String loadStatus="";
			viewHolder.mStatusDownload.setVisibility(View.VISIBLE);
			// Codes other than 1, 2 and 3 leave the label empty, so the status line shows only the
			// percentage, e.g. " 40%".
			if(is_load_over.equals("1"))
			{
				loadStatus="等待下载";
			}
			else if(is_load_over.equals("2"))
			{
				loadStatus="暂停下载";
			}
			else if(is_load_over.equals("3"))
			{
				loadStatus="下载中...";
			}
			dao.close();
			//赋值操作
			int p = 0,t = 0;
			// A parse failure is logged and leaves that value at 0; p and t only feed the first
			// branch below, which yields 0 just as the fallback does.
			try {
				p = Integer.valueOf(pString);
				t = Integer.valueOf(tString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			float pt;//百分比
			//百分比计算
			if(p == 0 && t == 0 && counts == 0)
			{
				pt = 0;
			}else if(counts != 0 && total != 0){
				pt = ((float)counts / (float)total) * 100;
				
			}else{
				pt = 0;
			}

			// The cast truncates, so 66.67 is shown as 66.
			int ptb = (int)pt;
			// The bar uses the raw counts against total rather than the percentage, so its fill
			// matches the same ratio as the text.
			viewHolder.mLiveRunTimeProgressBar.setMax(total);  //最大值
			viewHolder.mStatusDownload.setText(loadStatus+" "+ptb+"%");
			viewHolder.mTvLivingTextView.setText(bean.getPidName());
			viewHolder.mLiveRunTimeProgressBar.setProgress(counts);  //当前值

		}
		
		
		return convertView;
	}

	
	/**
	 * Shrinks the row over ANIMATION_DURATION and notifies the delete callback only when the
	 * animation ends, so the data change follows the visual collapse.
	 */
	protected void deleteViewListItem(final int position, final View viewItem) {
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) { }
			
			@Override
			public void onAnimationEnd(Animation completedAnimation) {
				if (mDeleteItemCallback != null) {
					mDeleteItemCallback.onDeleteDownloadItemCallback(position);
				}
			}
		};
		
		// Taken before the animation starts, because the layout height is overwritten on each
		// frame.
		final int itemHeight = viewItem.getMeasuredHeight();
		Animation animation = new Animation() {			
			@Override
			public boolean willChangeBounds() {
				// Tells the framework this animation changes layout bounds, not just drawing.
				return true;
			}
			
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation transformation) {
				if (interpolatedTime == 1) {
					viewItem.setVisibility(View.GONE);
				}
				else {
					// Height falls linearly with interpolated time; e.g. a 120 px row at time 0.25
					// becomes 120 - 30 = 90 px. At time 1 the row is set GONE instead.
					viewItem.getLayoutParams().height = itemHeight - (int)(itemHeight * interpolatedTime);
					viewItem.requestLayout();
				}
			}
		};
		animation.setAnimationListener(animationListener);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);
	}

	
	private void getLiveChannelInfo(final String vidLiveString, final ViewHolder viewHolder, final int position) {
	}

	
	/**
	 * 改变进度条的属性
	 */
	private void setPropertyAnimation(final ProgressBar progressBar, int progressTime) {	
		//3.0以上版本的动画效果处理
		if (Build.VERSION.SDK_INT >= 11) {
			ValueAnimator anim = ObjectAnimator.ofInt(0, progressTime);

			anim.setDuration(PROGRESS_BAR_ANIMATION_TIME);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progressBar.setProgress((Integer) animation.getAnimatedValue());
				}
			});
			anim.setEvaluator(new IntEvaluator());
			anim.start();
		}
		else {//3.0以下版本情况下对动画效果的处理
			progressBar.setProgress(progressTime);
		}
	}
	


}

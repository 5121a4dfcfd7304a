/*
 * Shows saved live reservations. Each row has an optional delete button that plays a 200 ms
 * collapse animation, and only when the animation ends does it cancel the alarm, delete the
 * database record, remove the item and refresh. The LiveReserveStatus mode picks the play-button
 * appearance for every row. A collapsed row is flagged through its ViewHolder so getView inflates
 * a fresh layout instead of reusing a view that has shrunk and been hidden.
 */
package cn.ixtato.adapter.home.epg;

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
import cn.ixtato.db.MyReservationDao;
import cn.bririrel.beans.home.ReservationBean;
import cn.bririrel.services.MyAlarmManager;
import cn.selnonor.btzztqq.R;

/**
 * 直播预约的ListView使用的adapter
 *
 */
public class LiveReserveListViewAdapter extends MyBaseAdapter
{
	private static final int ANIMATION_DURATION = 200;// 删除动画时长(毫秒)

	/**
	 * One mode applies to the whole list: RESERVE hides the play button, PLAYING and TIMEOUT give
	 * it different backgrounds.
	 */
	public enum LiveReserveStatus
	{
		RESERVE, // 预约
		PLAYING, // 正在播放
		TIMEOUT  // 已过时
	}

	private Context mContext;
	private final LayoutInflater mLayoutInflater;
	
	private DeleteAdapterItemCallback mDeleteAdapterItemCallback;

	/**
	 * When false, the delete button is INVISIBLE, so it still takes its layout space and rows keep
	 * the same width.
	 */
	private boolean mIsCanDeleteItem = false;

	private LiveReserveStatus mLiveReserveStatus = LiveReserveStatus.RESERVE;

	public LiveReserveListViewAdapter(final Context context)
	{
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public void setLiveReserveStatus(LiveReserveStatus status)
	{
		this.mLiveReserveStatus = status;
	}
	
	public void setDeleteItemCallback(DeleteAdapterItemCallback deleteItemCallback)
	{
		this.mDeleteAdapterItemCallback = deleteItemCallback;
	}

	public void setDeleleItemProperty(boolean canDeleteItem)
	{
		this.mIsCanDeleteItem = canDeleteItem;
	}

	/**
	 * Builds and attaches a holder with mNeedInflate false. It must run on every newly inflated
	 * view, because getView reads the tag right after.
	 */
	private void setViewHolder(View convertView)
	{
		ViewHolder viewHolder = new ViewHolder();			

		viewHolder.mPlayChannelTextView = (TextView)convertView.findViewById(R.id.live_reserving_channel_text_view);
		viewHolder.mPlayMvTimeTextView = (TextView)convertView.findViewById(R.id.live_reserving_play_time_text_view);
		viewHolder.mPlayMvTitleTextView = (TextView)convertView.findViewById(R.id.play_movie_title_text_view);
		viewHolder.mPlayImageButton = (ImageButton)convertView.findViewById(R.id.live_reserve_play_image_button);
		viewHolder.mItemDeleteImageButton = (ImageButton)convertView.findViewById(R.id.item_delete_image_button);

		viewHolder.mNeedInflate = false;

		convertView.setTag(viewHolder);
	}

	private void deleteViewListItem(final int position, final View viewItem)
	{
		Animation.AnimationListener animationListener = new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation arg0) 
			{}

			@Override
			public void onAnimationRepeat(Animation animation)
			{}

			@Override
			public void onAnimationEnd(Animation animation)
			{				
				// position is the index captured when the button listener was bound, so the item
				// is read only after the animation. The list must not have shifted in between.
				ReservationBean liveReservationBean = (ReservationBean)items.get(position);				
				
				// 停止闹钟服务
				MyAlarmManager.getInstance().stopSigleAlarmTime(mContext, liveReservationBean);

				// 删除预约节目的信息
				MyReservationDao myReservationDao = new MyReservationDao(mContext);
				// The alarm is stopped before the record is deleted, and both use the same bean.
				myReservationDao.deleteInfo(liveReservationBean);
				myReservationDao.close();

				//从列表中移除该项
				items.remove(position);

				// The collapsed view is flagged so that getView, if the list hands it back as a
				// convertView, inflates a new layout instead of reusing this zero-height, GONE
				// view.
				ViewHolder viewHolder = (ViewHolder) viewItem.getTag();
				viewHolder.mNeedInflate = true;			

				notifyDataSetChanged();

				//Item删除后的Callback
				if (mDeleteAdapterItemCallback != null)
				{
					mDeleteAdapterItemCallback.onDeleteItemCallback();
				}
			}
		};

		// The height is measured before the animation starts, to serve as the starting value for
		// the collapse.
		final int itemHeight = viewItem.getMeasuredHeight();

		Animation animation = new Animation()
		{
			@Override
			protected void applyTransformation(float iterpolatedTime, Transformation transformation)
			{
			    // At the final frame the row is hidden with GONE rather than left at height 0.
			    if(1.0f == iterpolatedTime){
			        viewItem.setVisibility(View.GONE);
			    }
			    else{
			        // The height shrinks linearly. Example: with itemHeight 120 and an
			        // interpolated time of 0.25, height is 120 - 30 = 90.
			        viewItem.getLayoutParams().height = itemHeight - (int) (itemHeight * iterpolatedTime);
			        viewItem.requestLayout();
			    }
			}

			@Override
			public boolean willChangeBounds()
			{
				// Returning true tells the framework this animation changes the view's bounds,
				// which matches the layout height changes above.
				return true;
			}
		};

		animation.setAnimationListener(animationListener);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// 若是convertView为null
		if(convertView == null)
		{
			// 填充item对应的布局
			convertView = this.mLayoutInflater.inflate(R.layout.live_reserve_list_view_item, null);
			
			// 设置holder
			setViewHolder(convertView);
		}
		else
		{
			final ViewHolder viewHolder = (ViewHolder)convertView.getTag();
			// A row collapsed by a delete is not reused; a fresh layout and holder replace it.
			if(viewHolder.mNeedInflate)
			{
				convertView = this.mLayoutInflater.inflate(R.layout.live_reserve_list_view_item, null);

				// 设置holder
				setViewHolder(convertView);
			}
		}
		
		final View view = convertView;
		// The holder is read again because convertView may have just been replaced by a new
		// inflation.
		final ViewHolder viewHolder = (ViewHolder)convertView.getTag();

		// 点击删除按钮时播放删除动画
		viewHolder.mItemDeleteImageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The click listener is rebound on every getView, so it always carries this row's
				// current position and view.
				deleteViewListItem(position, view);
			}
		});

		//设置删除按钮是否显示
		if(mIsCanDeleteItem)
		{
			viewHolder.mItemDeleteImageButton.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.mItemDeleteImageButton.setVisibility(View.INVISIBLE);
		}
		
		// With a null list nothing is bound, and getCount returns 0 anyway.
		if(this.items != null)
		{
			//取出当前位置的预约信息
			ReservationBean liveReservationBean = (ReservationBean)items.get(position);
			//设置直播预约item显示的频道信息
			viewHolder.mPlayChannelTextView.setText(liveReservationBean.getShowChannel());
			//设置直播预约item显示的时间信息
			viewHolder.mPlayMvTimeTextView.setText(liveReservationBean.getPlayingTime());
			//设置直播预约item显示的电影名称信息
			viewHolder.mPlayMvTitleTextView.setText(liveReservationBean.getTitle());
			//根据显示的状态来显示播放图标的背景
			if(this.mLiveReserveStatus == LiveReserveStatus.RESERVE)
			{
				// RESERVE mode removes the play button from the layout entirely.
				viewHolder.mPlayImageButton.setVisibility(View.GONE);
			}
			else if(this.mLiveReserveStatus == LiveReserveStatus.PLAYING)
			{
				viewHolder.mPlayImageButton.setBackgroundResource(R.drawable.reserve_bo_fang_normal);
			}
			else
			{
				viewHolder.mPlayImageButton.setBackgroundResource(R.drawable.reserve_hui_kan);
			}
		}
		
		return convertView;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty instead of throwing.
		return (this.items == null) ? 0 : this.items.size();
	}

	/**
	 * ViewHolder
	 */
	private static class ViewHolder
	{
		// 节目频道
		TextView mPlayChannelTextView;

		// 节目播放时间
		TextView mPlayMvTimeTextView;

		// 节目名称
		TextView mPlayMvTitleTextView;

		// 播放状态图标
		ImageButton mPlayImageButton;

		// Item删除
		ImageButton mItemDeleteImageButton;

		// 是否需要重新填充View
		boolean mNeedInflate;
	}
}

/*
 * Draws one row per program in a channel's schedule, filling in title, time and a status label
 * whose text and color depend on where the application's current time falls against the program's
 * start (getSt) and end (getEt). getView combines shared state from the setters (replay support,
 * download mode, channel) with the application's date and clock. For past and future programs it
 * also opens local databases for each bind: a download table keyed by channel plus start time, and
 * a reservation table keyed by channel and start time. getCount calls size() on items with no null
 * check, so setItems must run before the list asks for a count.
 */
package cn.ixtato.adapter.home.epg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.db.DownloadDao;
import cn.ixtato.db.MyReservationDao;
import cn.bririrel.MainApplication;
import cn.bririrel.beans.cntv.CntvEpgBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

import java.util.List;

/*
 * 频道节目单[节目信息]的Adapter
 */
public class CntvEpgAdapter extends MyBaseAdapter
{	
	private MainApplication application;

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	// 直播播放节目Item的位置
	private int mCurrentPlayItemPosition = -1;

	// 正在预约Item的位置
	private int mCurrentYuYueItemPosition = -1;

	// 标志节目单是通过哪一种方式进行预约
	private int clickType = -1;

	// 是否是下载按钮状态
	private boolean isDownloadStatus = false;

	// 设置播放图标的预约状态图标的资源
	private Drawable mHuifangNDrawable;
	private Drawable mHuifangPDrawable;
	private Drawable mYuyueNDrawable;
	private Drawable mYuyuePDrawable;
	private Drawable mLiveNDrawable;
	private Drawable mLivePDrawable;
	
	//支持回看判断
	private Boolean isBackWatch;
	
	//频道
	private String channel;
	
	/**
	 * The context's application object must be a MainApplication, or the cast throws
	 * ClassCastException. ch becomes the channel key for both database lookups. isSupportShift is
	 * unboxed in getView, so a null value there throws and the row's status is left unset.
	 */
	public CntvEpgAdapter(Context context, String ch,Boolean isSupportShift)
	{
		this.mContext = context;

		this.mLayoutInflater = LayoutInflater.from(this.mContext);
		
		application = ((MainApplication)context.getApplicationContext());
		
		channel =ch;

		isBackWatch = isSupportShift;
		
		mHuifangNDrawable = mContext.getResources().getDrawable(R.drawable.huifang_n_1);
        mHuifangPDrawable = mContext.getResources().getDrawable(R.drawable.huifang_p_1);
        mYuyueNDrawable = mContext.getResources().getDrawable(R.drawable.yuyue_n_1);
        mYuyuePDrawable = mContext.getResources().getDrawable(R.drawable.yuyue_p_1);
        mLiveNDrawable = mContext.getResources().getDrawable(R.drawable.live_n_1);
        mLivePDrawable = mContext.getResources().getDrawable(R.drawable.live_p_1);
        
	}

	/*
	 * 用来判断是否支持回放，true 支持回放,false 不支持回放
	 */
	public void setIsSupportBackPlay(boolean isSupportBackPlay){
		
		// Only affects rows bound after this call; rows already on screen keep their old label
		// until the list redraws them.
		isBackWatch = isSupportBackPlay;
		
	}
	
	/*初始化adapter的列表*/
	@Override
	public void setItems(List items){
		// Replaces the list reference without notifying the list view; the caller triggers a
		// redraw.
		this.items = items;
		
	}

	/*设置播放的位置*/
	public void setCurrentPlayItemPosition(int pos){

		this.mCurrentPlayItemPosition = pos;
		
	}

	/*获取当前播放的位置*/
	public int getCurrentPlayItemPosition()
	{
		return this.mCurrentPlayItemPosition;
	}
	
	/*设置正在预约Item的位置*/
	public void setCurrentYuYueItemPosition(int pos)
	{
		this.mCurrentYuYueItemPosition = pos;
	}

	/*设置当前点击的item类型*/
	public void setClickItemType(int type)
	{
		this.clickType = type;
	}	

	public boolean isDownloadStatus ()
	{
		return isDownloadStatus;
	}

	public  void  setDownloadStatus(boolean isDownloadStatus)
	{
		// When true, past programs that can be replayed show a downloaded or download label
		// instead of the replay label.
		this.isDownloadStatus  =  isDownloadStatus;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		// Rows are recycled: a fresh row is inflated and its views cached in a ViewHolder tag,
		// while a reused row reads the holder back instead of calling findViewById again.
		ViewHolder viewHolderItem = null;
		if (convertView == null)
		{
			viewHolderItem = new ViewHolder();
			convertView = this.mLayoutInflater.inflate(R.layout.live_play_channel_list_view_item, null);

			viewHolderItem.mChannelInfoLinearLayout = (RelativeLayout)convertView.findViewById(R.id.channel_info_linear_layout);
			viewHolderItem.mChannelInfoTimeTextView = (TextView)convertView.findViewById(R.id.channel_info_time_text_view);
			viewHolderItem.mChannelInfoTitleTextView = (TextView)convertView.findViewById(R.id.channel_info_title_text_view);
			
			viewHolderItem.ivBlue = (ImageView) convertView.findViewById(R.id.ivBlueLine);
			viewHolderItem.selectBgImageView = (ImageView)convertView.findViewById(R.id.ivSelectBg);
			viewHolderItem.mChannelLinearLayout = (LinearLayout) convertView.findViewById(R.id.llChannelLiner);
			viewHolderItem.mTvStatusTextView = (TextView)convertView.findViewById(R.id.tvTvStatus);
			
			convertView.setTag(viewHolderItem);
		}
		else
		{
			viewHolderItem = (ViewHolder)convertView.getTag();
		}

		// The item list must hold only CntvEpgBean objects, or this cast throws before the try
		// block.
		CntvEpgBean cntvEpgBean = (CntvEpgBean) items.get(position);

        // 设置Item中的标题和时间
		viewHolderItem.mChannelInfoTitleTextView.setText(cntvEpgBean.getT());
		viewHolderItem.mChannelInfoTimeTextView.setText(cntvEpgBean.getShowTime());

		// Any exception from here on is swallowed, so a recycled row then keeps the status text
		// and color of the item it showed before.
		try
		{
			//当天列表状态
			if(application.getDate().equals(StringTools.getDateString(cntvEpgBean.getSt()))){
				//正在播出
				if(application.getCurTime() > cntvEpgBean.getSt()&&application.getCurTime()<cntvEpgBean.getEt())
				{
					if (this.clickType == 1 || this.clickType == 0)
					{
						if (mCurrentPlayItemPosition == position)
						{
						
						}
					}
					
					// Example: with st 1000, et 2000 and a current time of 1500, this playing
					// branch runs. A time of 2500 goes to the ended branch and 500 to the upcoming
					// branch.
					if(isBackWatch){
						
						viewHolderItem.mTvStatusTextView.setText("\u70b9\u51fb\u89c2\u770b");
						
					}else{
						
						viewHolderItem.mTvStatusTextView.setText("\u64ad\u653e\u4e2d");

					}
					viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.blue));

				}
				//已过期
				else if(application.getCurTime() > cntvEpgBean.getSt())
				{
					// Gray is set first so the downloaded and replay labels inherit it; only the
					// not-yet-downloaded case overrides it with blue.
					viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.gray1));
					if(isBackWatch && cntvEpgBean.isCanBackPlay()){
						
						if(isDownloadStatus){
							
							DownloadDao downloadDao = new DownloadDao(this.mContext);
							// The download key is the channel string with the start time appended,
							// e.g. channel "c1" and st 1000 give "c1000"... more precisely
							// "c11000".
							boolean hasPidid=downloadDao.hasPidIdInfo(channel+cntvEpgBean.getSt());
							
							if(hasPidid){
								//设置下载完成状态	
								viewHolderItem.mTvStatusTextView.setText("\u5df2\u4e0b\u8f7d");															
							}
							else{
								//设置下载按钮状态		
								viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.blue));
								viewHolderItem.mTvStatusTextView.setText("\u70b9\u51fb\u4e0b\u8f7d");	
							}
							// A new DAO is opened and closed on every bind of such a row, so this
							// lookup runs again each time the row scrolls into view.
							downloadDao.close();
							
						}else{
						
							viewHolderItem.mTvStatusTextView.setText("\u53ef\u56de\u770b");	
						}
						
					}else{					
						viewHolderItem.mTvStatusTextView.setText("\u5df2\u7ed3\u675f");
						// Color is set again here even though gray was already applied at the top
						// of this branch; the result is the same.
						viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.gray1));
					}
				}
				//待播出
				else if(application.getCurTime() < cntvEpgBean.getSt())
				{
					// Reached only when the current time is strictly before the start. If the
					// clock equals st exactly, no branch runs and the status view keeps its
					// recycled text and color.
					MyReservationDao reservationDao = new  MyReservationDao(this.mContext);
					// The start time is turned into a string for the reservation key, so it must
					// match how reservations are stored for this channel.
					boolean hasInfo = reservationDao.hasInfo(channel, cntvEpgBean.getSt()+"");
					if(hasInfo)
					{
						viewHolderItem.mTvStatusTextView.setText("\u63d0\u9192\u4e2d");	
						viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.text_selected));
					}
					else 
					{
						viewHolderItem.mTvStatusTextView.setText("\u70b9\u51fb\u63d0\u9192");	
						viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.black));
					}
                    // The reservation DAO is opened and closed on each bind of an upcoming row.
                    reservationDao.close();

				}															
			}
			
			//非当天列表状态
			else{
				
				//已过期
				if(application.getCurTime() > cntvEpgBean.getSt())
				{
					// Rows from other dates have no playing case: any program whose start has
					// passed is treated as ended or replayable here, even if the current time is
					// still before its end.
					viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.gray1));
					if(isBackWatch && cntvEpgBean.isCanBackPlay()){
						
						if(isDownloadStatus){
							
							DownloadDao downloadDao = new DownloadDao(this.mContext);
							// Same channel-plus-start-time key as the same-day branch, so one
							// download record is found whichever date branch is taken.
							boolean hasPidid=downloadDao.hasPidIdInfo(channel+cntvEpgBean.getSt());
							
							if(hasPidid){
								//设置下载完成状态	
								viewHolderItem.mTvStatusTextView.setText("\u5df2\u4e0b\u8f7d");															
							}
							else{
								//设置下载按钮状态		
								viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.blue));
								viewHolderItem.mTvStatusTextView.setText("\u70b9\u51fb\u4e0b\u8f7d");	
							}
							downloadDao.close();
							
						}else{
						
							viewHolderItem.mTvStatusTextView.setText("\u53ef\u56de\u770b");
							
						}
						
					}else{		
						viewHolderItem.mTvStatusTextView.setText("\u5df2\u7ed3\u675f");
						viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.gray1));
					}
				}
				//待播出
				else if(application.getCurTime() < cntvEpgBean.getSt())
				{
					MyReservationDao reservationDao = new  MyReservationDao(this.mContext);
					// Uses the same channel and stringified start time as the same-day reservation
					// lookup.
					boolean hasInfo = reservationDao.hasInfo(channel, cntvEpgBean.getSt()+"");
					if(hasInfo)
					{
						viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.text_selected));
						viewHolderItem.mTvStatusTextView.setText("\u63d0\u9192\u4e2d");	
					}
					else 
					{
						viewHolderItem.mTvStatusTextView.setTextColor(this.mContext.getResources().getColor(R.color.black));
						viewHolderItem.mTvStatusTextView.setText("\u70b9\u51fb\u63d0\u9192");	
					
					}
                    reservationDao.close();

				}	
			}
		}
		catch(Exception ex){
			// 状态刷新失败时忽略
		}
		
		// The row is returned even if status binding failed, so the list never receives a null
		// view.
		return convertView;
	}

	@Override
	public int getCount()
	{
		// Throws NullPointerException if setItems was never called with a non-null list.
		return this.items.size();
	}
		
	/**
	 * ViewHolder
	 */
	private static class ViewHolder
	{
		RelativeLayout mChannelInfoLinearLayout;

		TextView mChannelInfoTimeTextView;

		TextView mChannelInfoTitleTextView;
		//播放状态
		TextView mTvStatusTextView;
		// 蓝色
		ImageView ivBlue;
		// 节目图标背景
		private ImageView selectBgImageView;
		//频道的根布局
		LinearLayout mChannelLinearLayout;
	}

}

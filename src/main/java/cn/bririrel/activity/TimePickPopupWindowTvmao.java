/*
 * Shows a date-wheel popup that starts on the current date and, when confirmed, records the chosen
 * date in static fields and opens the channel schedule screen for the channel given to the
 * constructor. The constructor inflates the layout and then runs initView before initAction,
 * because initView looks up the close button that initAction wires to dismiss().
 */
package cn.bririrel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.ixtato.constants.Variables;
import cn.ixtato.views.wheelview.WheelMain;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

import java.util.Calendar;

public class TimePickPopupWindowTvmao extends PopupWindow {
	private Button mSureButton,mCloseButton;
	private View mView;
	private String mChannelId,mChannelTitle,mChannelUrl;
	private Context context;
	/**
	 * Shared by every instance: dateString holds the year, month and day digits run together,
	 * dateShowString the same parts joined by dashes; both stay null until a confirm click.
	 */
	public static String dateString,dateShowString;
	/**
	 * Set to true on a confirm click and not reset anywhere in this class.
	 */
	public static boolean isOk=false;
	public TimePickPopupWindowTvmao(Context context,String channelId,
			String channelTitle, String channelUrl) {
		super(context);
		this.mChannelId=channelId;
		this.mChannelTitle=channelTitle;
		this.mChannelUrl=channelUrl;
		this.context=context;
		LayoutInflater inflater = LayoutInflater.from(context);
		mView = inflater.inflate(R.layout.dialog_timepick, null);
		setContentView(mView);
		setFocusable(true);// 获取焦点
		setOutsideTouchable(false);
		// 设置窗口弹出动画
		setAnimationStyle(R.style.popupTranslateAnimation);
		setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
			}
		});

		initView();
		initAction();
		initData();
		
	}
	
	
	private void initData() {
		
	}
	private void initAction() {
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
	            dismiss();
			}
		});
		
	}
	private void initView() {
		final WheelMain wheelMain = new WheelMain(mView);
		wheelMain.screenheight = Variables.screenH;
		// Seeds the wheels with the current calendar fields; Calendar.MONTH is zero-based and is
		// passed on unchanged.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.setTime(year, month, day);
		mSureButton=(Button) mView.findViewById(R.id.btn_datetime_sure);
		mSureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isOk=true;
				String yearString = wheelMain.getYear()+"";
				String monthString="";
				// Month and day below 10 get a leading zero so each part has two digits, e.g.
				// month 3 becomes "03" while day 12 stays "12".
				if(wheelMain.getMonth()<10){
					monthString="0"+wheelMain.getMonth();
				}else{
					monthString=wheelMain.getMonth()+"";
				}
				String dayString="";
				if(wheelMain.getDay()<10){
					dayString="0"+wheelMain.getDay();
				}else{
					dayString=wheelMain.getDay()+"";
				}
				dateString=yearString+monthString+dayString;
				dateShowString=yearString+"-"+monthString+"-"+dayString;
				Logs.e("jsx====time===da", dateString+"");
				// The popup is not dismissed before the schedule activity is started.
				Intent intent = new Intent();
				intent.putExtra("TvMao_ChannelId", mChannelId);
				intent.putExtra("TvMao_ChannelTitle", mChannelTitle);
				intent.putExtra("TvMao_ChannelUrl", mChannelUrl);
				intent.putExtra("TvMao_ChannelDate", dateString);
				intent.setClass(context, EpgOtherTvMaoAcitvity.class);
				context.startActivity(intent);
			}
		});
		mCloseButton=(Button) mView.findViewById(R.id.btnRiqiClose);
	}

}

/*
 * Shows a popup with date wheels that start at today's date. The confirm button builds the chosen
 * date as yyyyMMdd and yyyy-MM-dd strings, stores them in static fields and opens an EPG screen
 * for the channel given to the constructor. That screen is CntvEpgOtherActivity in CNTV mode and
 * EpgOtherAcitvity otherwise. The close button dismisses the popup.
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
import cn.bririrel.activity.cntv.CntvEpgOtherActivity;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

import java.util.Calendar;

public class TimePickPopupWindow extends PopupWindow {

	private Button mSureButton;
	private Button mCloseButton;

	private View mView;

	/**
	 * Static, so the confirm state and the last chosen dates are seen by every instance and can be
	 * read from outside the popup.
	 */
	public static boolean isOk = false;
	private String mChannelId;
    private String mChannelTitle;
    public static String dateString;
    public static String dateShowString;
    private Context context;
	
	public TimePickPopupWindow(final Context context,String channelId,String channelTitle) {
		super(context);
		this.mChannelId = channelId;
		this.mChannelTitle = channelTitle;
		this.context = context;
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_timepick,
				null);
		this.setContentView(mView);
		// Focusable so the wheels and buttons receive input; touches outside the popup do not
		// dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.style.popupTranslateAnimation);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				
			}

		});
		

		// The order matters: initAction sets a listener on mCloseButton, which is assigned only at
		// the end of initView, so reversing them would hit a null button.
		initView();
		initAction();
		initData();
	}

	private void initData() {
		

	}

	private void initAction() {
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	private void initView() {
		final WheelMain wheelMain = new WheelMain(mView);
		wheelMain.screenheight = Variables.screenH;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0) and is passed to setTime unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.setTime(year, month, day);
		Button btn = (Button) mView.findViewById(R.id.btn_datetime_sure);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isOk = true;
				String year = new StringBuilder(String.valueOf(wheelMain.getYear())).toString();
				String month;
				// Month and day are zero-padded to two digits, so year Y, month 3, day 7 gives
				// dateString "Y0307" and dateShowString "Y-03-07".
				if(wheelMain.getMonth() < 10){
					month = "0" +wheelMain.getMonth();
				}else{
					month =new StringBuilder(String.valueOf(wheelMain.getMonth())).toString();
				}
				String day;
				if(wheelMain.getDay() < 10){
					day = "0" +wheelMain.getDay();
				}else{
					day =new StringBuilder(String.valueOf(wheelMain.getDay())).toString();
				}
				dateString =new StringBuilder(String.valueOf(year)).append(month).append(day)
						.toString();
				dateShowString =new StringBuilder(String.valueOf(year)).append("-").append(month).append("-")
						.append(day).toString();
				Logs.e("jsx====time===da", new StringBuilder(String.valueOf(dateString)).toString());
				Intent intent = new Intent();
				intent.putExtra("channelId", mChannelId);
				intent.putExtra("channelTitle", mChannelTitle);
				// CNTV mode gets the compact date as "d" and the dashed date as "epg_time"; the
				// other screen gets the compact date as "epg_time".
				if(MainActivityNew.isCntvMode){
					intent.putExtra("d", dateString);
					intent.putExtra("epg_time", dateShowString);
					intent.setClass(TimePickPopupWindow.this.context, CntvEpgOtherActivity.class);
				}else{
					intent.putExtra("epg_time", dateString);
					intent.setClass(TimePickPopupWindow.this.context, EpgOtherAcitvity.class);
				}
				// Started through the Context passed to the constructor.
				TimePickPopupWindow.this.context.startActivity(intent);
			}
		});

		mCloseButton = (Button) mView.findViewById(R.id.btnRiqiClose);

	}

	
}

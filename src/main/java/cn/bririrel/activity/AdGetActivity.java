/*
 * Checks the points balance each time the screen comes to the front. onResume asks JarLib for the
 * balance, and getUpdatePoints takes the answer. It stores the balance in a static and in
 * SharedPreferences, then compares it with the adScroce parameter to pick the hint text. The
 * get-points button opens the offer wall, so coming back from it runs onResume again and fetches a
 * fresh balance.
 */
package cn.bririrel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

/**
 * Remove-ads screen (the settings' 去除广告 row). It shows the points that the offer wall reports
 * and how many the online parameter adScroce asks for. The ads go once the stored points reach
 * that number, as MainActivityNew decides on each start; the offer wall is where points are
 * earned.
 */
public class AdGetActivity extends BaseActivity {
	/**
	 * The activity as a Context, for the anonymous listeners, where this means the listener.
	 */
	private Context that;
	private MainApplication mainApplication;
	private TextView mPointTextView;
	private TextView mHintTextView;
	/**
	 * Set in onDestroy so that an answer arriving after close skips the preferences write. The
	 * static and the texts are still updated.
	 */
	private boolean isDestory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
		that = this;
		mainApplication = (MainApplication) getApplication();
		initView();
		initAction();
	}

	protected void initView() {
		((TextView) findViewById(R.id.head_title)).setText("去除广告");
		mPointTextView = (TextView) findViewById(R.id.current_point_tv);
		mHintTextView = (TextView) findViewById(R.id.tvPointtishi);
	}

	protected void initAction() {
		findViewById(R.id.head_back_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.get_point_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JarLib.showOffers(that);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only in onCreate, so the balance is current after a visit
		// to the offer wall.
		JarLib.getPoints(AdGetActivity.class, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;
	}

	/** the offer wall's answer: the balance is kept as the other screens keep it, then shown */
	public void getUpdatePoints(String name, int points) {
		MainActivityNew.totalScore = points;
		if (!isDestory) {
			SharedPreferences spt = getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
			// commit writes synchronously, so the stored balance is in place before the hint is
			// chosen.
			spt.edit().putInt("ad_scroce", points).commit();
		}
		// A missing or unparsable adScroce gives 0, as in MainActivityNew, where no ads show then.
		int need = 0;
		try {
			need = Integer.valueOf(mainApplication.adScroce());
		} catch (Exception e) {
		}
		mPointTextView.setText("当前积分：" + points);
		// For example, with need 100 and 60 points the hint says 40 are missing. With 100 points
		// it says the target is reached. With need 0, any balance of 0 or more counts as reached.
		if (points >= need) {
			mHintTextView.setText("积分已达到" + need + "个，下次启动不再显示广告");
		} else {
			mHintTextView.setText("积分达到" + need + "个即可去除广告，还差" + (need - points) + "个");
		}
	}

	public void getUpdatePointsFailed(String error) {
		// A failure is only logged, and both texts keep whatever they showed before.
		Logs.e("jsx==获取积分失败===", error + "");
	}
}

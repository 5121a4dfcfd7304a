/*
 * Lets the user type a link and starts WebSitePlayActivity on it, either from the play button or
 * from the keyboard's search or enter action. Both paths end in playWeb, which rejects empty input
 * with a toast and otherwise sends the text as the "pid" extra. While the activity exists,
 * Variables.cllPlayActivity holds it for outside access, and onDestroy clears it.
 */
package cn.bririrel.activity.website;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.constants.Variables;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.play.WebSitePlayActivity;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

public class CllPlayActivity extends Activity {

	private Handler handler = new Handler();

	private MainApplication mainApplication;
	private Context that;

	EditText mInputEditText;
	private Button mClearButton;
	private Button mPlayButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cll_play);
		that = this;
		mainApplication = (MainApplication) getApplicationContext();
		// Set on creation and reset to null in onDestroy, so the static field does not keep this
		// instance once it is destroyed.
		Variables.cllPlayActivity = this;

		// initView must run first, because initAction dereferences mInputEditText, which is only
		// assigned there.
		initView();
		initAction();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Variables.cllPlayActivity = null;
	}

	private void initAction() {
		this.findViewById(R.id.btnBackNew).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mInputEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 3 = search action, 0 = unspecified (enter key)
						if ((actionId == 3) || (actionId == 0)) {

							// Non-empty text first toggles the soft keyboard, hiding it when
							// shown, and then plays. Empty text does nothing, yet the action is
							// still consumed by the return true below.
							if (CllPlayActivity.this.mInputEditText.getText()
									.toString().length() > 0) {
								((InputMethodManager) that
										.getSystemService("input_method"))
										.toggleSoftInput(0, 2);

								String mKeyString = CllPlayActivity.this.mInputEditText
										.getText().toString();

								playWeb(mKeyString);
							}

							return true;
						}

						// Editor actions other than 3 and 0 fall through to the default handling.
						return false;
					}
				});

	}

	protected void playWeb(String mKeyString) {

		// The play button reaches here without the editor's length check, so this guard is what
		// stops an empty submission from that path.
		if (StringTools.isEmpty(mKeyString)) {
			DialogUtils.getInstance().showToastLong(that,
					"请输入有效地址！");
			return;
		}

		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putBoolean("iszdy", true);
		extras.putBoolean("singleVideo", true);
		extras.putString("title", "链接播放");
		// The raw typed text is sent as "pid" with type -1001 and both flags true. These are the
		// same extras DPActivity sends for a chosen list entry.
		extras.putString("pid", mKeyString);
		extras.putInt("type", -1001);
		intent.putExtras(extras);
		intent.setClass(that, WebSitePlayActivity.class);
		startActivity(intent);
	}

	private void initView() {
		mInputEditText = (EditText) findViewById(R.id.etInput);

		mClearButton = (Button) findViewById(R.id.btnClear);
		mPlayButton = (Button) findViewById(R.id.btnPlay);

		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInputEditText.setText(null);
			}
		});

		mPlayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playWeb(mInputEditText.getText().toString());
			}
		});
	}

}

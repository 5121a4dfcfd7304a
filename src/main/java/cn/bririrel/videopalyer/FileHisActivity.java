/*
 * Shows the play history stored by FileHisDao in a list and lets the user replay, delete or clear
 * entries. onCreate wires up the views and listeners once, while onResume reloads the history and
 * rebuilds the adapter every time the screen returns, so edits made elsewhere appear on return. A
 * tap sends video entries to ZdyVodPlayActivity and other entries to JieVideo.instance. Deletions
 * update the database first and then the in-memory list that the adapter shares.
 */
package cn.bririrel.videopalyer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.db.FileHisDao;
import cn.ixtato.views.XListView;
import cn.bririrel.MainApplication;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.ZdyVodPlayActivity;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.videopalyer.videofile.Video;
import cn.selnonor.btzztqq.R;

import com.a.lib.JarLib;

import java.util.List;

/**
 * mFileHisVideos is the same list object handed to mFileAdapter, so removing from it and calling
 * notifyDataSetChanged updates the rows directly.
 */
public class FileHisActivity extends BaseActivity {
	private Context that;
	private XListView mXListView;
	private List<Video> mFileHisVideos;
	private FileHisAdapter mFileAdapter;

	private MainApplication mainApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webhis);
		that = this;
		mainApplication = (MainApplication) getApplicationContext();
		initView();
		initAction();
	}
	protected void initView() {
		LinearLayout layout = (LinearLayout)findViewById(R.id.AdLinearLayout);
		boolean isShowAd = MainApplication.isShowAd;
		mXListView = (XListView) findViewById(R.id.xlvTop);
		mXListView.setVisibility(View.VISIBLE);
		// 不让下拉刷新
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
	}
	protected void initAction() {
		((TextView) findViewById(R.id.tvTitle)).setText("播放历史");
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tvClean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCleanDialog();
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// List positions are one ahead of the data, so position 1 maps to index 0 of
				// mFileHisVideos; the long-click handler applies the same offset.
				Video bean = mFileHisVideos.get(arg2 - 1);
				Intent intent = new Intent();
				// Only entries whose isVideo is "1" go to the player, and any other value is
				// handed to the running JieVideo.
				if (bean.getIsVideo().equals("1")) {
					// Re-adding the entry through the DAO before playback writes the tapped item
					// back into the history store.
					FileHisDao dao = new FileHisDao(that);
					dao.addInfo(bean);
					dao.close();
					intent.putExtra("iszdy", true);
					intent.putExtra("webdown", true);
					intent.putExtra("singleVideo", true);
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("pid", bean.getPath());
					intent.setClass(that, ZdyVodPlayActivity.class);
					startActivity(intent);
				} else {
					// Without a live JieVideo instance the tap does nothing.
					if(JieVideo.instance!=null){
						JieVideo.instance.setPlayVoice(bean);
					}
				}
			}
		});
		mXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				deleteDialog(mFileHisVideos.get(arg2 - 1),arg2 - 1);
				return true;
			}
		});
	}

	protected void deleteDialog(final Video webCollectBean, final int i){
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);

		// The positive button carries the cancel label and does nothing, while the actual delete
		// runs from the negative button labelled confirm.
		builder.setTitle("删除确认？")
				.setMessage("是否删除   " + webCollectBean.getTitle())
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FileHisDao dianboCollectionDao = new FileHisDao(that);
				// The database row is matched by the video's path, and then the list entry is
				// removed by the index captured at long-click time.
				dianboCollectionDao.deleteVsetIdInfo(webCollectBean.getPath());
				dianboCollectionDao.close();
				// The null check skips the in-memory update if initData has not yet populated the
				// list; the database delete has already run.
				if(mFileHisVideos != null){
					mFileHisVideos.remove(i);
					mFileAdapter.notifyDataSetChanged();
				}
			}
		}).show();
	}
	protected void showCleanDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);

		builder.setTitle("清空确认？")
				.setMessage("是否删除所有观看记录？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FileHisDao dianboCollectionDao = new FileHisDao(that);
				// Wipes every stored history row, then empties the shared list so the screen goes
				// blank without a reload.
				dianboCollectionDao.deleteAll();
				dianboCollectionDao.close();
				if(mFileHisVideos != null){
					mFileHisVideos.clear();
					mFileAdapter.notifyDataSetChanged();
				}
			}
		}).show();
	}
	@Override
	protected void onResume(){
		super.onResume();
		initData();
	}
	/**
	 * Builds a fresh adapter on every call, so any per-adapter state from the previous resume is
	 * discarded, and shows the long-press hint toast each time.
	 */
	protected void initData() {
		FileHisDao dao = new FileHisDao(that);
		mFileHisVideos = dao.queryInfo();
		dao.close();
		mXListView.setVisibility(View.VISIBLE);
		mFileAdapter = new FileHisAdapter(that,mFileHisVideos);
		mFileAdapter.setIsCollect();
		DialogUtils.getInstance().showToastLong(that, "长按即可逐个删除");
		mXListView.setAdapter(mFileAdapter);
	}
	private void getCctvInfo(String url1) {
	}

	private void getGkk(String url) {

	}

	/**
	 * Offers the user a way to earn coins: the negative button opens JarLib.showOffers and the
	 * positive one just closes the dialog.
	 */
	protected void showOpenScoreDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(that);
		builder.setCancelable(false);

		builder.setTitle("使用确认")
				.setMessage("观看，由于服务器费用问题，请达到10个金币后再来收看，\n赶紧去免费获得金币？")
				.setPositiveButton("后退", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setNegativeButton("免费获得积分", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				JarLib.showOffers(that);
			}
		}).show();
	}
}

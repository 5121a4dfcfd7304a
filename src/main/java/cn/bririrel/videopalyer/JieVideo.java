/*
 * Lists local video files. initData walks external storage on a new thread, makes a Video for each
 * matching file, then puts the list into the adapter on the UI thread. Tapping a row records the
 * file with FileHisDao and opens ZdyVodPlayActivity with the file path as pid. The static instance
 * lets FileHisActivity call setPlayVoice while this screen is open; onDestroy clears it and frees
 * the MediaPlayer.
 */
package cn.bririrel.videopalyer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtato.db.FileHisDao;
import cn.bririrel.activity.BaseActivity;
import cn.bririrel.activity.play.ZdyVodPlayActivity;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.videopalyer.videofile.Video;
import cn.selnonor.btzztqq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频: the video files on the device's storage, found off the UI thread. A tap plays one in
 * ZdyVodPlayActivity and writes it to the play history (FileHisDao), which FileHisActivity shows;
 * FileHisActivity hands the sound entries of that history to the open screen (setPlayVoice).
 */
public class JieVideo extends BaseActivity {

	/** the screen while it is open */
	public static JieVideo instance;

	/** the endings of the files listed; HLS pieces (.ts) are left out */
	private static final String[] VIDEO_TYPES = { ".mp4", ".3gp", ".mkv", ".avi", ".flv", ".rmvb",
			".rm", ".wmv", ".mov", ".m4v", ".mpg" };

	/**
	 * The activity itself, used as the Context inside listeners and anonymous classes.
	 */
	private Context that;
	/**
	 * Replaced as a whole on the UI thread after the scan, so the tap handler reads the same list
	 * that setListVideos gave the adapter.
	 */
	private List<Video> mVideos = new ArrayList<Video>();
	private FileHisAdapter mAdapter;
	private TextView mNoVideoTextView;
	/**
	 * Created on the first setPlayVoice, reused after that, and released in onDestroy.
	 */
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jie_video);
		that = this;
		instance = this;
		initView();
		initData();
	}

	protected void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText("本地视频");
		findViewById(R.id.btnBackNew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.llHis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(that, FileHisActivity.class));
			}
		});
		mNoVideoTextView = (TextView) findViewById(R.id.tvNoVideo);
		ListView listView = (ListView) findViewById(R.id.jievideolistfile);
		mAdapter = new FileHisAdapter(that, mVideos);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mVideos, which is the adapter's list once the scan has
				// finished.
				play(mVideos.get(position));
			}
		});
	}

	protected void initData() {
		// Read on the UI thread before the worker starts; the worker then scans the whole tree
		// before any row appears.
		final File root = Environment.getExternalStorageDirectory();
		new Thread() {
			public void run() {
				final List<Video> videos = new ArrayList<Video>();
				findVideos(root, videos);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mVideos = videos;
						mAdapter.setListVideos(videos);
						mAdapter.notifyDataSetChanged();
						// With no videos the view stays visible and only its text changes;
						// otherwise the view is hidden.
						if (videos.isEmpty()) {
							mNoVideoTextView.setText("没有找到本地视频");
						} else {
							mNoVideoTextView.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();
	}

	/** adds the videos under dir, its hidden folders left out */
	private void findVideos(File dir, List<Video> videos) {
		File[] files = dir.listFiles();
		// listFiles gives null for folders it cannot read, and those are skipped.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Only folders are tested for the dot, so a hidden file with a video ending is
				// still listed.
				if (!file.getName().startsWith(".")) {
					findVideos(file, videos);
				}
			} else if (isVideo(file.getName())) {
				videos.add(toVideo(file));
			}
		}
	}

	private boolean isVideo(String name) {
		// Lower-casing makes the match ignore case, so "CLIP.MP4" matches ".mp4".
		String lower = name.toLowerCase();
		for (String type : VIDEO_TYPES) {
			if (lower.endsWith(type)) {
				return true;
			}
		}
		return false;
	}

	private Video toVideo(File file) {
		Video video = new Video();
		video.setTitle(file.getName());
		video.setPath(file.getPath());
		video.setIsVideo("1");
		video.setSize(file.length());
		// The last-modified time in whole seconds, as text; a file modified at 1,500,999 ms gives
		// "1500".
		video.setDate(file.lastModified() / 1000 + "");
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(file.getPath());
			// The duration is in milliseconds. When the key is missing, Long.parseLong throws, the
			// catch takes it, and the duration stays unset.
			String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			retriever.release();
			video.setDuration(Long.parseLong(ms));
		} catch (Exception e) {
			// a file the device cannot read keeps no length
		}
		return video;
	}

	/** plays a video the way the history does, after writing it to the history */
	private void play(Video video) {
		// The history entry is written and the DAO closed before the player starts, so the history
		// keeps the file even if playback fails.
		FileHisDao dao = new FileHisDao(that);
		dao.addInfo(video);
		dao.close();
		Intent intent = new Intent();
		intent.putExtra("iszdy", true);
		intent.putExtra("webdown", true);
		intent.putExtra("singleVideo", true);
		intent.putExtra("title", video.getTitle());
		// pid carries the file's path.
		intent.putExtra("pid", video.getPath());
		intent.setClass(that, ZdyVodPlayActivity.class);
		startActivity(intent);
	}

	/** plays a sound file of the history on this screen */
	public void setPlayVoice(Video video) {
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
			// reset returns a reused player to idle so setDataSource is allowed again. prepare is
			// synchronous, so the UI thread waits until the file is ready.
			mPlayer.reset();
			mPlayer.setDataSource(video.getPath());
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			DialogUtils.getInstance().showToast(that, "播放失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// instance is cleared only while it still points here, so a newer JieVideo that opened
		// before this one was destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}

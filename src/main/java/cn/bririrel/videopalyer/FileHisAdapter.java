/*
 * Adapts a list of Video records to rows showing title, duration, size, path and date. getView
 * fills a recycled row through a ViewHolder and queries FileCollectDao for each row to pick the
 * collect icon. addPhoto attaches images to videos in the order they arrive, and initPhoto resets
 * that pairing.
 */
package cn.bririrel.videopalyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.db.FileCollectDao;
import cn.bririrel.utils.DialogUtils;
import cn.bririrel.utils.GetFileSizeUtil;
import cn.bririrel.utils.StringTools;
import cn.bririrel.videopalyer.component.LoadedImage;
import cn.bririrel.videopalyer.videofile.Video;
import cn.selnonor.btzztqq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list given to the constructor or to setListVideos is used as-is, so the caller's edits show
 * after notifyDataSetChanged.
 */
public class FileHisAdapter extends BaseAdapter {

	int local_postion = 0;
	boolean imageChage = false;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	List<Video> listVideos;
	/**
	 * The count of photos here is also the index of the next video to receive an image.
	 */
	private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();
	private boolean isCollect = false;
	public FileHisAdapter(Context context, List<Video> listVideos) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listVideos = listVideos;
	}

	public void setListVideos(List<Video> listVideos) {
		this.listVideos = listVideos;
	}

	@Override
	public int getCount() {
		return listVideos.size();
	}

	/**
	 * Pairs the n-th photo added with the n-th video, so the third call sets the image on
	 * listVideos index 2. Adding more photos than there are videos throws
	 * IndexOutOfBoundsException, and initPhoto must be called before restarting the sequence.
	 */
	public void addPhoto(LoadedImage photo) {
		photos.add(photo);
		listVideos.get(photos.size() - 1).setImage(photo);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered, and its child views are
		// cached in the tag so that reuse skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.video_list_view,
					null);
			holder.img = (ImageView) convertView.findViewById(R.id.video_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.video_title);
			holder.time = (TextView) convertView.findViewById(R.id.video_time);
			holder.size = (TextView) convertView.findViewById(R.id.video_size);
			holder.path = (TextView) convertView.findViewById(R.id.video_path);
			holder.date = (TextView) convertView.findViewById(R.id.video_date);
			holder.collectButton = (ImageView) convertView
					.findViewById(R.id.btnCollectFile);
			holder.voiceImg = (ImageView) convertView
					.findViewById(R.id.voice_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置标题
		holder.title.setText(listVideos.get(position).getTitle());
		// 设置时间

		final long minutes = listVideos.get(position).getDuration() / 1000 / 60;
		final long seconds = listVideos.get(position).getDuration() / 1000 % 60;
		holder.time.setText("时长:"
				+ StringTools.fromTimeToString(listVideos.get(position)
						.getDuration()));
		holder.voiceImg.setVisibility(View.VISIBLE);
		holder.img.setVisibility(View.VISIBLE);
		holder.voiceImg.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.icon));
		// 设置大小
		holder.size.setText(GetFileSizeUtil.getInstance().FormetFileSize(
				listVideos.get(position).getSize()));
		// 设置文件路径
		holder.path.setText(listVideos.get(position).getPath());
		// The stored date is parsed as seconds and multiplied by 1000 below; a missing or
		// non-numeric value is swallowed and leaves 0.
		long datel = 0;
		try {
			datel = Long.valueOf(listVideos.get(position).getDate());
		} catch (Exception e) {
		}
		// Opens a DAO for every row bound, choosing the filled icon when the path is already
		// collected, and closes it before returning.
		FileCollectDao dao = new FileCollectDao(mContext);
		if (dao.hasVsetIdInfo(listVideos.get(position).getPath())) {
			holder.collectButton.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.xdh_collect_p_1));
		} else {
			holder.collectButton.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.xdh_collect_1));
		}
		dao.close();
		// The collect button is hidden after its icon and listener are set, so the toggle below is
		// not reachable from the screen.
		holder.collectButton.setVisibility(View.GONE);
		holder.date.setText(StringTools.getTimeWebHisStringN(1000 * datel));
		holder.collectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FileCollectDao dao = new FileCollectDao(mContext);
				// Toggles collection by path: an existing entry is removed and a missing one is
				// added, and then notifyDataSetChanged redraws the icon.
				if (dao.hasVsetIdInfo(listVideos.get(position).getPath())) {
					dao.deleteVsetIdInfo(listVideos.get(position).getPath());
					DialogUtils.getInstance().showToast(mContext, "取消收藏");
				} else {
					dao.addInfo(listVideos.get(position));
					DialogUtils.getInstance().showToast(mContext, "收藏成功");
				}
				dao.close();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views and is stored as the row's tag.
	 */
	public final class ViewHolder {
		public ImageView img;
		public ImageView voiceImg;
		public TextView title;
		public TextView time;
		public TextView size;
		public TextView path;
		public TextView date;
		public ImageView collectButton;
	}

	/**
	 * Clears the collected photos so the next addPhoto pairs again with index 0.
	 */
	public void initPhoto() {
		photos.clear();
	}


	/**
	 * Only sets the flag to true; there is no way to clear it apart from building a new adapter.
	 */
	public void setIsCollect(){
		isCollect = true;
	}
}

/*
 * Shows search history words with optional dot and delete icons, and removes a word through a
 * collapse animation. Tapping delete shrinks that row's height to zero over 200 ms. When the
 * animation ends, the word is deleted from the database and from items, the list is refreshed, and
 * the collapsed view is flagged so getView inflates a fresh row instead of reusing it.
 * setDelVisible switches the icons for all rows on the next redraw.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.db.SearchHisDao;
import cn.ixtato.db.VstSearchHisDao;
import cn.bririrel.activity.mainnew.SearchActivity;
import cn.bririrel.log.Logs;
import cn.selnonor.btzztqq.R;

public class SearchHisAdapter extends MyBaseAdapter
{

	private Context mContext;
	/**
	 * Milliseconds, as passed to Animation.setDuration.
	 */
	private static final int ANIMATION_DURATION = 200;
	private Boolean mIsDelVisable = false;
	public SearchHisAdapter(Context context)
	{
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, null);
			setViewHolder(convertView);
		}
		else if (((ViewHolder) convertView.getTag()).mNeedInflate)
		{
			// A view collapsed by a delete has a shrunk height and is GONE, so a new row is
			// inflated instead of reusing it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, null);
			setViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Every item must be a String, which is also the key used for deletion.
		holder.tvTitle.setText((String)items.get(position));
		if( mIsDelVisable ){
			holder.ivHisDot.setVisibility(View.VISIBLE);
			holder.ivImageView.setVisibility(View.VISIBLE);
		} else {
			holder.ivHisDot.setVisibility(View.GONE);
			holder.ivImageView.setVisibility(View.GONE);
		}
		
		// Held as final so the click listener and the animation act on this exact row view.
		final View viewItem = convertView;
		holder.ivImageView.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Logs.e("jsx==his+del=position", position+"");
				// The listener is replaced on each bind, so it carries the position this view was
				// last bound to.
				deleteViewListItem(position, viewItem );
			}
		});

		return convertView;
	}
	/**
	 * 设置标签
	 * 
	 * @param convertView
	 */
	private void setViewHolder(View convertView)
	{
		ViewHolder holder = new ViewHolder();

		holder.ivHisDot = (ImageView) convertView.findViewById(R.id.ivHisDot);
		holder.ivImageView = (ImageView) convertView.findViewById(R.id.ivHisDel);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		convertView.setTag(holder);
		// New holders start unflagged, so only rows that went through a delete are re-inflated.
		holder.mNeedInflate = false;
		convertView.setTag(holder);
	}

	
	private void deleteViewListItem( final int position,final View viewItem )
	{
		Animation.AnimationListener animationListener = new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				Logs.e("jsx=temp", "onAnimationEnd items = " + String.valueOf(items));
				((ViewHolder)viewItem.getTag()).mNeedInflate = true;
				// the film search keeps its words in a store of its own
				SearchHisDao dao = mContext instanceof SearchActivity ? new VstSearchHisDao(mContext) : new SearchHisDao(mContext);
				// Reads the word at the captured position before the removal below, so this order
				// is required.
				dao.deleteByKey((String) items.get(position),"2");
				// The position was captured at bind time and must still point to the same word
				// when the animation ends.
				items.remove(position);
				dao.close();
				// The redraw calls getView, which replaces the collapsed view because its holder
				// is now flagged.
				notifyDataSetChanged();
			}
		};
		// The height measured at tap time is the start height; for example, 120 px at
		// interpolatedTime 0.25 becomes 120-30=90.
		final int height = viewItem.getMeasuredHeight();
		// collapse the row height to zero, then hide it
		Animation animation = new Animation()
		{
			@Override
			public boolean willChangeBounds()
			{
				// Returning true tells the framework that this animation changes the view's size.
				return true;
			}

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				if (interpolatedTime == 1)
				{
					// At the final frame the row is hidden instead of being set to height zero.
					viewItem.setVisibility(View.GONE);
				} else 
				{
					viewItem.getLayoutParams().height = height - (int) (height * interpolatedTime);
					Logs.e("jsx=height", viewItem.getLayoutParams().height+"");
					viewItem.requestLayout();
				}
			}
		};
		animation.setAnimationListener(animationListener);
		animation.setDuration(ANIMATION_DURATION);
		viewItem.startAnimation(animation);

	}
	/**
	 * getView reads the flag only when rows are drawn, so the list must be refreshed for the
	 * change to show.
	 */
	public void setDelVisible(boolean b) {

		mIsDelVisable = b;
		
	}

	public void setSearchType(String string) 
	{
	}
	
	class ViewHolder {
		TextView tvTitle;
		ImageView ivImageView;
		ImageView ivHisDot;
		boolean mNeedInflate;
	}
}

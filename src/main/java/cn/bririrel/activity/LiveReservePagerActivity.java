/*
 * Loads every reminder from MyReservationDao, splits them by the server clock into upcoming,
 * playing and past, and gives each list to its own adapter in a three-page ViewPager. Pages, tab
 * buttons, adapters and empty labels share the index 0 to 2. Edit mode is one flag applied to all
 * three adapters at once. A deletion inside an adapter ends edit mode through the callback, and
 * delete all clears the table, stops every alarm and reloads. Reminders only move between pages
 * when initData runs again, not as time passes.
 */
package cn.bririrel.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.beans.home.ReservationBean;
import cn.bririrel.services.MyAlarmManager;
import cn.ixtato.adapter.callback.DeleteAdapterItemCallback;
import cn.ixtato.adapter.home.epg.LiveReserveListViewAdapter;
import cn.ixtato.adapter.home.epg.LiveReserveListViewAdapter.LiveReserveStatus;
import cn.ixtato.db.MyReservationDao;
import cn.selnonor.btzztqq.R;

/**
 * The programme reminders in three pages: those to come, those on now and those past, by the
 * server clock. In edit mode a row's delete button, or delete all, removes reminders and their
 * alarms.
 */
public class LiveReservePagerActivity extends BaseActivity {

	/**
	 * This order must match the tab buttons in initView and the bucket index that initData picks.
	 */
	private static final LiveReserveStatus[] STATUS = { LiveReserveStatus.RESERVE, LiveReserveStatus.PLAYING,
			LiveReserveStatus.TIMEOUT };

	private ViewPager mViewPager;
	private Button[] mTabButtons;
	private View mShowStatusLayout, mEditStatusLayout;
	private final LiveReserveListViewAdapter[] mAdapters = new LiveReserveListViewAdapter[3];
	private final TextView[] mEmptyViews = new TextView[3];
	private boolean mIsDeleteItemStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_reserve_pager);
		initView();
		initAction();
		initData();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.reservation_view_pager);
		mTabButtons = new Button[] { (Button) findViewById(R.id.reservate_button),
				(Button) findViewById(R.id.playing_button), (Button) findViewById(R.id.timeout_button) };
		mShowStatusLayout = findViewById(R.id.show_status_relative_layout);
		mEditStatusLayout = findViewById(R.id.edit_status_relative_layout);
		// The pages are built once and kept in this list, so the PagerAdapter hands back the same
		// view objects each time; isViewFromObject compares them by identity.
		final List<View> pages = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {
			// The FrameLayout stacks the empty label over the list, and showEmpty shows the label
			// only when the adapter has no rows.
			FrameLayout page = new FrameLayout(this);
			ListView list = new ListView(this);
			mEmptyViews[i] = new TextView(this);
			mEmptyViews[i].setText(R.string.yuyue_list_nodata);
			mEmptyViews[i].setTextColor(getResources().getColor(R.color.gray1));
			// Padding is in pixels here, not dp.
			mEmptyViews[i].setPadding(0, 40, 0, 0);
			mEmptyViews[i].setGravity(android.view.Gravity.CENTER_HORIZONTAL);
			page.addView(list);
			page.addView(mEmptyViews[i]);
			mAdapters[i] = new LiveReserveListViewAdapter(this);
			mAdapters[i].setLiveReserveStatus(STATUS[i]);
			// Only the no-argument callback does anything, which is to leave edit mode on every
			// page; the positional variants are left empty.
			mAdapters[i].setDeleteItemCallback(new DeleteAdapterItemCallback() {
				@Override
				public void onDeleteItemCallback() {
					setEditStatus(false);
				}

				@Override
				public void onDeleteItemCallback(int position) {
				}

				@Override
				public void onDeleteDownloadItemCallback(int position) {
				}
			});
			list.setAdapter(mAdapters[i]);
			pages.add(page);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// This only detaches the page. The page stays in pages, and instantiateItem adds
				// the same view back.
				container.removeView((View) object);
			}
		});
	}

	private void initAction() {
		for (int i = 0; i < 3; i++) {
			final int page = i;
			mTabButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
		}
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		findViewById(R.id.head_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.head_edit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode starts only when the page on screen has rows, since there is nothing
				// to delete otherwise.
				if (!mIsDeleteItemStatus && mAdapters[mViewPager.getCurrentItem()].getCount() > 0)
					setEditStatus(true);
			}
		});
		findViewById(R.id.head_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditStatus(false);
			}
		});
		findViewById(R.id.head_delete_all_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The positive button is cancel, whose null listener just dismisses the dialog;
				// the negative button runs deleteAll.
				new AlertDialog.Builder(LiveReservePagerActivity.this).setMessage(R.string.yuyue_delete_allmsg)
						.setPositiveButton(R.string.quit_cancel, null)
						.setNegativeButton(R.string.delete_all_reserve_video, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteAll();
							}
						}).show();
			}
		});
	}

	/** sorts the reminders into their pages by the clock */
	private void initData() {
		// The clock is read once for the whole split, so every reminder is judged against the same
		// moment.
		long now = ((MainApplication) getApplicationContext()).getCurTime();
		List<List<ReservationBean>> lists = new ArrayList<List<ReservationBean>>();
		for (int i = 0; i < 3; i++)
			lists.add(new ArrayList<ReservationBean>());
		MyReservationDao dao = new MyReservationDao(this);
		for (ReservationBean bean : dao.queryInfo())
			lists.get(now < bean.getStartTime() ? 0 : now < bean.getEndTime() ? 1 : 2).add(bean);
		// Closing comes after the loop, so the query results have been fully read before the DAO
		// closes.
		dao.close();
		for (int i = 0; i < 3; i++) {
			mAdapters[i].setItems(lists.get(i));
			mAdapters[i].notifyDataSetChanged();
		}
		showEmpty();
		// Recolours the tabs for whichever page is shown after the reload.
		showTab(mViewPager.getCurrentItem());
	}

	private void deleteAll() {
		MyReservationDao dao = new MyReservationDao(this);
		for (ReservationBean bean : dao.queryInfo()) {
			// Every stored reminder goes, on all three pages and not only the one shown, and each
			// alarm is stopped before its row is deleted.
			MyAlarmManager.getInstance().stopSigleAlarmTime(this, bean);
			dao.deleteInfo(bean);
		}
		dao.close();
		setEditStatus(false);
		// The reload makes all three pages show their empty labels.
		initData();
	}

	private void setEditStatus(boolean edit) {
		mIsDeleteItemStatus = edit;
		// INVISIBLE rather than GONE keeps the header's space, so the two header layouts can swap
		// without the layout shifting.
		mShowStatusLayout.setVisibility(edit ? View.INVISIBLE : View.VISIBLE);
		mEditStatusLayout.setVisibility(edit ? View.VISIBLE : View.INVISIBLE);
		for (LiveReserveListViewAdapter adapter : mAdapters) {
			// All three adapters are switched together so that swiping never shows pages in mixed
			// modes.
			adapter.setDeleleItemProperty(edit);
			adapter.notifyDataSetChanged();
		}
		showEmpty();
	}

	private void showEmpty() {
		for (int i = 0; i < 3; i++)
			mEmptyViews[i].setVisibility(mAdapters[i].getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void showTab(int page) {
		for (int i = 0; i < 3; i++)
			mTabButtons[i].setTextColor(getResources().getColor(
					i == page ? R.color.live_filter_blue_style : R.color.live_filter_black_style));
	}
}

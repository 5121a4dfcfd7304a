/*
 * Pages through the static urls array in a ViewPager, inflating one image view per page and
 * loading it with FinalBitmap when the page is created. The array is read each time a page is
 * created, and a null array gives zero pages.
 */
package cn.bririrel.activity.mainnew;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.bririrel.activity.BaseActivity;
import cn.ixtato.bitmap.FinalBitmap;
import cn.selnonor.btzztqq.R;

/**
 * The stills of a film full screen, one a page, opened at the picture of the int extra "index".
 * The caller sets urls before it starts this screen.
 */
public class VPImage extends BaseActivity {

	/** the pictures to page through */
	public static String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vp_img);
		// One FinalBitmap instance serves every page.
		final FinalBitmap fb = FinalBitmap.create(this);
		ViewPager pager = (ViewPager) findViewById(R.id.vp);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls == null ? 0 : urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View item = getLayoutInflater().inflate(R.layout.view_vp_item, container, false);
				fb.display(item.findViewById(R.id.img_photo_view), urls[position]);
				container.addView(item);
				return item;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Without the "index" extra, the first picture is shown. ViewPager keeps the requested
		// item within the page range.
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
}

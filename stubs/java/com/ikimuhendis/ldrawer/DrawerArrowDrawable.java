/*
 * Stand-in for the ldrawer library's drawer icon (not the real library): a plain icon of three
 * bars, without the arrow animation.
 */
package com.ikimuhendis.ldrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;

	public DrawerArrowDrawable(Context context) {
		size = Math.round(24 * context.getResources().getDisplayMetrics().density);
		paint.setColor(Color.WHITE);
	}

	/** whether the icon is drawn for a right-to-left layout; the bars look the same either way */
	public boolean isLayoutRtl() {
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float bar = b.height() / 9f;
		for (int i = 0; i < 3; i++) {
			float top = b.top + bar * (2 + 2 * i);
			canvas.drawRect(b.left + bar, top, b.right - bar, top + bar, paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		paint.setColorFilter(filter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

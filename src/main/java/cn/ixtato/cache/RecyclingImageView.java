/*
 * A plain ImageView with only the inflation constructor, so it can be declared in layout XML.
 */
package cn.ixtato.cache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the picture rows; FinalBitmap sets its pictures.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

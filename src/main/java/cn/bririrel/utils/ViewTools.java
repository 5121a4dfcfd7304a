package cn.bririrel.utils;

import android.view.View;
import android.widget.TextView;

/**
 * View helpers of the list rows.
 */
public class ViewTools {

	/** shows text in view, or hides the view when there is none */
	public static void dealText(TextView view, String text) {
		// Blank or whitespace-only text sets the view to GONE, which frees its space; any earlier
		// text stays in the view.
		if (StringTools.isNotEmpty(text)) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}

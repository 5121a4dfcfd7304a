/*
 * Holds the decoded thumbnail bitmap of one local video; only the constructor sets it.
 */
package cn.bririrel.videopalyer.component;

import android.graphics.Bitmap;

/**
 * A local video's thumbnail, once loaded.
 */
public class LoadedImage {

	private Bitmap bitmap;

	public LoadedImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

/*
 * Adds up file lengths for a folder, going down every level, and turns a byte count into short
 * text. The throws clauses are declared, but the bodies shown throw no checked exception.
 */
package cn.bririrel.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders, and their text.
 */
public class GetFileSizeUtil {

	private static GetFileSizeUtil instance;

	public static synchronized GetFileSizeUtil getInstance() {
		if (instance == null)
			instance = new GetFileSizeUtil();
		return instance;
	}

	/** bytes of a folder and everything in it, or of a file */
	public long getFileSize(File f) throws Exception {
		if (!f.isDirectory())
			return getFileSizes(f);
		long size = 0;
		File[] list = f.listFiles();
		// listFiles gives null for a folder it cannot read, and such a folder counts as 0 bytes.
		if (list != null)
			for (File c : list)
				size += getFileSize(c);
		return size;
	}

	/** bytes of one file, 0 when there is none */
	public long getFileSizes(File f) throws Exception {
		return f.isFile() ? f.length() : 0;
	}

	/** bytes as B, K, M or G text */
	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		// Zero or a negative count prints "0M", not "0B". Counts below 1024 print whole bytes,
		// such as "5B"; 1536 gives 1.5, which "#.00" prints as "1.50K".
		if (size <= 0)
			return "0M";
		if (size < 1024)
			return size + "B";
		if (size < 1048576)
			return df.format(size / 1024.0) + "K";
		if (size < 1073741824)
			return df.format(size / 1048576.0) + "M";
		return df.format(size / 1073741824.0) + "G";
	}
}

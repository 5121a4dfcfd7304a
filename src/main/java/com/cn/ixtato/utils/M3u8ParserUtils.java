/*
 * Static helpers for the cache download. getM3u8ToFlag pulls the matching lines out of a playlist
 * file, geTimeSetTs turns EXTINF lines into durations, and getTimeTotal sums them. getUrlName and
 * getDicNameByUrl derive file and folder names from an address, and the space methods report
 * storage from File.
 */
package com.cn.ixtato.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Reads the playlists that the cache download keeps on disk, names their local files, and tells
 * the free and total space of the storage.
 */
public class M3u8ParserUtils {

	/**
	 * The lines of the playlist file at path that contain flag, in order; none when it cannot be
	 * read.
	 */
	public static List<String> getM3u8ToFlag(String path, String flag) {
		List<String> lines = new ArrayList<String>();
		// Try-with-resources closes the reader on every path; the file is read as UTF-8.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;)
				if (line.contains(flag))
					lines.add(line.trim());
		} catch (IOException e) {
			// no playlist: no lines
		}
		return lines;
	}

	/** the seconds of each "#EXTINF:<seconds>,…" line */
	public static List<Float> geTimeSetTs(List<String> extinfLines) {
		List<Float> times = new ArrayList<Float>();
		for (String line : extinfLines) {
			// For example, "#EXTINF:9.5,Intro" becomes "9.5,Intro", then 9.5. Text that is not a
			// number throws NumberFormatException.
			String s = line.substring(line.indexOf(':') + 1);
			int comma = s.indexOf(',');
			// A line with no comma takes everything after the colon.
			times.add(Float.valueOf(comma < 0 ? s : s.substring(0, comma)));
		}
		return times;
	}

	public static float getTimeTotal(List<Float> times) {
		float total = 0;
		// An empty list sums to 0.
		for (Float t : times)
			total += t;
		return total;
	}

	public static int getCount(List<String> segments) {
		return segments == null ? 0 : segments.size();
	}

	/** the file name of url, without its query */
	public static String getUrlName(String url) {
		// For example, "a/b/index.m3u8?x=1" becomes "a/b/index.m3u8", then "index.m3u8". A URL
		// with no slash returns whole.
		String path = url.split("[?#]")[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** a folder name for the files of the playlist at url: its file name without the extension */
	public static String getDicNameByUrl(String url) {
		String name = getUrlName(url);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name such as ".m3u8" whole, because its only dot comes first.
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** bytes free for the app on the storage that holds path */
	public static long getAvailableSize(String path, Context context) {
		// getUsableSpace counts only the bytes this process may write, and gives 0 when path names
		// no partition.
		return new File(path).getUsableSpace();
	}

	/** the free space of the storage that holds path, as text such as "1.20 GB" */
	public static String getAvailableSpace(String path, Context context) {
		// formatFileSize picks the unit and the locale's formatting.
		return Formatter.formatFileSize(context, getAvailableSize(path, context));
	}

	/** the size of the storage that holds path, as text */
	public static String getTotalSpace(String path, Context context) {
		return Formatter.formatFileSize(context, new File(path).getTotalSpace());
	}
}

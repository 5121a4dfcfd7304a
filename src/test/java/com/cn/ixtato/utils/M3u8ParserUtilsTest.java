/*
 * Checks M3u8ParserUtils on a playlist written to a temp file. It reads segment names and
 * durations by matching line prefixes and totals the durations. It also derives local file and
 * folder names from a playlist address.
 */
package com.cn.ixtato.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class M3u8ParserUtilsTest {

	@Test
	public void aPlaylistOnDiskGivesItsSegmentsAndTheirLength() throws Exception {
		File m3u8 = File.createTempFile("index", ".m3u8");
		m3u8.deleteOnExit();
		// Two segments of 10.0 s and 4.5 s, so the total below is 14.5.
		Files.write(m3u8.toPath(), Arrays.asList("#EXTM3U", "#EXT-X-TARGETDURATION:10", "#EXTINF:10.0,",
				"s1.ts", "#EXTINF:4.5,", "s2.ts", "#EXT-X-ENDLIST"));
		// Only lines containing the flag are returned, so ".ts" picks the two segment names and no
		// tags.
		List<String> segments = M3u8ParserUtils.getM3u8ToFlag(m3u8.getPath(), ".ts");
		assertEquals(Arrays.asList("s1.ts", "s2.ts"), segments);
		assertEquals(2, M3u8ParserUtils.getCount(segments));
		// With "#EXTINF:" as the flag the lines are the duration tags, which geTimeSetTs turns
		// into numbers.
		List<Float> times = M3u8ParserUtils.geTimeSetTs(M3u8ParserUtils.getM3u8ToFlag(m3u8.getPath(), "#EXTINF:"));
		assertEquals(14.5f, M3u8ParserUtils.getTimeTotal(times), 0.001f);
		// A missing file gives an empty list rather than an exception.
		assertTrue(M3u8ParserUtils.getM3u8ToFlag(m3u8.getPath() + ".gone", ".ts").isEmpty());
	}

	@Test
	public void localNamesComeFromThePlaylistAddress() {
		// The name is the last path segment with the query dropped; the folder name also drops the
		// extension.
		assertEquals("index.m3u8", M3u8ParserUtils.getUrlName("http://h/live/c/hd/index.m3u8?k=1"));
		assertEquals("index", M3u8ParserUtils.getDicNameByUrl("http://h/live/c/hd/index.m3u8?k=1"));
	}
}

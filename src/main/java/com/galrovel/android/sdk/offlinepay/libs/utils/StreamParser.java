/*
 * Drains an input stream into one String through a 1 KB buffer.
 */
package com.galrovel.android.sdk.offlinepay.libs.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamParser {

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String parseStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// A read may return fewer bytes than the buffer holds, so only len bytes are copied;
			// -1 ends the loop.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("utf-8");
		} finally {
			// Runs even when reading throws, and the IOException still reaches the caller.
			in.close();
		}
	}
}

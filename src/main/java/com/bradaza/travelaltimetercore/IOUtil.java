/*
 * Reads an input stream to its end into a stream, a byte array or a decoded string; each overload
 * builds on the copy loop.
 */
package com.bradaza.travelaltimetercore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class IOUtil {

	private static final int BUFFER_SIZE = 512 * 1024;
	
	public static byte[] read(InputStream is) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		read(is, baos);
		return baos.toByteArray();
	}

	public static void read(InputStream is, OutputStream out)
			throws IOException {
		// Copies in 512 KB chunks until read returns -1; the buffer is allocated on each call, and
		// neither stream is closed here.
		byte[] buffer = new byte[BUFFER_SIZE];
		while (true) {
			int i = is.read(buffer, 0, BUFFER_SIZE);
			if (i == -1)
				break;
			out.write(buffer, 0, i);
		}
	}

	public static String read(InputStream is, String encoding)
			throws UnsupportedEncodingException, IOException {
		if (encoding == null)
			encoding = "UTF-8";
		return new String(read(is), encoding);
	}
}

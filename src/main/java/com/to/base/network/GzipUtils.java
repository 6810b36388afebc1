/*
 * Compresses and decompresses whole byte arrays in the gzip format entirely in memory. gunzip
 * streams the decoded bytes out through StreamUtils.toByteArray. gzip writes into a growable
 * buffer that is read only after the gzip stream has been closed. Both methods close the streams
 * they opened and then rethrow any failure unchanged.
 */
package com.to.base.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩与解压
 */
public class GzipUtils {

	/**
	 * Constructing GZIPInputStream reads the gzip header at once, so input that is not gzip data
	 * fails here with an IOException before any bytes are returned.
	 */
	public static byte[] gunzip(byte[] data) throws IOException {
		ByteArrayInputStream bis = null;
		GZIPInputStream gzipInputStream = null;

		try {
			bis = new ByteArrayInputStream(data);
			gzipInputStream = new GZIPInputStream(bis);

			return StreamUtils.toByteArray(gzipInputStream);
		} catch (Exception e) {
			throw e;
		} finally {
			if (gzipInputStream != null) {
				gzipInputStream.close();
			}

			if (bis != null) {
				bis.close();
			}
		}
	}

	public static byte[] gzip(byte[] data) throws IOException {
		// 4096 is only the starting capacity; the buffer grows for larger output.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		GZIPOutputStream gzipOutputStream = null;

		try {
			gzipOutputStream = new GZIPOutputStream(bos);
			gzipOutputStream.write(data);
			gzipOutputStream.flush();

		} catch (Exception e) {
			throw e;
		} finally {
			if (gzipOutputStream != null) {
				gzipOutputStream.close();
			}

			bos.close();
		}

		// Closing the gzip stream in the finally block writes its trailer, so the array must be
		// taken after that block; taken earlier it would be incomplete.
		return bos.toByteArray();
	}
}

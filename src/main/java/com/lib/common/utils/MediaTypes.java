/*
 * Maps file extensions to a numeric media type and a MIME type, and classifies paths as audio,
 * video or image by that number. A static block fills two tables through registerType: one from
 * upper-case extension to entry, one from MIME type to number. Path lookups take the text after
 * the last dot, uppercase it and read the first table. The range checks then test the number, so a
 * type's category depends only on which numeric range it falls in.
 */
package com.lib.common.utils;

import java.util.HashMap;
import java.util.Iterator;

public class MediaTypes {

	/**
	 * The numeric ranges decide the category: 1–7 and 11–13 are audio, 21–25 video, 31–35 image
	 * and 41–43 playlist.
	 */
	public static final int FILE_TYPE_AUDIO = 1;
	public static final int FILE_TYPE_M4A = 2;
	public static final int FILE_TYPE_WAV = 3;
	public static final int FILE_TYPE_AMR = 4;
	public static final int FILE_TYPE_AWB = 5;
	public static final int FILE_TYPE_WMA = 6;
	public static final int FILE_TYPE_OGG = 7;
	private static final int FILE_TYPE_OGG_ALT = 7;
	public static final int FILE_TYPE_MIDI = 11;
	private static final int FILE_TYPE_MIDI_ALT = 11;
	public static final int FILE_TYPE_SMF = 12;
	public static final int FILE_TYPE_IMY = 13;
	private static final int FILE_TYPE_IMY_ALT = 13;

	public static final int FILE_TYPE_MP4 = 21;
	public static final int FILE_TYPE_M4V = 22;
	public static final int FILE_TYPE_3GP = 23;
	private static final int FILE_TYPE_M3U_ALT = 41;
	public static final int FILE_TYPE_WPL_ALT = 43;
	public static final int FILE_TYPE_3G2 = 24;
	public static final int FILE_TYPE_WMV = 25;
	private static final int FILE_TYPE_WMV_ALT = 25;

	private static final int FILE_TYPE_MP4_ALT = 21;
	public static final int FILE_TYPE_JPG = 31;
	private static final int FILE_TYPE_JPEG = 31;
	public static final int FILE_TYPE_GIF = 32;
	public static final int FILE_TYPE_PNG = 33;
	public static final int FILE_TYPE_BMP = 34;
	public static final int FILE_TYPE_WBMP = 35;
	private static final int FILE_TYPE_WBMP_ALT = 35;
	public static final int FILE_TYPE_M3U = 41;
	public static final int FILE_TYPE_PLS = 42;
	private static final int FILE_TYPE_WPL = 43;
	/**
	 * MP3 shares the value 1 with FILE_TYPE_AUDIO, which places it inside the audio range.
	 */
	private static final int FILE_TYPE_MP3 = 1;


	public static boolean isAudioFile(String pathStr) {
		MimeEntry mimeEntry = findEntry(pathStr);
		if (null != mimeEntry) {
			return isAudioType(mimeEntry.type);
		}
		return false;
	}

	public static String getMimeType(String pathStr) {
		MimeEntry mimeEntry = findEntry(pathStr);
		if (null != mimeEntry) {
			return mimeEntry.mimeType;
		}
		// Unknown or extensionless paths give an empty string, not UNKNOWN_MIME_TYPE.
		return "";
	}

	public static boolean isVideoFile(String pathStr) {
		MimeEntry mimeEntry = findEntry(pathStr);
		if (null != mimeEntry) {
			return isVideoType(mimeEntry.type);
		}
		return false;
	}

	public static String removeQuery(String url) {
		// Drops everything from the first '?' onward, so "a/song.mp3?x=1" becomes "a/song.mp3".
		// findEntry does not strip the query, so the unstripped path would look up "MP3?X=1" and
		// miss.
		return url.replaceAll("\\?.*", "");
	}

	public static boolean isImageFile(String pathStr) {
		MimeEntry mimeEntry = findEntry(pathStr);
		if (null != mimeEntry) {
			return isImageType(mimeEntry.type);
		}
		return false;
	}

	public static int getTypeByMime(String mimeType) {
		Integer retValue = TYPE_BY_MIME.get(mimeType);
		// Returns 0 for an unregistered MIME type, a number outside every category range.
		return (retValue == null ? 0 : retValue.intValue());
	}
	public static final String UNKNOWN_MIME_TYPE = "<unknown>";

	/**
	 * Holds the comma-separated keys of ENTRY_BY_EXTENSION, set once in the static block. The
	 * order follows HashMap iteration, not registration order.
	 */
	public static String SUPPORTED_EXTENSIONS;
	private static HashMap<String, MimeEntry> ENTRY_BY_EXTENSION = 
	    new HashMap<String, MimeEntry>();

	private static HashMap<String,Integer> TYPE_BY_MIME = new HashMap<String,Integer>();

	static class MimeEntry {
		MimeEntry(int type, String mimeType) {
			this.type = type;
			this.mimeType = mimeType;
		}
		int type;
		String mimeType;
	};

	static void registerType(String extension, int t, String mimeType) {
		ENTRY_BY_EXTENSION.put(
				extension, new MimeEntry(t, mimeType));
		// A repeated MIME type overwrites the earlier number. For example, "video/mp4" is
		// registered for MP4 (21) and then M4V (22), so getTypeByMime returns 22 for it. A
		// repeated extension would likewise replace its entry.
		TYPE_BY_MIME.put(mimeType, new Integer(t));
	}
	static {
		registerType("MP3", FILE_TYPE_MP3, "audio/mpeg");
		registerType("M4A", FILE_TYPE_M4A, "audio/mp4");
		registerType("WAV", FILE_TYPE_WAV, "audio/x-wav");
		registerType("AMR", FILE_TYPE_AMR, "audio/amr");
		registerType("AWB", FILE_TYPE_AWB, "audio/amr-wb");
		registerType("WMA", FILE_TYPE_WMA, "audio/x-ms-wma");
		registerType("OGG", FILE_TYPE_OGG, "application/ogg");

		registerType("MID", FILE_TYPE_MIDI, "audio/midi");
		registerType("XMF", FILE_TYPE_MIDI, "audio/midi");
		registerType("RTTTL", FILE_TYPE_MIDI, "audio/midi");

		registerType("SMF", FILE_TYPE_SMF, "audio/sp-midi");
		registerType("IMY", FILE_TYPE_IMY, "audio/imelody");

		registerType("MP4", FILE_TYPE_MP4, "video/mp4");
		registerType("M4V", FILE_TYPE_M4V, "video/mp4");

		registerType("3GP", FILE_TYPE_3GP, "video/3gpp");
		registerType("3GPP", FILE_TYPE_3GP, "video/3gpp");

		registerType("3G2", FILE_TYPE_3G2, "video/3gpp2");
		registerType("3GPP2", FILE_TYPE_3G2, "video/3gpp2");

		registerType("WMV", FILE_TYPE_WMV, "video/x-ms-wmv");

		registerType("JPG", FILE_TYPE_JPG, "image/jpeg");
		registerType("JPEG", FILE_TYPE_JPEG, "image/jpeg");
		registerType("GIF", FILE_TYPE_GIF, "image/gif");
		registerType("PNG", FILE_TYPE_PNG, "image/png");
		registerType("BMP", FILE_TYPE_BMP, "image/x-ms-bmp");
		registerType("WBMP", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");

		registerType("M3U", FILE_TYPE_M3U, "audio/x-mpegurl");
		registerType("PLS", FILE_TYPE_PLS, "audio/x-scpls");
		registerType("WPL", FILE_TYPE_WPL, "application/vnd.ms-wpl");

		// Built after all registrations so it lists every extension.
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = ENTRY_BY_EXTENSION.keySet().iterator();

		while (iterator.hasNext()) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(iterator.next());
		}
		SUPPORTED_EXTENSIONS = builder.toString();
	}

	public static MimeEntry findEntry(String path) {
		// A path with no dot gives null, which every is...File method turns into false.
		int nDot = path.lastIndexOf(".");
		if (nDot < 0) {
			return null;
		}
		// Uppercasing means "photo.Png" and "photo.PNG" both hit the "PNG" key.
		String ext = path.substring(nDot + 1).toUpperCase();
		return ENTRY_BY_EXTENSION.get(ext);
	}

	public static boolean isVideoType(int type) {
		return type >= FILE_TYPE_MP4 && type <= FILE_TYPE_WMV;
	}

	public static boolean isAudioType(int type) {
		return (type >= FILE_TYPE_AUDIO && type <= FILE_TYPE_OGG) ||
		(type >= FILE_TYPE_MIDI && type <= FILE_TYPE_IMY);
	}

	public static boolean isImageType(int type) {
		return type >= FILE_TYPE_JPG && type <= FILE_TYPE_WBMP;
	}

	public static boolean isPlaylistType(int type) {
		return type >= FILE_TYPE_M3U && type <= FILE_TYPE_WPL;
	}

}

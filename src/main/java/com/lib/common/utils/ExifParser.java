/*
 * Reads a JPEG or TIFF-style stream just far enough to find the EXIF orientation value, and
 * separately copies chosen EXIF attributes onto a resized image file. parse reads a two-byte start
 * code, then walks marker segments through findExifSegmentLength until it reaches APP1. It buffers
 * that segment, checks its leading preamble in readExifSegment, and scans the first IFD in
 * findOrientationOffset. All stream access goes through the DataReader created in the constructor,
 * so one parser consumes its stream in a single forward pass. Failures caught by the checks return
 * NOT_FOUND, while stream errors propagate as IOException.
 */
package com.lib.common.utils;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ExifParser {
  private static final String EMPTY = "";
  /**
   * Returned by parse whenever the checks find no orientation value to read.
   */
  public static final int NOT_FOUND = -1;
  /**
   * Every JPEG marker begins with this byte.
   */
  private static final int SEGMENT_PREFIX = 0xFF;
  private static final String TAG = "ImageHeaderParser";

  /**
   * Reads straight from the caller's stream with no buffering of its own. Multi-byte reads are
   * big-endian, matching JPEG segment lengths.
   */
  private static class StreamDataReader implements DataReader {
    private final InputStream stream;

    public StreamDataReader(InputStream is) {
      stream = is;
    }

    public short readByte() throws IOException {
      // Masking turns the signed read into 0 to 255, so an end-of-stream -1 becomes 255.
      return (short) (stream.read() & 0xFF);
    }

    public int readUnsignedShort() throws IOException {
      // The left read runs first and becomes the high byte, e.g. bytes 0xFF then 0xD8 give 0xFF00
      // | 0xD8 = 0xFFD8.
      return (stream.read() << 8 & 0xFF00) | (stream.read() & 0xFF);
    }

    /**
     * Keeps reading until byteCount bytes arrive or the stream ends, placing each chunk after the
     * bytes already filled. It returns how many bytes were stored, so a short count means the
     * stream ended.
     */
    public int readInto(byte[] buffer, int byteCount) throws IOException {
      int read = 0;
      int toRead = byteCount;

      while (toRead > 0) {
        read = stream.read(buffer, byteCount - toRead, toRead);
        if (read == -1) {
          break;
        }
        toRead -= read;
      }

      return byteCount - toRead;
    }

    public long skip(long total) throws IOException {
      // A negative request skips nothing.
      if (total < 0) {
        return 0;
      }

      long toSkip = total;
      while (toSkip > 0) {
        // skip may return 0 without reaching EOF, so read a single byte to check for EOF.
        long skippedInLastCall = stream.skip(toSkip);
        if (skippedInLastCall > 0) {
          toSkip -= skippedInLastCall;
        } else {
          // One byte is read to tell end of stream apart from a skip that only made no progress.
          // If a byte comes back, it counts as one byte skipped.
          int testEofByte = stream.read();
          if (testEofByte == -1) {
            break; //EOF
          } else {
            toSkip--;
          }
        }
      }
      // The result is below total only when the stream ended first.
      return total - toSkip;
    }
  }

  /** A wrapper around {@link java.nio.ByteBuffer}. */
  private static class ByteBufferReader {
    private final ByteBuffer buffer;

    public ByteBufferReader(byte[] bytes, int length) {
      // Starts in big-endian order and limits the view to the first length bytes of the array, so
      // later bounds checks use the segment length rather than the array size.
      buffer = (ByteBuffer) ((Buffer) ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)).limit(length);
    }

    public void setByteOrder(ByteOrder byteOrder) {
      buffer.order(byteOrder);
    }

    /** -1 for a read past the segment's end (a short or damaged segment, or an offset beyond it). */
    public int getInt(int offset) {
      return isAvailable(offset, 4) ? buffer.getInt(offset) : -1;
    }

    public short getShort(int offset) {
      // Like getInt, this returns -1 when the read does not fit, and callers cannot tell that
      // apart from a stored -1.
      return isAvailable(offset, 2) ? buffer.getShort(offset) : -1;
    }

    private boolean isAvailable(int offset, int byteSize) {
      // Only absolute reads are used, so the position stays 0 and remaining() equals length. The
      // test is then offset + byteSize <= length, e.g. length 10, offset 8 and size 4 give 10 - 8
      // = 2 < 4, so false.
      return offset >= 0 && buffer.remaining() - offset >= byteSize;
    }

    public int remaining() {
      return buffer.remaining();
    }
  }

  /**
   * The parser touches its input only through these four calls.
   */
  private interface DataReader {
    short readByte() throws IOException;

    int readUnsignedShort() throws IOException;

    int readInto(byte[] obtain, int byteCount) throws IOException;

    long skip(long total) throws IOException;
  }

  private static final int JPEG_START_MARKER = 0xFFD8;
  private static final int APP1_MARKER = 0xE1;
  private static final int SOS_MARKER = 0xDA;
  private static final int EOI_MARKER = 0xD9;

  /**
   * Byte order marks of a TIFF header. parse also accepts them as a start code, so a bare TIFF
   * stream passes isSupportedMagic.
   */
  private static final int LITTLE_ENDIAN_TAG = 0x4949;
  private static final int BIG_ENDIAN_TAG = 0x4D4D;

  private static final int ORIENTATION_TAG = 0x112;

  private static final byte[] EXIF_PREAMBLE =
      EMPTY.getBytes(Charset.forName("UTF-8"));

  /**
   * Bytes per component, indexed by the EXIF format code from 1 to 12; index 0 is unused. For
   * example, format code 3 maps to 2 bytes.
   */
  private static final int[] BYTES_PER_FORMAT = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

  private final DataReader reader;

  public ExifParser(InputStream is) {
    reader = new StreamDataReader(is);
  }

  private static boolean isSupportedMagic(int magic) {
    // The mask lets any value that has all the bits of 0xFFD8 set pass, e.g. 0xFFD9 & 0xFFD8 =
    // 0xFFD8 also matches.
    return (magic & JPEG_START_MARKER) == JPEG_START_MARKER
        || magic == BIG_ENDIAN_TAG
        || magic == LITTLE_ENDIAN_TAG;
  }

  public int parse() throws IOException {
    final int magic = reader.readUnsignedShort(); // read start code.

    if (!isSupportedMagic(magic)) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Parser doesn't handle magic number: " + magic);
      }

      return NOT_FOUND;
    } else {
      final int exifSegmentLength = findExifSegmentLength();
      if (exifSegmentLength == -1) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Failed to parse exif segment length, or exif segment not found");
        }

        return NOT_FOUND;
      }

      // Sized to the segment payload exactly, so readExifSegment can require a full read of that
      // length.
      final byte[] exifSegmentData = new byte[exifSegmentLength];
      return readExifSegment(exifSegmentData, exifSegmentLength);
    }
  }

  /**
   * Each segment must start with 0xFF, the next byte names the marker, and a two-byte big-endian
   * length follows that counts its own two bytes. Segments other than APP1 are skipped whole, and
   * the search resumes at the next marker.
   */
  private int findExifSegmentLength() throws IOException {
    while (true) {
      short segmentId = reader.readByte();
      if (segmentId != SEGMENT_PREFIX) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Unknown segmentId=" + segmentId);
        }
        return NOT_FOUND;
      }

      segmentId = reader.readByte();

      // Compressed image data follows start of scan, so there are no more markers to walk.
      if (segmentId == SOS_MARKER) {
        return NOT_FOUND;
      } else if (segmentId == EOI_MARKER) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Found MARKER_EOI in exif segment");
        }

        return NOT_FOUND;
      }

      // The stored length includes its own two bytes, e.g. a stored 0x0010 leaves 14 payload
      // bytes.
      final int segmentLength = reader.readUnsignedShort() - 2;
      if (segmentId != APP1_MARKER) {
        final long skipped = reader.skip(segmentLength);

        // A short skip means the stream ended inside the segment.
        if (skipped != segmentLength) {
          if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(
                TAG,
                "Unable to skip enough data, type: "
                    + segmentId
                    + ", wanted to skip: "
                    + segmentLength
                    + ", but actually skipped: "
                    + skipped);
          }

          return NOT_FOUND;
        }
      } else {
        // The stream now sits at the first payload byte of APP1, which readExifSegment reads next.
        return segmentLength;
      }
    }
  }

  private int readExifSegment(byte[] segmentData, int segmentLength) throws IOException {
    // A read shorter than the declared length means the stream ended inside APP1.
    final int read = reader.readInto(segmentData, segmentLength);
    if (read != segmentLength) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(
            TAG,
            "Unable to read exif segment data"
                + ", length: "
                + segmentLength
                + ", actually read: "
                + read);
      }

      return NOT_FOUND;
    }

    if (!hasExifPreamble(segmentData, segmentLength)) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Missing jpeg exif preamble");
      }

      return NOT_FOUND;
    }

    final ByteBufferReader exifReader = new ByteBufferReader(segmentData, segmentLength);
    return findOrientationOffset(exifReader);
  }

  private static int findOrientationOffset(ByteBufferReader exifReader) {
    /*
      * 0x49 0x49: ('I' 'I') Little endian
      * 0x4D 0x4D: ('M' 'M') Big endian
      */
    final short byteOrderIdentifier = exifReader.getShort(6);
    ByteOrder byteOrder;
    if (byteOrderIdentifier == BIG_ENDIAN_TAG) {
      byteOrder = ByteOrder.BIG_ENDIAN;
    } else if (byteOrderIdentifier == LITTLE_ENDIAN_TAG) {
      byteOrder = ByteOrder.LITTLE_ENDIAN;
    } else {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Unknown endianness = " + byteOrderIdentifier);
      }
      // An unknown mark falls back to big-endian, so the IFD lookups below still run.
      byteOrder = ByteOrder.BIG_ENDIAN;
    }

    // All later reads use this order. The mark itself was read big-endian, which works because
    // 0x4949 and 0x4D4D read the same in either order.
    exifReader.setByteOrder(byteOrder);

    // Offset of the TIFF header within the segment
    final int tiffHeaderOffset = 6;
    // The first IFD offset follows the byte order mark and is relative to the TIFF header
    final int firstIfdOffset = exifReader.getInt(tiffHeaderOffset + 4) + tiffHeaderOffset;

    // For example, a stored IFD offset of 8 puts the IFD at 14, whose first two bytes give the
    // entry count. A failed read gives -1, so the loop below does not run.
    final int numTagEntries = exifReader.getShort(firstIfdOffset);

    for (int i = 0; i < numTagEntries; i++) {
      final int EXIF_TAG_NUMBER_SIZE = 2;
      final int EXIF_DATA_FORMAT_SIZE = 2;
      final int EXIF_COMPONENT_COUNT_SIZE = 4;
      final int OFFSET_TO_DATA_FORMAT_FIELD =
              EXIF_TAG_NUMBER_SIZE;
      final int OFFSET_TO_COMPONENT_COUNT_FIELD =
              OFFSET_TO_DATA_FORMAT_FIELD + EXIF_DATA_FORMAT_SIZE;
      final int OFFSET_TO_TAG_VALUE_FIELD =
              OFFSET_TO_COMPONENT_COUNT_FIELD + EXIF_COMPONENT_COUNT_SIZE;

      // Entries are 12 bytes each and start after the 2-byte count, e.g. entry 1 of an IFD at 14
      // starts at 14 + 2 + 12 = 28.
      final int tagIndex = getEntryOffset(firstIfdOffset, i);
      final short tagType = exifReader.getShort(tagIndex);
      if (tagType != ORIENTATION_TAG) {
        continue;
      }

      final short formatCode =
              exifReader.getShort(tagIndex + OFFSET_TO_DATA_FORMAT_FIELD);
      // Codes outside 1 to 12 would index past BYTES_PER_FORMAT.
      if (formatCode < 1 || formatCode > 12) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Got invalid format code = " + formatCode);
        }
        continue;
      }

      final int componentCount =
              exifReader.getInt(tagIndex + OFFSET_TO_COMPONENT_COUNT_FIELD);
      if (componentCount < 0) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Negative tiff component count");
        }
        continue;
      }

      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(
                TAG,
                "Got tagIndex="
                        + i
                        + " tagType="
                        + tagType
                        + " formatCode="
                        + formatCode
                        + " componentCount="
                        + componentCount);
      }

      // For example, format 3 with one component gives 1 * 2 = 2 bytes, which fits in the 4-byte
      // value field. A count over 4 means the field holds an offset instead of the value, so the
      // entry is skipped.
      final int byteCount = componentCount * BYTES_PER_FORMAT[formatCode];
      if (byteCount > 4) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(
                  TAG,
                  "Got byte count > 4, not orientation, continuing, formatCode=" + formatCode);
        }
        continue;
      }

      final int tagValueOffset = tagIndex + OFFSET_TO_TAG_VALUE_FIELD;
      if (tagValueOffset < 0 || tagValueOffset > exifReader.remaining()) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(
                  TAG, "Illegal tagValueOffset=" + tagValueOffset + " tagType=" + tagType);
        }
        continue;
      }

      // byteCount < 0 catches an int overflow in the multiplication above, which a negative result
      // would otherwise slip past the > 4 test.
      if (byteCount < 0 || byteCount + tagValueOffset > exifReader.remaining()) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(
                  TAG,
                  "Illegal number of bytes for TI tag data tagType=" + tagType);
        }
        continue;
      }

      // The orientation is read as a short at the start of the value field, in the IFD byte order.
      return exifReader.getShort(tagValueOffset);
    }

    return NOT_FOUND;
  }

  private static int getEntryOffset(int ifdOffset, int index) {
    final int TIFF_ENTRY_LENGTH = 12;
    final int TIFF_ENTRY_TAG_TRUNK_LENGTH = 2;
    return ifdOffset + TIFF_ENTRY_TAG_TRUNK_LENGTH + TIFF_ENTRY_LENGTH * index;
  }

  /**
   * True only when the segment is longer than the preamble and begins with it byte for byte. A
   * null array gives false.
   */
  private boolean hasExifPreamble(byte[] segmentData, int segmentLength) {
    final boolean result =
        segmentData != null && segmentLength > EXIF_PREAMBLE.length;

    if (result) {
      for (int i = 0; i < EXIF_PREAMBLE.length; i++) {
        if (segmentData[i] != EXIF_PREAMBLE[i]) {
          return false;
        }
      }
    }
    return result;
  }

  /**
   * Description : We need to copy EXIF from source image to resized image in some case.
   * <p>remain attributes</p>
   * <pre>
   *   FNumber, DateTime,	DateTimeDigitized, ExposureTime, Flash, FocalLength, GPSAltitude,
   *   GPSAltitudeRef, GPSDateStamp, GPSLatitude, GPSLatitudeRef, GPSLongitude, GPSLongitudeRef
   *   GPSProcessingMethod, GPSTimeStamp, ISOSpeedRatings, Make, Model, SubSecTime,
   *   SubSecTimeDigitized, SubSecTimeOriginal, WhiteBalance
   * </pre>
   *
   * <p>image size modified attribute</p>
   * <pre> ImageWidth, ImageLength </pre>
   *
   * <p>attribute needs remove</p>
   * <pre> Orientation</pre>
   */
  public static void copyExifAttributes(ExifInterface oldExifInterface, int width, int height, String filePath) {
    // Matches the 22 entries of tags and bounds the loop, so adding a tag also needs this count
    // raised.
    final int ATTRIBUTE_COUNT = 22;
    String[] tags = {
        ExifInterface.TAG_F_NUMBER,
        ExifInterface.TAG_DATETIME,
        ExifInterface.TAG_DATETIME_DIGITIZED,
        ExifInterface.TAG_EXPOSURE_TIME ,
        ExifInterface.TAG_FLASH ,
        ExifInterface.TAG_FOCAL_LENGTH ,
        ExifInterface.TAG_GPS_ALTITUDE ,
        ExifInterface.TAG_GPS_ALTITUDE_REF ,
        ExifInterface.TAG_GPS_DATESTAMP ,
        ExifInterface.TAG_GPS_LATITUDE ,
        ExifInterface.TAG_GPS_LATITUDE_REF ,
        ExifInterface.TAG_GPS_LONGITUDE ,
        ExifInterface.TAG_GPS_LONGITUDE_REF ,
        ExifInterface.TAG_GPS_PROCESSING_METHOD ,
        ExifInterface.TAG_GPS_TIMESTAMP ,
        ExifInterface.TAG_ISO ,
        ExifInterface.TAG_MAKE ,
        ExifInterface.TAG_MODEL ,
        ExifInterface.TAG_SUBSEC_TIME ,
        ExifInterface.TAG_SUBSEC_TIME_DIG ,
        ExifInterface.TAG_SUBSEC_TIME_ORIG ,
        ExifInterface.TAG_WHITE_BALANCE ,
    };

    String value;
    try {
      // Opens the EXIF data of the resized file; nothing is written to disk until saveAttributes.
      ExifInterface newExifInterface = new ExifInterface(filePath);
      for (int i = 0; i < ATTRIBUTE_COUNT; i++) {
        // Tags that are missing or empty on the source are skipped, so the target keeps whatever
        // value it already had for them.
        if (TextUtils.isEmpty((value = oldExifInterface.getAttribute(tags[i])))) {
          continue;
        }

        newExifInterface.setAttribute(tags[i], value);
      }

      // Size comes from the caller rather than the source, since the target image was resized.
      newExifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
      newExifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));

      newExifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "0");

      // Writes every change to filePath in one step. An IOException from opening or saving is only
      // logged, so the caller gets no sign of failure.
      newExifInterface.saveAttributes();
    } catch (IOException e) {
      Log.d(TAG, e.getMessage());
    }
  }
}

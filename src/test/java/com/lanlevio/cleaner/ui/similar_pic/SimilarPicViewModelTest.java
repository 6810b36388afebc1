package com.lanlevio.cleaner.ui.similar_pic;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The similar-picture clean as SimilarPicCleActivity runs it: the images of the media store are
 * hashed and the close ones grouped, then the selected copies are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarPicViewModelTest {
    public static final List<File> IMAGES = new ArrayList<>();

    /**
     * The media store's images: the files the test registers.
     */
    public static class ImageProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size"});
            for (int i = 0; i < IMAGES.size(); i++) {
                cursor.addRow(new Object[]{i, IMAGES.get(i).getAbsolutePath(), IMAGES.get(i).length()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * An 8x8 picture, half dark and half light.
     */
    public static File picture(File file, boolean leftDark, int brighter) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                int gray = ((x < 4) == leftDark ? 40 : 200) + brighter;
                bitmap.setPixel(x, y, Color.rgb(gray, gray, gray));
            }
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void similarPicturesAreGroupedByTheirHashAndTheSelectedDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File original = picture(new File(root, "DCIM/a.png"), true, 0);
        File copy = picture(new File(root, "DCIM/b.png"), true, 6);
        File other = picture(new File(root, "DCIM/c.png"), false, 0);
        long copySize = copy.length();
        IMAGES.clear();
        IMAGES.add(original);
        IMAGES.add(copy);
        IMAGES.add(other);
        Robolectric.setupContentProvider(ImageProvider.class, "media");

        final SimilarPicViewModel viewModel = new SimilarPicViewModel();
        viewModel.startScan();
        await(() -> viewModel.groups.getValue() != null);

        List<SimilarPicGroup> groups = viewModel.groups.getValue();
        assertEquals(1, groups.size());
        List<SimilarPicItem> items = groups.get(0).getItems();
        assertEquals(2, items.size());
        assertFalse(items.get(0).getPath().equals(other.getAbsolutePath()));
        assertFalse(items.get(1).getPath().equals(other.getAbsolutePath()));

        for (SimilarPicItem item : items) {
            item.setSelected(item.getPath().equals(copy.getAbsolutePath()));
        }
        viewModel.deleteSelected();
        await(() -> viewModel.cleanedSizeLive.getValue() != null);

        assertEquals(copySize, (long) viewModel.cleanedSizeLive.getValue());
        assertFalse(copy.exists());
        assertTrue(original.exists());
        assertTrue(other.exists());
        // A group left with one picture is no longer listed.
        assertTrue(viewModel.groups.getValue().isEmpty());
    }

    /**
     * The media store as it answers without the storage permission.
     */
    public static class DeniedProvider extends ImageProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            throw new SecurityException("Permission Denial: reading images");
        }
    }

    @Test
    public void aFailedImageQueryEndsTheScanWithNoGroups() throws Exception {
        Robolectric.setupContentProvider(DeniedProvider.class, "media");

        final SimilarPicViewModel viewModel = new SimilarPicViewModel();
        viewModel.startScan();
        await(() -> viewModel.groups.getValue() != null);

        assertTrue(viewModel.groups.getValue().isEmpty());
        assertFalse(viewModel.scanning);
    }
}

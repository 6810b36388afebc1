package com.lanlevio.cleaner.function.scan3;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;
import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The deep clean as DeepCleanFragment runs it: scanAll, then the duplicate and residue cleans.
 */
@RunWith(RobolectricTestRunner.class)
public class FileScanViewModelTest {
    static final List<File> MEDIA = new ArrayList<>();

    /**
     * The media store: lists the files the test registers.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE});
            for (int i = 0; i < MEDIA.size(); i++) {
                cursor.addRow(new Object[]{i, MEDIA.get(i).getAbsolutePath(), MEDIA.get(i).length()});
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

    private static List<String> paths(List<FileItem> items) {
        List<String> paths = new ArrayList<>();
        for (FileItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }

    @Test
    public void scanGroupsLargeFilesApksDuplicatesAndResidue() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File big = write(new File(root, "Movies/trip.mp4"), 11 * 1024 * 1024);
        File small = write(new File(root, "Music/song.mp3"), 100);
        File apk = write(new File(root, "Download/old.apk"), 300);
        File keep = write(new File(root, "Pictures/a/dup.jpg"), 50);
        File copy = write(new File(root, "Pictures/b/dup.jpg"), 50);
        File residue = write(new File(root, "youku/cache/v.dat"), 70);
        MEDIA.clear();
        MEDIA.add(big);
        MEDIA.add(small);
        MEDIA.add(keep);
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        final FileScanViewModel viewModel = new FileScanViewModel(RuntimeEnvironment.getApplication());
        viewModel.scanAll();
        await(() -> viewModel.miscFiles.getValue() != null && viewModel.miscGroups.getValue() != null
                && viewModel.similarGroups.getValue() != null && viewModel.duplicateGroups.getValue() != null
                && viewModel.audioFiles.getValue() != null);

        // Large files: only the one over 10 MB.
        assertEquals(paths(viewModel.miscFiles.getValue()).toString(), 1, viewModel.miscFiles.getValue().size());
        assertEquals(big.getAbsolutePath(), viewModel.miscFiles.getValue().get(0).getPath());
        // APKs: split into installed and not installed.
        List<SelectableGroup> apkGroups = viewModel.miscGroups.getValue();
        assertEquals(0, apkGroups.get(0).getFiles().size());
        assertEquals(apk.getAbsolutePath(), apkGroups.get(1).getFiles().get(0).getPath());
        // Residue of an app that is not installed.
        assertEquals(1, viewModel.similarGroups.getValue().size());
        assertEquals(70, viewModel.getTotalSize(FileScanViewModel.SIMILAR));
        // Duplicates by name.
        assertEquals(1, viewModel.duplicateGroups.getValue().size());
        assertEquals(2, viewModel.getItemCount(FileScanViewModel.DUPLICATE));
        // Media by type.
        assertEquals(paths(viewModel.audioFiles.getValue()).toString(), 1, viewModel.audioFiles.getValue().size());
        assertEquals(1, viewModel.videoFiles.getValue().size());
        assertEquals(1, viewModel.imageFiles.getValue().size());

        viewModel.setDuplicateSelected(true);
        viewModel.cleanCategory(FileScanViewModel.DUPLICATE);
        await(() -> Integer.valueOf(FileScanViewModel.DUPLICATE).equals(viewModel.operationType.getValue()));
        assertEquals(50L, (long) viewModel.selectedSize.getValue());
        assertEquals(1, keep.exists() ^ copy.exists() ? 1 : 0);
        assertTrue(viewModel.duplicateGroups.getValue().isEmpty());

        viewModel.setSimilarSelected(true);
        viewModel.cleanCategory(FileScanViewModel.SIMILAR);
        await(() -> Integer.valueOf(FileScanViewModel.SIMILAR).equals(viewModel.operationType.getValue()));
        assertFalse(residue.exists());
        assertEquals(70L, (long) viewModel.selectedSize.getValue());
    }

    @Test
    public void mediaScanListsWavAsAudioOnlyAndMatchesUpperCaseExtensions() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File wav = write(new File(root, "Music/voice.wav"), 100);
        File mp3 = write(new File(root, "Music/SONG.MP3"), 100);
        MEDIA.clear();
        MEDIA.add(wav);
        MEDIA.add(mp3);
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        final FileScanViewModel viewModel = new FileScanViewModel(RuntimeEnvironment.getApplication());
        viewModel.scanMediaStore();
        await(() -> viewModel.audioFiles.getValue() != null && viewModel.videoFiles.getValue() != null);

        List<String> audios = paths(viewModel.audioFiles.getValue());
        assertEquals(audios.toString(), 2, audios.size());
        assertTrue(audios.contains(mp3.getAbsolutePath()));
        assertEquals(paths(viewModel.videoFiles.getValue()).toString(), 0, viewModel.videoFiles.getValue().size());
        assertEquals(200, viewModel.getTotalSize(FileScanViewModel.AUDIO));
    }
}

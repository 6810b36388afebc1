package com.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File fileOf(File dir, String name, int bytes) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    @Test
    public void sizesAreWrittenInTheLargestWholeUnit() {
        assertEquals("512B", FileUtils.formatFileSize(512));
        assertEquals("1.00KB", FileUtils.formatFileSize(1024));
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
        assertEquals("5.00MB", FileUtils.formatFileSize(5242880));
        assertEquals("2.00GB", FileUtils.formatFileSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void folderSizeCountsNestedFilesAndDeletionRemovesTheTree() throws IOException {
        File root = tmp.newFolder("cache");
        File sub = new File(root, "sub");
        assertTrue(sub.mkdirs());
        fileOf(root, "a.tmp", 100);
        fileOf(sub, "b.tmp", 250);

        assertEquals(350, FileUtils.getFileOrDirSize(root));

        assertTrue(FileUtils.deletePath(root.getAbsolutePath()));
        assertFalse(root.exists());
        assertEquals(0, FileUtils.getFileOrDirSize(root));
    }

    @Test
    public void extensionKeepsTheDotInLowerCase() {
        assertEquals(".jpg", FileUtils.getFileExtension(new File("/x/IMG_1.JPG")));
        assertEquals("", FileUtils.getFileExtension(new File("/x/README")));
        assertTrue(FileUtils.isNoMediaFile(new File("/x/.nomedia")));
    }
}

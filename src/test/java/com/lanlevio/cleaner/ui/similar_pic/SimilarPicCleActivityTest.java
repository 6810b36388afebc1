package com.lanlevio.cleaner.ui.similar_pic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import continue_.strictfp_.ad.AdManagerFacadeTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarPicCleActivityTest {

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void similarPicturesAreListedAndTheSelectedCopyDeletedAfterConfirm() throws Exception {
        AdManagerFacadeTest.clearSceneAdIds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File original = SimilarPicViewModelTest.picture(new File(root, "DCIM/a.png"), true, 0);
        File copy = SimilarPicViewModelTest.picture(new File(root, "DCIM/b.png"), true, 6);
        SimilarPicViewModelTest.IMAGES.clear();
        SimilarPicViewModelTest.IMAGES.add(original);
        SimilarPicViewModelTest.IMAGES.add(copy);
        Robolectric.setupContentProvider(SimilarPicViewModelTest.ImageProvider.class, "media");

        // The intent the home's similar-picture entry starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimilarPicCleActivity.class);
        SimilarPicCleActivity screen = Robolectric.buildActivity(SimilarPicCleActivity.class, intent).setup().get();
        // One group: its header row and the two pictures.
        await(() -> screen.findViewById(R.id.rcv_detail) != null
                && ((RecyclerView) screen.findViewById(R.id.rcv_detail)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(R.id.rcv_detail)).getAdapter().getItemCount() == 3);

        // The list starts with the copies of each group selected; the first picture stays.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The delete throttle (wall clock, shared by every screen) lets a tap through half a
        // second after the last one; the confirm button goes through it again.
        Thread.sleep(600);
        screen.findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(600);
        AlertDialogFragment confirm = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof AlertDialogFragment) {
                    confirm = (AlertDialogFragment) child;
                }
            }
        }
        confirm.getDialog().findViewById(R.id.tv_yes).performClick();
        // The clean animation plays, the copy goes, then the result shows with its deep-clean entry.
        await(
                () -> screen.findViewById(R.id.btn_deep_entry).getVisibility() == View.VISIBLE);
        assertFalse(copy.exists());
        assertTrue(original.exists());
    }
}

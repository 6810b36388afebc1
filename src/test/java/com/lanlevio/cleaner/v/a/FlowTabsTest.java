package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;

import app.ad.config.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = H9ShadowWallpaperManager.class)
public class FlowTabsTest {

    @Test
    public void withFlowInfoOnTheNewsTabListsAndLoadsMoreAndTheVideoTabShowsTheContentPage() throws Exception {
        AdConfigManager.config.vipEnabled = true;
        MainActivity home = HomeScreenTest.openHome();
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = ((com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView)
                home.findViewById(R.id.feeds)).getRecyclerView();
        HomeJunkCleanTest.await(() -> list.getAdapter().getItemCount() > 1);
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the end asks for the next page, which is added below the first.
        list.smoothScrollBy(0, 100000);
        HomeJunkCleanTest.await(() -> list.getAdapter().getItemCount() > firstPage);

        pager.setCurrentItem(2);
        ViewGroup video = home.findViewById(R.id.fragment_video);
        HomeJunkCleanTest.await(() -> video.getChildCount() > 0);
        assertTrue(video.getChildAt(0).isShown());
    }
}

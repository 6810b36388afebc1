package com.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SameDaySPUtilsTest {

    @Test
    public void valueStoredTodayIsReadBack() {
        SameDaySPUtils.putSameDay("k_shown", true);
        SameDaySPUtils.putSameDayCommit("k_name", "clean");

        assertTrue(SameDaySPUtils.getBoolean("k_shown", false));
        assertEquals("clean", SameDaySPUtils.getString("k_name", null));
    }

    @Test
    public void valueFromAnEarlierDayFallsBackToTheDefault() {
        long twoDaysAgo = System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000;
        String json = GsonUtils.toJson2(new SameDaySPUtils.TimedValue(true, twoDaysAgo));
        SharedPrefs.open(SameDaySPUtils.TAG).putStringSync("k_old", json);

        assertFalse(SameDaySPUtils.getBoolean("k_old", false));
    }
}

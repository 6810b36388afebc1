package com.to.base.common;

import static org.junit.Assert.assertEquals;

import app.common.base.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpHelperTest {

    @Before
    public void setUp() {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void incrementCountsFromZeroAndIsSeenByAnotherWrapper() {
        SpHelper.getInstance("sp_name_sdk").incrementInt("sp_key_double_splash_show_times");
        SpHelper.getInstance("sp_name_sdk").incrementInt("sp_key_double_splash_show_times");

        assertEquals(2, SpHelper.getInstance("sp_name_sdk").getIntOrDefault("sp_key_double_splash_show_times", 0));
        assertEquals(-1, SpHelper.getInstance("sp_name_other").getIntOrMinusOne("sp_key_double_splash_show_times"));
    }
}

/*
 * Builds one JSONObject per analytics event from an AppSaPage and extra values, then hands it with
 * a fixed event name to SensorsTracker. The page id and the page title both receive the page's
 * title string. A JSONException while filling the object is only printed, and the event is still
 * sent with whatever properties were put before the failure.
 */
package com.lanlevio.cleaner.function.statistic;

import static com.lanlevio.cleaner.function.statistic.StatisticKeys.KEY_AHEAD_PAGE_TITLE;
import static com.lanlevio.cleaner.function.statistic.StatisticKeys.KEY_ELEMENT_POSITION;
import static com.lanlevio.cleaner.function.statistic.StatisticKeys.KEY_ELEMENT_TITLE;
import static com.lanlevio.cleaner.function.statistic.StatisticKeys.KEY_PAGE_ID;
import static com.lanlevio.cleaner.function.statistic.StatisticKeys.KEY_PAGE_TITLE;
import static com.lanlevio.cleaner.function.statistic.StatisticKeys.KEY_PKG_NAME;
import static com.lanlevio.cleaner.function.statistic.StatisticKeys.KEY_WAKE_TYPE;

import com.lib.sensors.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticTracker {


    /**
     * Adds the installed package name to the page properties.
     */
    public static void trackInstallSucceed(AppSaPage saPage, String pkgName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PAGE_ID, saPage.getPageTitle());
            jsonObject.put(KEY_PAGE_TITLE, saPage.getPageTitle());
            jsonObject.put(KEY_PKG_NAME, pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("installSucceed", jsonObject);
    }

    /**
     * The page title goes under element_position, and the caller's title names the clicked
     * element.
     */
    public static void trackElementClick(AppSaPage saPage, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ELEMENT_POSITION, saPage.getPageTitle());
            jsonObject.put(KEY_ELEMENT_TITLE, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("elementClick", jsonObject);
    }

    /**
     * Same as trackPageExposureFrom with no previous page, so the event carries no
     * aheadpage_title.
     */
    public static void trackPageExposure(AppSaPage saPage) {
        trackPageExposureFrom(saPage,null);
    }

    public static void trackPageExposureFrom(AppSaPage saPage,AppSaPage aheadPage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PAGE_ID, saPage.getPageTitle());
            jsonObject.put(KEY_PAGE_TITLE, saPage.getPageTitle());
            // The previous-page property is added only when a page is given; a null source omits
            // it rather than storing null.
            if (aheadPage!=null){
                jsonObject.put(KEY_AHEAD_PAGE_TITLE,aheadPage .getPageTitle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("pageExposure", jsonObject);
    }

    /**
     * Same properties as trackInstallSucceed; only the event name differs.
     */
    public static void trackDownloadSucceed(AppSaPage saPage, String pkgname) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PAGE_ID, saPage.getPageTitle());
            jsonObject.put(KEY_PAGE_TITLE, saPage.getPageTitle());
            jsonObject.put(KEY_PKG_NAME, pkgname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("downloadSucceed", jsonObject);
    }


    /**
     * Sends just the numeric wake type, with no page properties.
     */
    public static void trackJpushWake(int wakeType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_WAKE_TYPE, wakeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("jpushWake", jsonObject);
    }
}

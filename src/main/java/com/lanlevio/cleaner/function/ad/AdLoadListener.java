package com.lanlevio.cleaner.function.ad;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

/**
 * Only showAd, onAdShown and onAdClosed must be overridden. The remaining callbacks default to
 * doing nothing.
 */
public abstract class AdLoadListener {


    public abstract void showAd(AdDisplay adDisplay, AdReportInfo adInfo);

    public abstract void onAdShown(AdReportInfo adInfo);

    public abstract void onAdClosed(AdReportInfo adInfo);

    public void onAdClicked(AdReportInfo adInfo){

    }

    public void onAdRewarded(AdReportInfo adInfo, AdErrorInfo adErrorInfo){

    }

    public void onAdLoadFailed(AdErrorInfo adErrorInfo, AdReportInfo adInfo){

    }

}

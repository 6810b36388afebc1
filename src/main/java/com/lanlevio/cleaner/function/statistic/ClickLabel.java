/*
 * Chinese display labels, one for each tappable element or action, kept as compile-time String
 * constants. Interface fields are implicitly public static final, so code reads them as
 * ClickLabel.name and cannot reassign them. The identifiers are English and the values are Chinese
 * text, so any lookup by value must match that text exactly.
 */
package com.lanlevio.cleaner.function.statistic;

public interface ClickLabel {
    String clickPicture = "点击图片";
    String misClick = "误点击";
    String clickCleanNow = "点击立即清理";
    String clickSoftwareManage = "点击软件管理";
    String clickSpeedUp = "点击加速";
    String clickDelete = "点击删除";
    String clickDesktopOneKeyClean = "点击桌面一键清理";
    String clickRepeatFile = "点击重复文件";
    String clickAdd = "点击添加";
    String clickPhoneSpeed = "点击手机加速";
    String clickGoNow = "点击立即前往";
    String clickOneKeyClean = "点击一键清理";
    String clickShortVideoClean = "点击短视频专清";
    String clickNetworkOptimize = "点击网络优化";
    String clickUselessApk = "点击无用安装包";
    String clickPhoneCool = "点击手机降温";
    String clickDocument = "点击文档";
    String clickVideo = "点击视频";
    String clickApp = "点击应用";
    String clickAgree = "点击同意";
    String clickOneKeySpeedUp = "点击一键加速";
    String clickMusic = "点击音乐";
    String clickWifiCard = "点击wifi推荐卡片";
    String clickEnter = "点击进入";
    String clickCoolNow = "点击立即降温";
    String clickResidualApp = "点击残留应用";
    String clickCameraCard = "点击相机推荐卡片";
    String clickNetworkSpeedUp = "点击网络加速";
    String clickSettings = "点击设置";
    String clickApk = "点击安装包";
    String clickUninstall = "点击卸载";
    String clickPictureClean = "点击图片专清";
    /**
     * Unlike every other value here, this one lacks the leading 点击 prefix, so grouping labels by
     * that prefix leaves this label out.
     */
    String forceUninstall = "强力卸载";
    /**
     * StatisticEvent declares this identifier and the next with different values, so code that
     * implements both interfaces must qualify these names.
     */
    String clickQuitPopupConfirmExit = "点击退出弹窗确认退出";
    String clickWechatClean = "点击微信专清";
    String clickWeatherCard = "点击天气推荐卡片";
    String clickOptimizeNow = "点击立即优化";
    String clickEnlargeFont = "点击放大字体";
    String clickLargeFontCard = "点击大字版推荐卡片";
    String clickAntiSpyCameraCheck = "点击防偷拍检测";
    String clickQqClean = "点击QQ专清";
    String clickHugeFile = "点击大文件";
    String clickNotificationClean = "点击通知栏清理";
    String clickDownloadApp = "点击下载APP";
    String clickQuitPopupContinueBrowsing = "点击退出弹窗继续浏览";
    String clickCloseButton = "点击关闭按钮";
}

/*
 * Report for the WeChat setup check. It prints the channel, SUCCESS or FAIL, then the detail text.
 */
package app.sdk.core;

public class WechatReport extends ConfigReport {

    public boolean success;
    public String detail;

    public WechatReport() {
        this.channel = "WECHAT";
    }

    @Override
    public String getReport() {
        return "【" + channel + "】" + "\n" +
                "config status：" + (success ? "SUCCESS" : "FAIL") + "\n" +
                detail;
    }
}

/*
 * Builds a readable status report for one action: a channel header fixed to ACTION, a SUCCESS or
 * FAIL line, the error message only on failure, and the detail's toString when a detail is
 * present. Because success defaults to false, a report reads FAIL unless success is set.
 */
package app.feedback.status;

import app.feedback.ActionConfig;
import app.sdk.core.ConfigReport;

public class ActionReport extends ConfigReport {

    public boolean success;
    public String errorMsg;
    public ActionConfig detail;

    public ActionReport(ActionConfig detail) {
        channel = "ACTION";
        this.detail = detail;
    }

    @Override
    public String getReport() {
        StringBuilder builder = new StringBuilder();
        builder.append("【" + channel+ "】");
        builder.append("\n");
        builder.append("Status：" + (success ? "SUCCESS" : "FAIL"));
        builder.append("\n");
        if (!success) {
            builder.append("errorMsg：" + errorMsg);
            builder.append("\n");
        }
        if (detail != null) {
            builder.append(detail.toString());
        }
        return builder.toString();
    }
}

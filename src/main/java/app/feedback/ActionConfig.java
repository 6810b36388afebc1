/*
 * Holds the attribution settings that ActionManager reads to choose and initialise a reporting
 * provider: a numeric type, a channel name, and one id or key pair per SDK provider. Instances
 * come only from Builder.create(), the setters and build(), because the constructor is private.
 * The built object's fields stay public and can still be changed afterwards. toString renders the
 * settings for the init log.
 */
package app.feedback;

import androidx.annotation.NonNull;

public final class ActionConfig {
    /**
     * 1:api,2:sdk
     */
    public int actionType;
    /**
     * 渠道号
     */
    public String channel;

    /**
     * 今日头条
     */
    public String jrttAppId;

    /**
     * 广点通
     */
    public String gdtUserActionSetId;
    public String gdtAppSecretKey;

    /**
     * 快手
     */
    public String kshouAppId;
    public String kshouAppName;

    /**
     * 拼多多
     */
    public String pddAppId;
    public String pddAppSecret;

    @NonNull
    @Override
    public String toString() {
        // Picks the label for the type: 1 and 2 get their own text and every other value falls to
        // the default. For example, actionType 3 gives "actionType:[3(未使用归因)]" followed by the
        // channel line.
        String str;
        switch (actionType) {
            case 1:
                str = "API归因";
                break;
            case 2:
                str = "SDK归因";
                break;
            default:
                str = "未使用归因";
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("actionType:[" + actionType + "(" + str + ")]");
        sb.append("\n");
        sb.append("channel:[" + this.channel + "]");

        // The per-provider ids and keys are printed only in SDK mode. A null field shows as the
        // text null through string concatenation.
        if (actionType == 2) {
            sb.append("\n");
            sb.append("jrttAppId:[" + jrttAppId + "]\n" +
                    "gdtUserActionSetId:[" + gdtUserActionSetId + "]\n" +
                    "gdtAppSecretKey:[" + gdtAppSecretKey + "]\n" +
                    "kshouAppId:[" + kshouAppId + "]\n" +
                    "kshouAppName:[" + kshouAppName + "]\n" +
                    "pddAppId:[" + pddAppId + "]\n" +
                    "pddAppSecret:[" + pddAppSecret + "]");
        }
        return sb.toString();
    }

    /**
     * Copies each builder field once, so setters called on the same Builder after build() do not
     * change this instance.
     */
    private ActionConfig(Builder builder) {
        actionType = builder.actionType;
        channel = builder.channel;
        jrttAppId = builder.jrttAppId;
        gdtUserActionSetId = builder.gdtUserActionSetId;
        gdtAppSecretKey = builder.gdtAppSecretKey;
        kshouAppId = builder.kshouAppId;
        kshouAppName = builder.kshouAppName;
        pddAppId = builder.pddAppId;
        pddAppSecret = builder.pddAppSecret;
    }

    /**
     * Each fluent setter returns this so calls can chain. Values that belong together, such as an
     * app id and its secret, are set in one call.
     */
    public static class Builder {
        public int actionType;
        private String channel;
        private String jrttAppId;
        private String gdtUserActionSetId;
        private String gdtAppSecretKey;
        private String kshouAppId;
        private String kshouAppName;
        private String pddAppId;
        private String pddAppSecret;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setPdd(String pddAppId, String pddAppSecret) {
            this.pddAppId = pddAppId;
            this.pddAppSecret = pddAppSecret;
            return this;
        }

        public Builder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setJrttAppId(String jrttAppId) {
            this.jrttAppId = jrttAppId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setKuaishou(String kuaishouAppId, String kuaishouAppName) {
            this.kshouAppId = kuaishouAppId;
            this.kshouAppName = kuaishouAppName;
            return this;
        }

        public Builder setGdt(String gdtUserActionSetId, String gdtAppSecretKey) {
            this.gdtUserActionSetId = gdtUserActionSetId;
            this.gdtAppSecretKey = gdtAppSecretKey;
            return this;
        }


        public ActionConfig build() {
            return new ActionConfig(this);
        }
    }
}

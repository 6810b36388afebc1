/*
 * Immutable withdrawal settings made through WithdrawConfig.Builder. Builder.builder() starts with
 * defaults, the setters chain, and build copies the values into final fields.
 */
package continue_.strictfp_.finance;

import android.text.TextUtils;

public class WithdrawConfig {
    private final int minCoins;
    /**开关*/
    private final boolean enabled;
    /**url地址*/
    private final String url;

    public WithdrawConfig(Builder builder) {
        minCoins = builder.minCoins;
        enabled = builder.enabled;
        url = builder.url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinCoins() {
        return minCoins;
    }

    public String getUrl() {
        return url;
    }

    /**构建者*/
    public static class Builder {
        /**
         * With no setter calls, build yields minCoins -1, a disabled config and no url.
         */
        private int minCoins = -1;
        private boolean enabled = false;
        private String url = null;
        private Builder(){

        }
        public static Builder builder(){
            return new Builder();
        }

        public Builder setMinCoins(int minCoins) {
            this.minCoins = minCoins;
            return this;
        }

        /**
         * Keeps the rule that a built config is enabled only with a non-empty url; otherwise both
         * are reset, even if earlier calls had set them.
         */
        public Builder setEnabledAndUrl(boolean enabled,String url) {
            //开关未打开或url为空时，强制关闭提现开关
            if(!enabled || TextUtils.isEmpty(url)){
                this.enabled = false;
                this.url = null;
            }else{
                this.enabled = enabled;
                this.url = url;
            }
            return this;
        }

        public WithdrawConfig build(){
            return new WithdrawConfig(this);
        }
    }
}

/*
 * Plain holder for one switch section, filled by FeedsConfigParser; that parser does not set type.
 */
package continue_.strictfp_.strictfp_.config.transient_;

public class SwitchConfig {
    public int type;
    // 是否启用
    public boolean enabled;
    // 流量下是否自动打开
    public boolean mobileAutoEnabled;
    // 时间间隔
    public int timeInterval;
    // 触发间隔
    public int triggerInterval;
    public int count;
    // 节点
    public int[] nodeIds;
}

package sdk.device.id.core.provider.supplier;

import sdk.device.id.core.provider.callback.IdCallback;

/**
 * Stand-in for the OAID supplier interface of the device-id provider bundled with the Kuaishou SDK (not served by
 * any registry): the members the app's vivo OAID supplier implements.
 */
public interface IdSupplier2 {

    boolean isLimitEnabled();

    String getOaid();

    boolean isIdSupported();

    void release();

    void loadOaid(IdCallback callback);
}

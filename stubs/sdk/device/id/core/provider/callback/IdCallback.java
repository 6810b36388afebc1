package sdk.device.id.core.provider.callback;

import sdk.device.id.core.provider.supplier.IdSupplier2;

/**
 * Stand-in for the device-id provider's result callback (bundled with the Kuaishou SDK, not served by any
 * registry): whether an OAID is supported, and the supplier that answers.
 */
public interface IdCallback {

    void onResult(boolean supported, IdSupplier2 supplier);
}

package device.info;

import device.info.CallRegistry.ActionHandler;

// Hands each sub-action to the reader at that index.
abstract class SubActionHandler extends ActionHandler {
    private final ActionHandler[] readers;

    SubActionHandler(ActionHandler... readers) {
        this.readers = readers;
    }

    @Override
    public Object handle(int actionId, int subAction, long arg, String arg1, Object args) throws Throwable {
        if (subAction < 0 || subAction >= readers.length) {
            return null;
        }
        return readers[subAction].handle(actionId, arg, arg1, args);
    }
}

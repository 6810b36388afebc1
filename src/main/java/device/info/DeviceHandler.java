package device.info;

// 65539: device model, locale, wifi details, wifi state, reflected value
final class DeviceHandler extends SubActionHandler {
    DeviceHandler() {
        super(new DeviceInfoReader(), new LocaleReader(), new WifiInfoReader(), new WifiStateReader(), new ReflectionValueReader());
    }
}

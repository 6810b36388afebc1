package device.info;

// 65538: the SDK's config value
final class ConfigHandler extends SubActionHandler {
    ConfigHandler() {
        super(new ConfigSource());
    }
}

package device.info;

// 65540: the SDK's files folder
final class ResourceHandler extends SubActionHandler {
    ResourceHandler() {
        super(new FilesDirReader());
    }
}

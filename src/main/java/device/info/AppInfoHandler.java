package device.info;

// 65537: package name, version code, version name, channel
final class AppInfoHandler extends SubActionHandler {
    AppInfoHandler() {
        super(new PackageNameReader(), new VersionCodeReader(), new VersionNameReader(), new ChannelNameReader());
    }
}

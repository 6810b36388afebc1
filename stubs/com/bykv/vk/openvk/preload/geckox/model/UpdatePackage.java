package com.bykv.vk.openvk.preload.geckox.model;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk): a resource package offered for download, with its
 * channel, group, access key, full package and patch.
 */
public class UpdatePackage {

    private final String accessKey;
    private final String channel;
    private final String groupName;
    private final Package fullPackage;
    private final Package patch;

    public UpdatePackage(String accessKey, String channel, String groupName, Package fullPackage, Package patch) {
        this.accessKey = accessKey;
        this.channel = channel;
        this.groupName = groupName;
        this.fullPackage = fullPackage;
        this.patch = patch;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getGroupName() {
        return groupName;
    }

    public Package getFullPackage() {
        return fullPackage;
    }

    public Package getPatch() {
        return patch;
    }

    /** One downloadable file of the package. */
    public static class Package {

        private final long id;

        public Package(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }
}

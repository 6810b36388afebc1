package com.bykv.vk.openvk.preload.geckox.statistic.model;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk): the statistics of package downloads.
 */
public class StatisticModel {

    public static class PackageStatisticModel {

        /** One failed download: the file's address and the error. */
        public static class DownloadFailRecords {

            final String url;
            final String message;

            public DownloadFailRecords(String url, String message) {
                this.url = url;
                this.message = message;
            }
        }
    }
}

package com.bykv.vk.openvk.preload.geckox.statistic.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk, named as the code names it): the statistics of one
 * channel's package: ids, addresses, stamps (uptime millis), outcomes and error messages of each stage.
 */
public class goto__2 {

    /** Package: channel, group, access key, full package id, patch id, network type. */
    public String do__4;
    public String for__4;
    public String goto__5;
    public long abstract__2;
    public long package__2;
    public String byte__2;

    /** Download: file address, start, outcome, end, failures. */
    public String continue__4;
    public long double__4;
    public boolean char__3;
    public long final__4;
    public final List<StatisticModel.PackageStatisticModel.DownloadFailRecords> strictfp__4 = new ArrayList<>();

    /** Download stats and verify: outcome, stamp, error of the stage, error of the run. */
    public boolean throws__3;
    public long return__2;
    public String finally__2;
    public String if__2;

    /** Patch: outcome, stamp, error. */
    public boolean break__2;
    public long class__2;
    public String const__2;

    /** Progress and resume: outcome, progress stamp, resume stamp, error. */
    public boolean throw__3;
    public long new__2;
    public long else__3;
    public String implements__2;

    /** Patch merge: outcome, stamp, error. */
    public boolean try__4;
    public long public__3;
    public String float__2;

    /** Unpack: file address, start, outcome, end, failures. */
    public String private__2;
    public long extends__2;
    public boolean int__2;
    public long long__2;
    public final List<StatisticModel.PackageStatisticModel.DownloadFailRecords> transient__2 = new ArrayList<>();

    /** Clean-up and recovery: outcome, stamp. */
    public boolean protected__2;
    public long catch__2;
}

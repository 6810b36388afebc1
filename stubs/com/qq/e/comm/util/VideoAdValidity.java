package com.qq.e.comm.util;

/** Stand-in for the GDT (Tencent Ads) SDK: whether a loaded video ad can still be shown. */
public enum VideoAdValidity {
    VALID, SHOWED, OVERDUE
}

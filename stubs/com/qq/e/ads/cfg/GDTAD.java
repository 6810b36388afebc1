package com.qq.e.ads.cfg;

/** Stand-in for the GDT (Tencent Ads) SDK marker class (the code only takes its name). */
public class GDTAD {
}

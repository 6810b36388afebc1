package com.anythink.network.baidu;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): its adapter for Baidu splash ads. The stand-in serves its ads
 * itself and never hands out an adapter; the app only tests for this class and looks up its fields by reflection.
 */
public class BaiduATSplashAdapter {
}

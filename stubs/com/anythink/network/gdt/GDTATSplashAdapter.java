package com.anythink.network.gdt;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): its adapter for GDT splash ads. The stand-in serves its ads
 * itself and never hands out an adapter; the app only tests for this class and looks up its fields by reflection.
 */
public class GDTATSplashAdapter {
}

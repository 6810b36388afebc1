package com.anythink.splashad.api;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): the small view a splash ad may leave behind on dismiss.
 * The stand-in leaves none (it passes null).
 */
public interface IATSplashEyeAd {
}

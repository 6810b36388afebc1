package com.bykv.vk.openvk.preload.geckox.d.do_.goto_;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk, named as the code names it): one stage of the
 * package-update pipeline. The code only names the class, to listen to the stage or to read what it produced.
 */
public abstract class for__2 extends com.bykv.vk.openvk.preload.b.strictfp__2<Object, Object> {
}

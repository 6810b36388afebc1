package com.bykv.vk.openvk.preload.b.for_;

import com.bykv.vk.openvk.preload.b.do__2;
import com.bykv.vk.openvk.preload.b.strictfp__2;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk, named as the code names it): a listener on a stage of
 * the preload pipeline. Every hook does nothing unless overridden.
 */
public class goto__2 {

    /** The stage starts. */
    public <T> void do__5(do__2<T> request, strictfp__2 stage) {
    }

    /** The stage ends well. */
    public <T> void for__5(do__2<T> request, strictfp__2 stage) {
    }

    /** The stage fails. */
    public <T> void goto__5(do__2<T> request, strictfp__2 stage, Throwable e) {
    }

    /** The run ends well after this stage. */
    public <T> void goto__6(do__2<T> request, strictfp__2 stage) {
    }

    /** The run fails after this stage. */
    public <T> void for__4(do__2<T> request, strictfp__2 stage, Throwable e) {
    }
}

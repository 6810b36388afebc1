package com.bykv.vk.openvk.preload.b;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk, named as the code names it): one stage of the preload
 * pipeline, taking {@code I} and giving {@code O}.
 */
public abstract class strictfp__2<I, O> {

    /** The id of the pipeline run this stage belongs to. */
    public abstract long goto__6();
}

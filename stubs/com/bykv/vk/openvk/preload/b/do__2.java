package com.bykv.vk.openvk.preload.b;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk, named as the code names it): a request passing
 * through the preload pipeline, which carries what each stage produced.
 */
public abstract class do__2<T> {

    /** What the stage of class {@code stage} produced for this request. */
    public abstract <P> P b(Class<?> stage);
}

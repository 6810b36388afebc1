package com.bykv.vk.openvk.preload.b.for_;

import com.bykv.vk.openvk.preload.b.do__2;
import com.bykv.vk.openvk.preload.b.strictfp__2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for an internal of the Pangle ad SDK (com.bykv.vk, named as the code names it): several stage listeners
 * heard as one; each hook goes to every listener added, in order.
 */
public class for__2 extends goto__2 {

    private final List<goto__2> listeners = new CopyOnWriteArrayList<>();

    /** Adds a listener. */
    public void goto__7(goto__2 listener) {
        listeners.add(listener);
    }

    @Override
    public <T> void do__5(do__2<T> request, strictfp__2 stage) {
        for (goto__2 listener : listeners) {
            listener.do__5(request, stage);
        }
    }

    @Override
    public <T> void for__5(do__2<T> request, strictfp__2 stage) {
        for (goto__2 listener : listeners) {
            listener.for__5(request, stage);
        }
    }

    @Override
    public <T> void goto__5(do__2<T> request, strictfp__2 stage, Throwable e) {
        for (goto__2 listener : listeners) {
            listener.goto__5(request, stage, e);
        }
    }

    @Override
    public <T> void goto__6(do__2<T> request, strictfp__2 stage) {
        for (goto__2 listener : listeners) {
            listener.goto__6(request, stage);
        }
    }

    @Override
    public <T> void for__4(do__2<T> request, strictfp__2 stage, Throwable e) {
        for (goto__2 listener : listeners) {
            listener.for__4(request, stage, e);
        }
    }
}

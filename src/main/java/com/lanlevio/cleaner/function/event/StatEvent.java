/*
 * Plain value holder pairing a name with a long time and a boolean flag, all public and mutable
 * after construction.
 */
package com.lanlevio.cleaner.function.event;

public class StatEvent {
    public long time;
    @SuppressWarnings("WeakerAccess")
    public String name;
    public boolean flag;

    public StatEvent(String name, long time, boolean flag) {
        this.time = time;
        this.name = name;
        this.flag = flag;
    }
}

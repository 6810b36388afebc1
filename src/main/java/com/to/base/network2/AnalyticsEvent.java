/*
 * Collects one analytics event's id, twenty-one numbered extra values and a JSON string, then
 * flattens them into a key/value map. Values are set on the nested Builder through chained
 * with-calls and copied into the event once, by build(); they are read back only through toMap().
 * Each extraN field is emitted under the short key "bN", so extra7 becomes "b7". The event has no
 * setters, so the Builder must be filled before build(), and later Builder changes don't reach an
 * event that is already built.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    /**
     * Written to the map under "eventId" even when it is null.
     */
    private String eventId;

    private String extra1;

    private String extra2;

    private String extra3;

    private String extra4;

    private String extra5;

    private String extra6;

    private String extra7;

    private String extra8;

    private String extra9;

    private String extra10;

    private String extra11;

    private String extra12;

    private String extra13;

    private String extra14;

    private String extra15;

    private String extra16;

    /**
     * Unlike the String extras, extra17 to extra19 are primitives, so they default to 0 and are
     * never skipped as absent.
     */
    private long extra17;

    private int extra18;

    private int extra19;

    private String extra20;

    private String extra21;

    private String jsonParam;

    /**
     * Builds a fresh HashMap on each call, so callers can change the result without touching the
     * event. eventId and jsonParam are always put, even when null, which HashMap allows. String
     * extras appear only when non-null. The three numeric extras are boxed to Long or Integer, so
     * they always appear, as 0 if never set. For example, an event built only with
     * withEventId("e") and withExtra2("x") gives the keys eventId, b2, b17, b18, b19 and
     * jsonParam.
     */
    public Map<String, Object> toMap() {
        final Map<String, Object> map = new HashMap<>();
        map.put("eventId", eventId);
        putIfPresent(map, "b1", extra1);
        putIfPresent(map, "b2", extra2);
        putIfPresent(map, "b3", extra3);
        putIfPresent(map, "b4", extra4);
        putIfPresent(map, "b5", extra5);
        putIfPresent(map, "b6", extra6);
        putIfPresent(map, "b7", extra7);
        putIfPresent(map, "b8", extra8);
        putIfPresent(map, "b9", extra9);
        putIfPresent(map, "b10", extra10);
        putIfPresent(map, "b11", extra11);
        putIfPresent(map, "b12", extra12);
        putIfPresent(map, "b13", extra13);
        putIfPresent(map, "b14", extra14);
        putIfPresent(map, "b15", extra15);
        putIfPresent(map, "b16", extra16);
        putIfPresent(map, "b17", extra17);
        putIfPresent(map, "b18", extra18);
        putIfPresent(map, "b19", extra19);
        putIfPresent(map, "b20", extra20);
        putIfPresent(map, "b21", extra21);

        map.put("jsonParam", jsonParam);
        return map;
    }

    /**
     * Private so that events come only from Builder.build(); it copies every Builder field one to
     * one.
     */
    private AnalyticsEvent(Builder builder) {
        this.eventId = builder.eventId;
        this.extra1 = builder.extra1;
        this.extra2 = builder.extra2;
        this.extra3 = builder.extra3;
        this.extra4 = builder.extra4;
        this.extra5 = builder.extra5;
        this.extra6 = builder.extra6;
        this.extra7 = builder.extra7;
        this.extra8 = builder.extra8;
        this.extra9 = builder.extra9;
        this.extra10 = builder.extra10;
        this.extra11 = builder.extra11;
        this.extra12 = builder.extra12;
        this.extra13 = builder.extra13;
        this.extra14 = builder.extra14;
        this.extra15 = builder.extra15;
        this.extra16 = builder.extra16;
        this.extra17 = builder.extra17;
        this.extra18 = builder.extra18;
        this.extra19 = builder.extra19;
        this.extra20 = builder.extra20;
        this.extra21 = builder.extra21;
        this.jsonParam = builder.jsonParam;
    }

    /**
     * Skips null values so that absent String extras leave no key; boxed primitives pass this
     * check every time.
     */
    private void putIfPresent(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Mutable accumulator with no synchronization. Each with-method overwrites its field and
     * returns the same Builder, so calls can be chained in any order.
     */
    public static class Builder {

        /**
         * Package-private so the event's private constructor can read the fields directly.
         */
        String eventId;
        String extra1;
        String extra2;
        String extra3;
        String extra4;
        String extra5;
        String extra6;
        String extra7;
        String extra8;
        String extra9;
        String extra10;
        String extra11;
        String extra12;
        String extra13;
        String extra14;
        String extra15;
        String extra16;
        long extra17;
        int extra18;
        int extra19;
        String extra20;
        String extra21;
        String jsonParam;

        public Builder withEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder withExtra1(String extra1) {
            this.extra1 = extra1;
            return this;
        }

        public Builder withExtra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }

        public Builder withExtra3(String extra3) {
            this.extra3 = extra3;
            return this;
        }

        public Builder withExtra4(String extra4) {
            this.extra4 = extra4;
            return this;
        }

        public Builder withExtra5(String extra5) {
            this.extra5 = extra5;
            return this;
        }

        public Builder withExtra6(String extra6) {
            this.extra6 = extra6;
            return this;
        }

        public Builder withExtra7(String extra7) {
            this.extra7 = extra7;
            return this;
        }

        public Builder withExtra8(String extra8) {
            this.extra8 = extra8;
            return this;
        }

        public Builder withExtra9(String extra9) {
            this.extra9 = extra9;
            return this;
        }

        public Builder withExtra10(String extra10) {
            this.extra10 = extra10;
            return this;
        }

        public Builder withExtra11(String extra11) {
            this.extra11 = extra11;
            return this;
        }

        public Builder withExtra12(String extra12) {
            this.extra12 = extra12;
            return this;
        }

        public Builder withExtra13(String extra13) {
            this.extra13 = extra13;
            return this;
        }

        public Builder withExtra14(String extra14) {
            this.extra14 = extra14;
            return this;
        }

        public Builder withExtra15(String extra15) {
            this.extra15 = extra15;
            return this;
        }

        public Builder withExtra16(String extra16) {
            this.extra16 = extra16;
            return this;
        }

        /**
         * Takes a long, unlike the String extras; it reaches the map as a Long under b17.
         */
        public Builder withExtra17(long extra17) {
            this.extra17 = extra17;
            return this;
        }

        public Builder withExtra18(int extra18) {
            this.extra18 = extra18;
            return this;

        }

        public Builder withExtra19(int extra19) {
            this.extra19 = extra19;
            return this;
        }

        public Builder withExtra20(String extra20) {
            this.extra20 = extra20;
            return this;
        }

        public Builder withExtra21(String extra21) {
            this.extra21 = extra21;
            return this;
        }

        public Builder withJsonParam(String jsonParam) {
            this.jsonParam = jsonParam;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate event holding the Builder's
         * current values.
         */
        public AnalyticsEvent build() {

            return new AnalyticsEvent(this);
        }
    }
}

package com.kwad.sdk;

/** Stand-in for the Kuaishou SDK resource ids the app looks up (the ids live in the app's own resources). */
public final class R {

    private R() {
    }

    public static final class id {
        public static final int root = com.lanlevio.cleaner.R.id.root;

        private id() {
        }
    }
}

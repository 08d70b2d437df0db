// Stand-in for Play Core's app-update API (Play Core 1.x is not served).
package com.google.android.play.core.install.model;

public final class AppUpdateType {

    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}

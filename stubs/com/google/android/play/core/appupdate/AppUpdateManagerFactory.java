// Stand-in for Play Core's app-update API (Play Core 1.x is not served; the store is not reached).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}

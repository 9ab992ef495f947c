/*
 * Runtime lookup of app strings by resource name.
 */
package com.ta2.sdk;

import android.app.Activity;

class TResourceSupport {

    /**
     * The app's string resource of that name, looked up at runtime.
     */
    static String findString(Activity activity, String name) {
        // getIdentifier gives 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }
}

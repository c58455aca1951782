// Stand-in for the uni-app SDK (host, not served): the page instance a module runs in.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    /** The host Activity. */
    public Context getContext() {
        return context;
    }
}

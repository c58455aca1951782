// Stand-in for the uni-app SDK (host, not served): the base class of a native module.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {

    /** Set by the host before any method of the module is called. */
    public UniSDKInstance mUniSDKInstance;

    /** The host hands each activity result on to its modules. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

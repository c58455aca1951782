/*
 * Exposes compress to uni-app JavaScript on the UI thread: it builds a Compressor from the
 * instance's Context and the caller's options, starts it, and sends the ResultData back to the JS
 * callback as JSON.
 */
package com.ba.imagecompressor;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class Manager extends UniModule {

    UniJSCallback callback ;

    @UniJSMethod(uiThread = true)
    public void compress(JSONObject options ,final UniJSCallback callback) {
        this.callback = callback ;
        Context context = mUniSDKInstance.getContext() ;
        Compressor compressor = new Compressor(context, options, new Compressor.CompressListener() {
            @Override
            public void onResult(ResultData result) {
                // toJSON turns the ResultData bean into a JSONObject the callback can carry.
                JSONObject res = (JSONObject) JSONObject.toJSON(result) ;
                callback.invokeAndKeepAlive(res);
            }
        }) ;
        compressor.onCompress();
    }
}

// Stand-in for the uni-app SDK (host, not served): answers the page that called a module method.
package io.dcloud.feature.uniapp.bridge;

import com.taobao.weex.bridge.JSCallback;

public interface UniJSCallback extends JSCallback {
    /** Answers and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}

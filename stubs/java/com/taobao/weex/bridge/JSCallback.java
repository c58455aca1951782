// Stand-in for the uni-app SDK (host, not served): answers the page that called a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}

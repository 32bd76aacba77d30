// Stand-in for the Baidu auto-update SDK's check callback (the interface only; nothing checks).
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    void onCheckComplete();

    void onNoUpdateFound();
}

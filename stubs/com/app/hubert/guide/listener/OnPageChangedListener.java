// Stand-in for NewbieGuide's listener.OnPageChangedListener (com.app.hubert.guide, not served here).
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}

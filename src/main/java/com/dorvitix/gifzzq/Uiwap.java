/*
 * Shows one web page inside the app with JavaScript and DOM storage enabled; the address comes
 * from the launching intent, and the back area just closes the screen.
 */
package com.dorvitix.gifzzq;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * 网页：打开intent里"lj"包中"wblj"给出的网址（用户协议、隐私政策、帮助）。
 */
public class Uiwap extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uiwap);

        RelativeLayout fh = findViewById(R.id.uiwap_rfh);
        fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.uiwap_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());

        // With no "lj" bundle or no "wblj" entry nothing is loaded and the page stays blank.
        Bundle bd = getIntent().getBundleExtra("lj");
        String wblj = bd == null ? null : bd.getString("wblj");
        if (wblj != null) {
            webView.loadUrl(wblj);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before the activity goes releases its internal state.
        webView.destroy();
        super.onDestroy();
    }
}

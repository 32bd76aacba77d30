/*
 * About screen that shows the app name from resources and the installed versionName, with a back
 * area that finishes the activity.
 */
package com.dorvitix.gifzzq;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 关于：软件名称和版本
 */
public class guanyu extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu);

        RelativeLayout fh = findViewById(R.id.guanyu_rfh);
        fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView name = findViewById(R.id.guanyu_name);
        name.setText(getString(R.string.app_name));
        TextView bb = findViewById(R.id.guanyu_bb);
        // Starts empty, so a failed package lookup still shows the label "版本：" with nothing after
        // it.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        bb.setText("版本：" + versionName);
    }
}

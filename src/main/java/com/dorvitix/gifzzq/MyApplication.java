/*
 * Application subclass that keeps a static reference to itself and a list of registered
 * activities. exit finishes every activity in the list and then kills the process.
 */
package com.dorvitix.gifzzq;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;
    private final List<Activity> activityList = new LinkedList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the platform calls this onCreate.
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
        // Kills this app's own process after asking every registered activity to finish.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

// Stand-in for android-tagview's Tag (me.kaede.tagview, not served here): one label and how it is
// drawn. radius and layoutBorderSize are in dp, tagTextSize in sp.
package me.kaede.tagview;

import android.graphics.Color;

public class Tag {
    public String text;
    public int tagTextColor = Color.parseColor("#333333");
    public float tagTextSize = 14f;
    public int layoutColor = Color.parseColor("#DDDDDD");
    public int layoutColorPress = Color.parseColor("#BBBBBB");
    public float radius = 4f;
    public float layoutBorderSize = 0f;
    public int layoutBorderColor = Color.GRAY;
    /** Accepted; the stand-in draws no delete mark. */
    public boolean isDeletable;

    public Tag(String text) {
        this.text = text;
    }
}

// Stand-in for android-tagview's OnTagClickListener (me.kaede.tagview, not served here).
package me.kaede.tagview;

public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}

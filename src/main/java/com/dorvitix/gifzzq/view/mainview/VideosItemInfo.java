/*
 * Plain holder for one row of the local-works list; each getter returns exactly the string last
 * passed to its setter, or null if none was set, and nothing is checked or converted on the way.
 */
package com.dorvitix.gifzzq.view.mainview;

/**
 * 本地作品列表的一项：标签"<名称> gif/mp4"、显示的时间、文件名里的毫秒时间戳、图片路径（视频的预览图或GIF本身）。
 */
public class VideosItemInfo {

    private String label;
    private String time;
    private String timeChuo;
    private String tpljst;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeChuo() {
        return timeChuo;
    }

    public void setTimeChuo(String timeChuo) {
        this.timeChuo = timeChuo;
    }

    public String gettpljst() {
        return tpljst;
    }

    public void settpljst(String tpljst) {
        this.tpljst = tpljst;
    }
}

/*
 * Callbacks from the trim bar for a drag start, a drag end and each new start and end time.
 */
package cn.milalia.editor.gui.layouts;

/** 裁剪时间范围监听, 时间单位为毫秒 */
public interface SrecOnTrimListener {

	public void onStartTrim();

	public void onStopTrim();

	public void onTrim(int startTime, int endTime);

}

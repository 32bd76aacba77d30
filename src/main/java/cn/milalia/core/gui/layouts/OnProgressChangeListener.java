package cn.milalia.core.gui.layouts;

/** 播放进度监听, position 单位为毫秒 */
public interface OnProgressChangeListener {

	public void onProgressChange(int position);

}

/*
 * A horizontal scroll container that adds nothing to the platform's behaviour.
 */
package cn.milalia.gui.layouts;

import android.content.Context;
import android.widget.HorizontalScrollView;

/** 横向滚动的标签条 */
public class SrecGallery extends HorizontalScrollView {

	public SrecGallery(Context context) {
		super(context);
	}

}

// Stand-in for the Mob SDK's AsyncImageView: an ImageView that loads the image of a URL or a local
// path through Glide, with optional rounded corners.
package com.mob.tools.gui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {
	private int round;

	public AsyncImageView(Context context) {
		super(context);
	}

	/** Corner radius in pixels for the images loaded next. */
	public void setRound(int radius) {
		round = radius;
	}

	/** Shows defaultRes (if not 0) until the image of url is loaded, and if it cannot be. */
	public void execute(String url, int defaultRes) {
		RequestOptions options = new RequestOptions();
		if (defaultRes != 0) {
			options = options.placeholder(defaultRes).error(defaultRes);
		}
		if (round > 0) {
			options = options.transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners(round)));
		}
		Glide.with(getContext()).load(url).apply(options).into(this);
	}
}

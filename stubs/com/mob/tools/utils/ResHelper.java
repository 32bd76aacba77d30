// Stand-in for the Mob SDK's ResHelper: finds the app's resources by name
// (Resources.getIdentifier in the app's package); 0 when there is none.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {

	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/** A drawable, else a mipmap, of that name. */
	public static int getBitmapRes(Context context, String name) {
		int id = getRes(context, "drawable", name);
		return id > 0 ? id : getRes(context, "mipmap", name);
	}

	public static int getStringRes(Context context, String name) {
		return getRes(context, "string", name);
	}

	public static int getStyleRes(Context context, String name) {
		return getRes(context, "style", name);
	}

	public static int getPluralsRes(Context context, String name) {
		return getRes(context, "plurals", name);
	}

	private static int getRes(Context context, String type, String name) {
		if (context == null || name == null || name.length() == 0) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

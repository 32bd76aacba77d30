// Stand-in for the Mob SDK entry point (com.mob.MobSDK): it only keeps the application context
// that the bundled screen-recording GUI reads back.
package com.mob;

import android.content.Context;

public class MobSDK {
	private static Context context;

	public static void init(Context ctx) {
		Context app = ctx.getApplicationContext();
		context = app != null ? app : ctx;
	}

	public static Context getContext() {
		return context;
	}
}

// Stand-in for the Mob SDK's FakeActivity: a screen that is a plain object, shown inside the host
// Activity MobUIShell, which hands it its Activity and its lifecycle calls.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

public class FakeActivity {
	protected Activity activity;

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Opens a MobUIShell that shows this screen; the intent, if given, carries its extras and flags. */
	public void show(Context context, Intent intent) {
		Intent i = intent == null ? new Intent() : new Intent(intent);
		i.setClass(context, MobUIShell.class);
		i.putExtra(MobUIShell.EXTRA_PAGE, MobUIShell.register(this));
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

	public Context getContext() {
		return activity;
	}

	public void setContentView(View view) {
		activity.setContentView(view);
	}

	public View findViewById(int id) {
		return activity.findViewById(id);
	}

	public void finish() {
		if (activity != null) {
			activity.finish();
		}
	}

	protected void requestPortraitOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void requestLandscapeOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/** true keeps the screen out of screenshots and recordings (the host sets FLAG_SECURE). */
	protected boolean disableScreenCapture() {
		return false;
	}

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** Key events the screen's views left unhandled; true consumes one. */
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
}

// Stand-in for the Mob SDK's host Activity: shows the FakeActivity that FakeActivity.show
// registered and passes it the Activity's lifecycle and key events.
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.HashMap;

public class MobUIShell extends Activity {
	static final String EXTRA_PAGE = "com.mob.tools.page";
	private static final HashMap<String, FakeActivity> pages = new HashMap<String, FakeActivity>();
	private static int lastId;

	private FakeActivity page;

	static synchronized String register(FakeActivity page) {
		String id = String.valueOf(++lastId);
		pages.put(id, page);
		return id;
	}

	private static synchronized FakeActivity take(String id) {
		return id == null ? null : pages.remove(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = take(getIntent().getStringExtra(EXTRA_PAGE));
		// A shell recreated without its page (the process was restarted) has nothing to show.
		if (page == null) {
			finish();
			return;
		}
		page.setActivity(this);
		if (page.disableScreenCapture()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		page.onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (page != null) {
			page.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (page != null) {
			page.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (page != null) {
			page.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (page != null && page.onKeyEvent(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (page != null && page.onKeyEvent(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}

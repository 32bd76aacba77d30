/*
 * Opens a game by package name, or sends the user to the system app store page for it when the
 * package has no launch intent. Both methods ask the package manager of the MobSDK context for a
 * launch intent, so installed here means launchable. A start that fails is logged and shown as a
 * short toast.
 */
package cn.milalia.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.milalia.core.biz.ErrorLogger;
import cn.milalia.uploader.biz.ErrorInfo;

import com.mob.MobSDK;
import com.mob.tools.utils.ResHelper;

/** 游戏安装: 已安装时打开游戏, 否则打开系统应用商店的安装页 */
public class InstallManager {
	/**
	 * Created lazily by getInstance; the synchronized getter keeps concurrent first calls from
	 * building two instances.
	 */
	private static InstallManager instance;

	public static synchronized InstallManager getInstance() {
		if (instance == null) {
			instance = new InstallManager();
		}
		return instance;
	}

	public boolean isInstalled(String packageName) {
		return MobSDK.getContext().getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	/** 打开或安装 packageName; 失败时提示 info 指定的文字 */
	public void installOrOpen(String packageName, ErrorInfo info) {
		Context context = MobSDK.getContext();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		}
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, so the call works with whichever context MobSDK returns.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Throwable t) {
			ErrorLogger.getInstance().w(t);
			// The message is the string resource named by info's key, so each caller chooses its
			// own wording.
			Toast.makeText(context, ResHelper.getStringRes(context, info.getMessageKey()), Toast.LENGTH_SHORT).show();
		}
	}

}

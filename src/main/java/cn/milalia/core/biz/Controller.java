/*
 * Hands a video file to the system share sheet as a content URI from the app's FileProvider,
 * granting the chosen app read access.
 */
package cn.milalia.core.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** SDK 的业务入口. */
public class Controller {
	private static Controller instance;

	public static synchronized Controller getInstance() {
		if (instance == null) {
			instance = new Controller();
		}
		return instance;
	}

	/** 把视频文件(videoPath, 没有时用 path)交给系统的分享面板; 文件经应用的 FileProvider(包名 + ".fileprovider")给出. */
	public void share(String title, String path, Context context, String videoPath) {
		File file = new File(videoPath != null ? videoPath : path);
		// getUriForFile throws IllegalArgumentException when the file is not under a path
		// configured for that provider authority.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("video/mp4");
		send.putExtra(Intent.EXTRA_STREAM, uri);
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// Without this flag the receiving app could not open the content URI.
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooser = Intent.createChooser(send, title);
		// An Activity context starts the chooser in its own task; any other context needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}

/*
 * Wraps the path of one local mp4 and lists the mp4 files in the srec folder of external storage,
 * newest first. The title is the file name without its .mp4 ending. setTitle renames the file on
 * disk and then updates the stored path.
 */
package cn.milalia.core.biz;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/** 一个本地视频: 录像器留在本地视频目录里的 mp4 文件, 标题即文件名. */
public class VideoInfoBase {
	private static final String EXT = ".mp4";
	private String path;

	public VideoInfoBase(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		String name = new File(path).getName();
		// Only a trailing ".mp4" is stripped, so "clip.mp4" gives "clip" while "clip.MP4" stays
		// whole.
		return name.endsWith(EXT) ? name.substring(0, name.length() - EXT.length()) : name;
	}

	/** 改标题即改文件名; 标题为空、重名或改名失败时返回 false. */
	public boolean setTitle(String title) {
		File file = new File(path);
		// The title is trimmed, so " a " becomes a.mp4 in the same folder; title must not be null.
		File to = new File(file.getParentFile(), title.trim() + EXT);
		// The checks run in order, so a blank title or an existing target returns false before any
		// rename is tried.
		if (title.trim().length() == 0 || to.exists() || !file.renameTo(to)) {
			return false;
		}
		// The path changes only after renameTo succeeds.
		path = to.getPath();
		return true;
	}

	/** 本地视频目录: 录像器的缓存目录(GLRecorder.setCacheFolder)设为它, 录像就出现在本地视频列表里. */
	public static String getLocalFolder() {
		return new File(Environment.getExternalStorageDirectory(), "srec").getPath();
	}

	/** 本地视频目录里的 mp4, 新的在前. */
	public static ArrayList<VideoInfoBase> getLocalVideos() {
		ArrayList<VideoInfoBase> list = new ArrayList<VideoInfoBase>();
		// listFiles returns null when the folder is missing or unreadable, and that case gives an
		// empty list.
		File[] files = new File(getLocalFolder()).listFiles();
		if (files == null) {
			return list;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				// The arguments are swapped so that larger lastModified values sort first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File f : files) {
			// Subfolders and non-mp4 files are skipped after sorting, so the remaining videos keep
			// their newest-first order.
			if (f.isFile() && f.getName().endsWith(EXT)) {
				list.add(new VideoInfoBase(f.getPath()));
			}
		}
		return list;
	}
}

// Stand-in for the Bmob SDK's file: a name and a URL. download copies from the URL, which may be
// a file: URL, a path (relative paths are taken inside the Bmob store folder) or an http(s) URL
// on this machine, on a worker thread; the listener hears onStart, onProgress and done on the
// main thread.
package cn.bmob.v3.datatype;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class BmobFile {

    private final String filename;
    private final String url;
    private final File baseDir;

    public BmobFile(String filename, String url, File baseDir) {
        this.filename = filename;
        this.url = url;
        this.baseDir = baseDir;
    }

    public String getFilename() {
        return filename;
    }

    public void download(final File saveTo, final DownloadFileListener listener) {
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(saveTo, listener);
                    Bmob.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.done(saveTo.getAbsolutePath(), null);
                        }
                    });
                } catch (final Exception e) {
                    saveTo.delete();
                    Bmob.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.done(null, new BmobException(BmobException.DOWNLOAD_ERROR, e.toString()));
                        }
                    });
                }
            }
        }, "BmobFile-download").start();
    }

    private void copy(File saveTo, final DownloadFileListener listener) throws Exception {
        InputStream in;
        long total;
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            URLConnection conn = new URL(url).openConnection();
            total = conn.getContentLength();
            in = conn.getInputStream();
        } else {
            File src = new File(url);
            if (!src.isAbsolute() && baseDir != null) {
                src = new File(baseDir, url);
            }
            total = src.length();
            in = new FileInputStream(src);
        }
        File parent = saveTo.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long start = System.currentTimeMillis();
        OutputStream out = new FileOutputStream(saveTo);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    Bmob.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent, speed);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }
}

/*
 * Downloads a URL with one shared OkHttp client and streams the body into a file, reporting
 * progress, success and failure to a listener. download builds the request on the caller's thread
 * and enqueues it, and the response is written on OkHttp's background thread. Every listener call
 * is posted through a main-looper Handler, so listeners run on the UI thread. getInstance lazily
 * creates the single instance that all callers share.
 */
package com.dorvitix.gifzzq.gongju;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件：保存到saveDir下，文件名取网址的最后一段；进度（百分比）、成功、失败都在主线程回调。
 */
public class DownloadUtil {

    /**
     * Created on the first getInstance call. getInstance is synchronized on the class, so
     * concurrent first calls build only one instance.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        final Request request;
        try {
            // Request.Builder.url throws for strings that are not valid http or https URLs. That
            // case is reported through failed, still asynchronously on the main thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {//不是http/https网址
            failed(listener);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                List<String> segments = request.url().pathSegments();
                File file = new File(saveDir, segments.get(segments.size() - 1));
                try {
                    // A non-2xx status or a missing body becomes an IOException, so it shares the
                    // cleanup and failure path below.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // This is -1 when the server sends no length, and progress then stays at 0
                    // until success.
                    long total = body.contentLength();
                    InputStream is = body.byteStream();
                    OutputStream os = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len, last = -1;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum += len;
                            // Example: with total 200000 and sum 8192, 819200 / 200000 gives 4.
                            // Only changed values are posted, so a large file gives one callback
                            // per percent instead of one per buffer.
                            final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (progress != last) {//百分比变了才回调
                                last = progress;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Runs on success and on a read or write error, so the file handle and the
                        // connection are released before any result is posted.
                        os.close();
                        response.close();
                    }
                    final String filePath = file.getAbsolutePath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(filePath);
                        }
                    });
                } catch (IOException e) {
                    // Removes a partly written file, so a failed download leaves nothing under the
                    // target name.
                    if (file.isFile()) {
                        file.delete();
                    }
                    response.close();
                    failed(listener);
                }
            }
        });
    }

    /**
     * Every failure path goes through here, so onDownloadFailed also arrives on the main thread.
     */
    private void failed(final OnDownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    public interface OnDownloadListener {
        /** 下载成功，filePath是保存的文件 */
        void onDownloadSuccess(String filePath);

        /** 已下载的百分比 */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}

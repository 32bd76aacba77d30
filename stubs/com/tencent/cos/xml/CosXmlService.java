// Stand-in for the Tencent COS XML SDK's service: no server; a bucket is a local folder named
// after it under a root folder, which is, in this order: CosXmlService.setBucketRoot(File), the
// system property "cos.bucket.root" (read once), or <filesDir>/cos/ of the Context given here.
// getBucketAsync lists the folder's files (keys are paths relative to it, in key order) and
// reports to the listener on the main thread.
package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CosXmlService {

    private static File bucketRoot;
    private static String propertyRoot;
    private static boolean propertyRead;

    private final Context context;

    public CosXmlService(Context context, CosXmlServiceConfig config,
                         BasicLifecycleCredentialProvider credentialProvider) {
        // The config and credential provider are ignored, whereas the SDK's service uses them to
        // reach COS and sign requests.
        this.context = context.getApplicationContext();
    }

    public static void setBucketRoot(File root) {
        bucketRoot = root;
    }

    private synchronized File root() {
        if (bucketRoot != null) {
            return bucketRoot;
        }
        if (!propertyRead) {
            propertyRoot = System.getProperty("cos.bucket.root");
            propertyRead = true;
        }
        if (propertyRoot != null && propertyRoot.length() > 0) {
            return new File(propertyRoot);
        }
        return new File(context.getFilesDir(), "cos");
    }

    public void getBucketAsync(final GetBucketRequest request, final CosXmlResultListener listener) {
        // The folder is walked on the calling thread before anything is posted, unlike the SDK,
        // whose listing runs off the caller's thread.
        File bucket = new File(root(), request.getBucket());
        final GetBucketResult result;
        final CosXmlServiceException error;
        if (bucket.isDirectory()) {
            List<String> keys = new ArrayList<>();
            collect(bucket, "", keys);
            Collections.sort(keys);
            result = new GetBucketResult(request.getBucket(), request.getMaxKeys());
            for (String key : keys) {
                if (result.listBucket.contents.size() == request.getMaxKeys()) {
                    result.listBucket.isTruncated = true;
                    break;
                }
                result.listBucket.contents.add(
                        new GetBucketResult.Contents(key, new File(bucket, key).length()));
            }
            error = null;
        } else {
            result = null;
            error = new CosXmlServiceException("NoSuchBucket: " + request.getBucket());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFail(request, null, error);
                } else {
                    listener.onSuccess(request, result);
                }
            }
        });
    }

    private static void collect(File dir, String prefix, List<String> keys) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + "/", keys);
            } else {
                keys.add(prefix + f.getName());
            }
        }
    }
}

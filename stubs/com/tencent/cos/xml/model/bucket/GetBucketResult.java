// Stand-in for the Tencent COS XML SDK's bucket listing result.
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlResult;

import java.util.ArrayList;
import java.util.List;

public class GetBucketResult extends CosXmlResult {

    public final ListBucket listBucket;

    public GetBucketResult(String bucket, long maxKeys) {
        listBucket = new ListBucket();
        listBucket.name = bucket;
        listBucket.maxKeys = maxKeys;
    }

    @Override
    public String printResult() {
        StringBuilder sb = new StringBuilder();
        sb.append("name=").append(listBucket.name).append(" maxKeys=").append(listBucket.maxKeys)
                .append(" isTruncated=").append(listBucket.isTruncated);
        for (Contents c : listBucket.contents) {
            sb.append('\n').append(c.key).append(' ').append(c.size);
        }
        return sb.toString();
    }

    public static class ListBucket {
        public String name;
        public long maxKeys;
        public boolean isTruncated;
        public final List<Contents> contents = new ArrayList<>();
    }

    /**
     * Holds only key and size; the SDK's Contents also carries eTag, lastModified and storage
     * class.
     */
    public static class Contents {
        public final String key;
        public final long size;

        public Contents(String key, long size) {
            this.key = key;
            this.size = size;
        }
    }
}

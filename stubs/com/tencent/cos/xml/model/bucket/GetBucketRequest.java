// Stand-in for the Tencent COS XML SDK's bucket listing request (at most 1000 keys unless set).
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetBucketRequest extends CosXmlRequest {

    private final String bucket;
    private long maxKeys = 1000;

    public GetBucketRequest(String bucket) {
        this.bucket = bucket;
    }

    public void setMaxKeys(long maxKeys) {
        this.maxKeys = maxKeys;
    }

    public String getBucket() {
        return bucket;
    }

    public long getMaxKeys() {
        return maxKeys;
    }
}

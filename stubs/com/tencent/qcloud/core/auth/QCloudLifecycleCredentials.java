// Stand-in for the Tencent Cloud core SDK's time-limited credentials type.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}

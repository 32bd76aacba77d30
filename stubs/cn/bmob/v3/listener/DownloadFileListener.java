// Stand-in for the Bmob SDK's file download listener; every call comes on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {

    public void onStart() {
    }

    public abstract void done(String savePath, BmobException e);

    public abstract void onProgress(Integer value, long netSpeed);
}

/*
 * A Bmob table row holding a soundtrack's name and its uploaded audio file, filled in by the SDK
 * when queried.
 */
package com.dorvitix.gifzzq.bmob;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * Bmob表music的一行：配乐名称和音频文件。名称要与上传的文件名相同(含.mp3/.wav)，
 * 下载后才能按名称找到缓存的文件。
 */
public class music extends BmobObject {

    private String name;
    private BmobFile musicfile;

    public String getName() {
        return name;
    }

    public BmobFile getMusicfile() {
        return musicfile;
    }
}

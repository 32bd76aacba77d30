package com.dorvitix.gifzzq.fjgif;

/**
 * GIF解析回调：每解出一帧调用一次(frameIndex为该帧序号)，结束时以frameIndex为-1再调用一次。
 * parseStatus 为 false 表示文件不是可解析的 GIF。
 */
public interface GifDecoderAction {
    void parseOk(boolean parseStatus, int frameIndex);
}

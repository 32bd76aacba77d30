// Stand-in for the GDT ad SDK's global settings; the stand-in serves no ads, so they change nothing.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static void setChannel(int channel) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }
}

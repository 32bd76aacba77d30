// Stand-in for the Tencent COS XML SDK's service settings (kept, not needed by the local store).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private final String region;
    private final boolean https;
    private final boolean pathStyle;

    private CosXmlServiceConfig(Builder b) {
        region = b.region;
        https = b.https;
        pathStyle = b.pathStyle;
    }

    public static class Builder {
        private String region;
        private boolean https;
        private boolean pathStyle;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setPathStyle(boolean pathStyle) {
            this.pathStyle = pathStyle;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}

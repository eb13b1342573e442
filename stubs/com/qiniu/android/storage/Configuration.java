// Stand-in for Qiniu's upload configuration (Qiniu SDK, not served): the settings QiniuManager makes.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public class Configuration {
    final int connectTimeout;
    final int responseTimeout;
    final FixedZone zone;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        zone = builder.zone;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private FixedZone zone = FixedZone.zone2;

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /**
         * Dropped here; in the Qiniu SDK this picks HTTPS or HTTP, but here the zone's host alone
         * decides.
         */
        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder zone(FixedZone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}

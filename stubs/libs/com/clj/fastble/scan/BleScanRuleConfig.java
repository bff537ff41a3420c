// Replaces FastBle's (com.clj.fastble) BleScanRuleConfig: which devices a scan reports, and for how long.
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {
    private UUID[] mServiceUuids;
    private String[] mDeviceNames;
    private boolean mFuzzy;
    private String mDeviceMac;
    private boolean mAutoConnect;
    private long mScanTimeOut = 10000;

    public UUID[] getServiceUuids() { return mServiceUuids; }
    public String[] getDeviceNames() { return mDeviceNames; }
    public boolean isFuzzy() { return mFuzzy; }
    public String getDeviceMac() { return mDeviceMac; }
    public boolean isAutoConnect() { return mAutoConnect; }
    public long getScanTimeOut() { return mScanTimeOut; }

    public static class Builder {
        private final BleScanRuleConfig mConfig = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            mConfig.mServiceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            mConfig.mFuzzy = fuzzy;
            mConfig.mDeviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            mConfig.mDeviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            mConfig.mAutoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            mConfig.mScanTimeOut = timeOut;
            return this;
        }

        /**
         * build hands out the builder's own config, so setters called afterwards still change it;
         * FastBle's build copies the settings into a new config.
         */
        public BleScanRuleConfig build() {
            return mConfig;
        }
    }
}

// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    private final String mediationProvider;
    private final List<String> testDeviceAdvertisingIds;

    AppLovinSdkInitializationConfiguration(Builder b) {
        sdkKey = b.sdkKey;
        mediationProvider = b.mediationProvider;
        testDeviceAdvertisingIds = b.testIds;
    }

    public String getSdkKey() { return sdkKey; }

    public String getMediationProvider() { return mediationProvider; }

    public List<String> getTestDeviceAdvertisingIds() { return testDeviceAdvertisingIds; }

    public static Builder builder(String sdkKey) { return new Builder(sdkKey); }

    public static class Builder {
        final String sdkKey;
        String mediationProvider;
        List<String> testIds = new ArrayList<>();

        Builder(String sdkKey) { this.sdkKey = sdkKey; }

        public Builder setMediationProvider(String provider) {
            mediationProvider = provider;
            return this;
        }

        public Builder setTestDeviceAdvertisingIds(List<String> ids) {
            testIds = ids;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() { return new AppLovinSdkInitializationConfiguration(this); }
    }
}

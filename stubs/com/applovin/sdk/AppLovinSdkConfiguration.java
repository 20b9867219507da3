// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}

// Stand-in for the ad SDK (no ad network here): see TTAdNative.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {

    public String getName() {
        return "为什么看到此广告";
    }
}

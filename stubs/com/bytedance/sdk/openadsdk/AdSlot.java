// Stand-in for the ad SDK (no ad network here): see TTAdNative.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    float widthDp;
    float heightDp;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** Ignored: a load always gives one ad. */
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.widthDp = widthDp;
            slot.heightDp = heightDp;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

// Stand-in for Pangle's (TT) legacy interaction ad type (only its class is named).
package com.bytedance.sdk.openadsdk;

public interface TTInteractionAd {
}

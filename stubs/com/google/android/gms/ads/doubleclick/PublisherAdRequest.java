// Stand-in for Google Ad Manager's PublisherAdRequest: carries nothing, like the stand-in AdRequest.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}

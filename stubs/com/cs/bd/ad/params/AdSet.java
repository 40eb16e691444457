// Stand-in for the maker's ad SDK AdSet: a set of (ad source, online ad type) pairs; type -1 is any.
package com.cs.bd.ad.params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdSet {
    private final List<AdType> adTypes;

    private AdSet(List<AdType> adTypes) {
        this.adTypes = Collections.unmodifiableList(adTypes);
    }

    public List<AdType> getAdTypes() {
        return adTypes;
    }

    public static class AdType {
        public final int adSource;
        public final int onlineAdvType;

        public AdType(int adSource, int onlineAdvType) {
            this.adSource = adSource;
            this.onlineAdvType = onlineAdvType;
        }
    }

    public static class Builder {
        private final List<AdType> adTypes = new ArrayList<>();

        public Builder add(AdType adType) {
            adTypes.add(adType);
            return this;
        }

        public AdSet build() {
            return new AdSet(new ArrayList<>(adTypes));
        }
    }
}

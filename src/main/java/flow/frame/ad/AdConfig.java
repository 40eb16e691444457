package flow.frame.ad;

/**
 * An ad source (the network) and ad type (2 interstitial, 4 reward) that a loader is registered for.
 */
public class AdConfig {

    public final int sourceId;
    public final int adType;

    public AdConfig(int sourceId, int adType) {
        this.sourceId = sourceId;
        this.adType = adType;
    }

    @Override
    public String toString() {
        return "AdConfig{" + sourceId + ", " + adType + "}";
    }
}

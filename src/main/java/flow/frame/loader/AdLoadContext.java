package flow.frame.loader;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.AdOptLoader;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AdRewardRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of an ad load: the builder that optimizers register their loaders in, the params of the
 * slot, and the request that hears the outcome.
 */
public class AdLoadContext {

    public static class AdLoadParams {
        private final String appId;
        private final String placementId;

        public AdLoadParams(String appId, String placementId) {
            this.appId = appId;
            this.placementId = placementId;
        }

        public String getAppId() {
            return appId;
        }

        public String getPlacementId() {
            return placementId;
        }
    }

    /**
     * Passes what happens to one load's ad on to its requester.
     */
    public static class AdLoadRequest {
        private final AdRequester requester;

        public AdLoadRequest(AdRequester requester) {
            this.requester = requester;
        }

        public void onLoaded(Object ad) {
            requester.onAdLoaded(ad);
        }

        public void onFailed(int code, String message) {
            requester.onAdFailed(code, message);
        }

        public void onShown(Object ad) {
            requester.onAdShown(ad);
        }

        public void onClosed(Object ad) {
            requester.onAdClosed(ad);
        }

        public void onRewarded(Object ad) {
            if (requester instanceof AdRewardRequest) {
                ((AdRewardRequest) requester).onAdRewarded(ad);
            }
        }
    }

    /**
     * Collects the configs to load, in order, and the loader registered for each.
     */
    public static class AdLoaderBuilder {
        private final List<AdConfig> configs = new ArrayList<>();
        private final Map<AdConfig, AdOptLoader> outLoaders = new HashMap<>();

        public AdLoaderBuilder addConfig(AdConfig config) {
            configs.add(config);
            return this;
        }

        public AdLoaderBuilder setOutLoader(AdConfig config, AdOptLoader loader) {
            outLoaders.put(config, loader);
            return this;
        }

        public List<AdConfig> getConfigs() {
            return configs;
        }

        public AdOptLoader getOutLoader(AdConfig config) {
            return outLoaders.get(config);
        }
    }
}

/*
 * Keeps one instance that holds every reward provider in an array indexed by provider id. An order
 * list chooses which providers load and which ready one is shown first. loadAll rereads the order
 * from preferences before loading, while isReady and showAd scan the order from the most recent
 * loadAll. The constructor builds all providers at once and gives them the same listener.
 */
package com.fennedex.challenge.plus.ad.reward;

import android.content.Context;

import com.fennedex.challenge.plus.utils.PrefsManager;

public class RewardVideoManager {
    // Provider indices into adProviders: 4 = AdMob, 1 = Unity
    public static final int[] defaultOrder = new int[]{
            4,
            1};
    private int[] order = defaultOrder;

    private RewardVideoBase[] adProviders;
    private RewardCallback listener;
    private static RewardVideoManager instance;

    private RewardVideoManager(Context context, RewardCallback listener){
        this.listener = listener;

        // The slot index is the provider id: slots 1, 4 and 5 are filled and 0, 2 and 3 are null.
        // UnityRewardVideo casts context to Activity, so context must be one.
        adProviders = new RewardVideoBase[]{
                null,
                new UnityRewardVideo(context,listener),
                null,null,
                new AdMobRewardVideo(context,listener),
                new FacebookRewardVideo(context, listener)
        };
        context = context.getApplicationContext();
    }

    /**
     * The arguments are used only on the first call after reset; later calls return the existing
     * instance unchanged.
     */
    public static RewardVideoManager getInstance(Context context, RewardCallback listener){
        if(instance == null) {
            instance = new RewardVideoManager(context, listener);
        }
        return instance;
    }

    public static void reset(){
        instance = null;
    }

    private void loadOrder(){
        // A comma-separated id list, e.g. "5,4" tries Facebook before AdMob. Spaces around an
        // entry are ignored, and unknown or non-numeric ids are skipped.
        order = parseOrder(PrefsManager.getInstance().getString("video_choices", ""));
        if (order.length == 0) {
            order = defaultOrder;
        }
    }

    /**
     * Does nothing when no listed provider is ready.
     */
    public void showAd(){
        RewardVideoBase adProvider = findReadyAd();
        if(adProvider != null){
            adProvider.show();
        }
    }

    public boolean isReady(){
        for(int id : order){
            RewardVideoBase adProvider = getProvider(id);
            if(adProvider != null){
                if(adProvider.isReady()){
                    return true;
                }
            }
        }
        return false;
    }

    public void loadAll(){
        loadOrder();
        for(int id : order){
            RewardVideoBase adProvider = getProvider(id);
            if(adProvider != null){
                adProvider.load();
            }
        }
    }

    private RewardVideoBase findReadyAd() {
        for(int id : order){
            RewardVideoBase adProvider = getProvider(id);
            if(adProvider != null){
                if(adProvider.isReady()){
                    return adProvider;
                }
            }
        }
        return null;
    }

    /**
     * Out-of-range ids, including -1 from a bad entry, and empty slots give null, which callers
     * skip.
     */
    private RewardVideoBase getProvider(int id) {
        if(id >= 0 && id < adProviders.length){
            return adProviders[id];
        }
        return  null;
    }

    private static int[] parseOrder(String choices) {
        int[] ret;
        if (choices.length() > 0) {
            String[] itemsStr = choices.split(",");
            ret = new int[itemsStr.length];
            // Duplicates are kept; e.g. "4,4" yields [4,4], and the second load is a no-op while
            // the first is in flight.
            for (int i = 0; i < itemsStr.length; ++i) {
                try {
                    ret[i] = Integer.valueOf(itemsStr[i].trim());
                } catch (NumberFormatException e) {
                    ret[i] = -1;
                }
            }
        } else {
            ret = new int[0];
        }
        return ret;
    }
}

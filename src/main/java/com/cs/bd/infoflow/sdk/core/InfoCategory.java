/*
 * Defines the feed categories the SDK can show, each with a title string resource, a sender code,
 * a shared cache loader, the adapter strategy classes for its list, and whether it appears in the
 * main list. Callers reach the loader through getLoader, which first binds the loader to its
 * category, and call newStrategies to get fresh adapter strategies built by reflection. The static
 * helpers walk every constant in declaration order, either to ask whether any loader holds cached
 * data or to refresh all caches. A refresh skips any loader whose last failure was less than an
 * hour ago.
 */
package com.cs.bd.infoflow.sdk.core;

import android.content.Context;
import android.support.annotation.StringRes;

import com.cs.bd.infoflow.sdk.core.data.loader.CacheLoader;
import com.cs.bd.infoflow.sdk.core.data.loader.LoaderFactory;
import com.cs.bd.infoflow.sdk.core.util.ArrayUtils;
import com.cs.bd.infoflow.sdk.core.util.DebugLog;
import com.cs.bd.infoflow.sdk.core.widget.adapter.StrategyRecyclerAdapter;
import com.cs.bd.infoflow.sdk.core.widget.adapter.info.BaseItemBinder;
import com.cs.bd.infoflow.sdk.core.widget.adapter.info.InfoCardStrategy;
import com.cs.bd.infoflow.sdk.core.widget.adapter.info.InfoFooterStrategy;
import com.cs.bd.infoflow.sdk.core.widget.adapter.info.InfoItemStrategy;
import com.cs.bd.infoflow.sdk.core.widget.adapter.info.VideoItemBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum InfoCategory {
    /**
     * Each constant passes, in order, its title resource, sender code, loader, the strategy
     * classes that newStrategies will instantiate, and the main-list flag.
     */
    FOR_YOU(R.string.cl_infoflow_for_you, "1", LoaderFactory.FOR_YOU,
            new Class[]{VideoItemBinder.class, InfoItemStrategy.class, InfoCardStrategy.class, InfoFooterStrategy.class},
            true),
    FUNNY(R.string.cl_infoflow_funny, "2", LoaderFactory.FUNNY,
            new Class[]{VideoItemBinder.class, InfoItemStrategy.class, InfoCardStrategy.class, InfoFooterStrategy.class},
            true),
    ENTERTAINMENT(R.string.cl_infoflow_entertainment, "3", LoaderFactory.ENTERTAINMENT,
            new Class[]{VideoItemBinder.class, InfoItemStrategy.class, InfoCardStrategy.class, InfoFooterStrategy.class},
            true),
    LIFESTYLE(R.string.cl_infoflow_lifestyle, "4", LoaderFactory.LIFESTYLE,
            new Class[]{VideoItemBinder.class, InfoItemStrategy.class, InfoCardStrategy.class, InfoFooterStrategy.class},
            true),
    /**
     * HORO is the only constant passing false, so getCanShowInMain leaves it out.
     */
    HORO(R.string.cl_infoflow_horo, "5", LoaderFactory.HORO,
            new Class[]{VideoItemBinder.class, InfoItemStrategy.class, InfoCardStrategy.class, InfoFooterStrategy.class},
            false)
    ;

    public static final String TAG = "InfoPage";

    /**
     * Maps an ordinal back to its constant; for example 4 gives HORO and 5 throws, because there
     * are five constants.
     */
    public static InfoCategory valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= InfoCategory.values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return InfoCategory.values()[ordinal];
    }

    // 多少时间内不重复请求
    private static final long REQUEST_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);

    /**
     * A string resource id, not the text itself; callers must resolve it through a Context.
     */
    private final int mName;
    private final String mSender;
    /**
     * Each class needs a public no-argument constructor and must implement
     * StrategyRecyclerAdapter.Strategy, or newStrategies fails.
     */
    private final Class[] mStrategies;
    /**
     * Loader shared with LoaderFactory; requestAllCache reads its name field directly, but other
     * access goes through getLoader so the category is attached.
     */
    private final CacheLoader mLoader;
    private final boolean mCanShowInMain;

    /**
     * Built lazily on first call without locking, and every caller receives the same mutable list.
     */
    private static List<InfoCategory> canShowInMainCache;

    public int getName() {
        return mName;
    }

    public CacheLoader getLoader() {
        return mLoader.withCategory(this);
    }

    /**
     * Builds a new array of new instances on every call, so each adapter owns its strategies;
     * BaseItemBinder instances also learn which category they serve.
     */
    public StrategyRecyclerAdapter.Strategy[] newStrategies() {
        try {
            int count = ArrayUtils.size(mStrategies);
            StrategyRecyclerAdapter.Strategy[] strategies = new StrategyRecyclerAdapter.Strategy[count];
            for (int i = 0; i < count; i++) {
                strategies[i] = (StrategyRecyclerAdapter.Strategy) mStrategies[i].newInstance();
                if (strategies[i] instanceof BaseItemBinder) {
                    ((BaseItemBinder) strategies[i]).setCategory(this);
                }
            }
            return strategies;
        } catch (Throwable e) {
            // Any reflection failure, such as a missing no-argument constructor or a class that is
            // not a Strategy, surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public String getSender() {
        return mSender;
    }

    InfoCategory(@StringRes int name, String sender,
                   CacheLoader loader,
                       Class[] strategies, boolean canShowInMain) {
        mName = name;
        mSender = sender;
        mLoader = loader;
        mStrategies = strategies;
        mCanShowInMain = canShowInMain;
    }

    /**
     * Fills the list in declaration order the first time, giving FOR_YOU, FUNNY, ENTERTAINMENT,
     * LIFESTYLE, and returns that list on later calls.
     */
    public static List<InfoCategory> getCanShowInMain() {
        if (canShowInMainCache == null) {
            canShowInMainCache = new ArrayList<>();
            for (InfoCategory category : InfoCategory.values()) {
                if (category.mCanShowInMain) {
                    canShowInMainCache.add(category);
                }
            }
        }
        return canShowInMainCache;
    }

    /**
     * Stops at the first category whose loader reports recent cache; returns false only after
     * checking all of them.
     */
    public static boolean hasAnyRecentCache(Context context) {
        boolean hasCache = false;
        for (InfoCategory category : InfoCategory.values()) {
            if (category.getLoader().hasRecentCache(context)) {
                hasCache = true;
                break;
            }
        }
        return hasCache;
    }

    /**
     * Same scan as hasAnyRecentCache, but asks hasCache instead of hasRecentCache.
     */
    public static boolean hasAnyCache(Context context) {
        boolean hasCache = false;
        for (InfoCategory category : InfoCategory.values()) {
            if (category.getLoader().hasCache(context)) {
                hasCache = true;
                break;
            }
        }
        return hasCache;
    }

    public static void requestAllCache(Context context) {
        // One timestamp is taken before the loop so every category is measured against the same
        // moment.
        long now = System.currentTimeMillis();
        for (InfoCategory category : InfoCategory.values()) {
            DebugLog.d(TAG, "requestAllCache-> loading cache of " + category.mLoader.name);
            CacheLoader loader = category.getLoader();
            // With a one-hour interval, a failure 30 minutes ago gives 1,800,000 ms, which is
            // below 3,600,000, so the request is skipped; a failure 61 minutes ago lets it
            // through.
            boolean needRequest = now - loader.getLastFailTime(context) >= REQUEST_INTERVAL_MS;
            if (needRequest) {
                loader.requestCache(context, 0, null);
            } else {
                // Logs that less than REQUEST_INTERVAL_MS has passed since the last failure and
                // that this cache request is ignored.
                DebugLog.d(TAG, "requestAllCache: " + loader.name
                        + " 距离上次失败时间不足"
                        + REQUEST_INTERVAL_MS + "毫秒"
                        + "，忽略此次缓存请求");
            }
        }
    }

}

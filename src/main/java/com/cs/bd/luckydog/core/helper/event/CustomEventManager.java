/*
 * Loads the custom-event configuration through a cached DataLoader and looks up events by their
 * sequence number. A lookup can either only return the event or also send a raffle request for it.
 * Each public query returns a CustomEventResult instead of throwing: load failures, unknown
 * sequences and request errors each map to a message. Only a found event, plus a response in the
 * raffle case, gets the "Claim successfully" message that CustomEventResult.isSuccess tests for.
 * An ApiException with code 10001 clears the cached configuration so that the next call loads it
 * again.
 */
package com.cs.bd.luckydog.core.helper.event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.api.ApiException;
import com.cs.bd.luckydog.core.http.api.CustomEventRequest;
import com.cs.bd.luckydog.core.http.api.RaffleRequest;
import com.cs.bd.luckydog.core.http.api.SingleRaffleRequest;
import com.cs.bd.luckydog.core.http.bean.CustomEvent;
import com.cs.bd.luckydog.core.http.bean.CustomEventConfig;
import com.cs.bd.luckydog.core.http.bean.RaffleResponse;
import com.cs.bd.luckydog.core.util.Logger;

import flow.frame.loader.DataLoader;
import flow.frame.loader.data.DataHolder;
import flow.frame.util.function.Function;

/**
 * Class Description: 自定义活动助手
 */

public class CustomEventManager {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance, which the
     * double-checked lock depends on.
     */
    private static volatile CustomEventManager sInstance;

    private final Context mContext;
    private final DataLoader<Void, CustomEventConfig> mEventLoader;
    private final DataHolder<CustomEventConfig> mEvents;

    public static CustomEventManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CustomEventManager.class) {
                if (sInstance == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // an Activity that was passed in.
                    sInstance = new CustomEventManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public DataHolder<CustomEventConfig> getEvents() {
        return mEvents;
    }

    /**
     * Clears the loader's cache and the holder's data together so that neither one keeps handing
     * out the old configuration.
     */
    public void reset() {
        mEventLoader.clear();
        mEvents.setData(null);
    }

    private CustomEventManager(Context context) {
        mContext = context.getApplicationContext();
        // The validator accepts a configuration only when its event array has at least one entry.
        mEventLoader = new CustomEventRequest(true).asLoader().setValidator(new Function<CustomEventConfig, Boolean>() {
            @Override
            public Boolean apply(CustomEventConfig config) {
                return config.getEventArray().size() > 0;
            }
        });
        mEvents = mEventLoader.toHolder("CustomEventHelper");
    }

    /**
     * 查询配置的自定义活动数据
     *
     * @param sequence 活动的 sequence
     *
     * @return 包装好的自定义活动数据的结果
     */
    @NonNull
    public CustomEventResult queryEvent(int sequence) {
        CustomEventConfig event = null;

        try {
            // A load exception is only logged; event stays null and produces the "Bad network or
            // no data" result.
            event = mEventLoader.loadSync(null);
        } catch (Exception e) {
            Logger.warn("CustomEventHelper", "querySync: ", e);
        }

        if (event == null) {
            return new CustomEventResult(sequence, "Bad network or no data", null, null);
        }

        // The array is indexed by sequence, and a sequence the configuration does not contain
        // gives null.
        CustomEvent target = event.getEventArray().get(sequence);
        if (target == null) {
            return new CustomEventResult(sequence, "Event for specified sequence does not exist", null, null);
        }

        // CustomEventResult.isSuccess compares against this exact message, so every success path
        // must use the same text.
        return new CustomEventResult(sequence, "Claim successfully", target, null);
    }

    /**
     * 根据配置的 sequence 序号触发自定义活动
     *
     * @param sequence 活动的 sequence
     *
     * @return 包装好的自定义活动结果
     */
    @NonNull
    public CustomEventResult launchEvent(int sequence) {
        CustomEventConfig event = null;

        try {
            event = mEventLoader.loadSync(null);
        } catch (Exception e) {
            Logger.warn("CustomEventHelper", "launchSync: ", e);
        }

        // false selects RaffleRequest; launchSingleEvent passes true for SingleRaffleRequest.
        return raffle(sequence, event, false);
    }

    /**
     * 以单个活动请求触发自定义活动
     *
     * @see #launchEvent(int)
     */
    @NonNull
    public CustomEventResult launchSingleEvent(int sequence) {
        CustomEventConfig event = null;

        try {
            event = mEventLoader.loadSync(null);
        } catch (Exception e) {
            Logger.warn("CustomEventHelper", "launchSync: ", e);
        }

        return raffle(sequence, event, true);
    }

    @NonNull
    private CustomEventResult raffle(int sequence, @Nullable CustomEventConfig event, boolean single) {
        if (event == null) {
            return new CustomEventResult(sequence, "Bad network or no data", null, null);
        }

        CustomEvent target = event.getEventArray().get(sequence);
        if (target == null) {
            return new CustomEventResult(sequence, "Event for specified sequence does not exist", null, null);
        }

        RaffleResponse resp = null;

        try {
            // single selects SingleRaffleRequest for this one event id; otherwise the id is sent
            // to RaffleRequest as a one-element array.
            if (single) {
                resp = new SingleRaffleRequest(true, target.getId()).requestSync();
            } else {
                // 抽奖
                resp = new RaffleRequest(true, new int[]{target.getId()}).requestSync();
            }
        } catch (Exception e) {
            Logger.error("CustomEventHelper", "raffle: ", e);
            // Only an ApiException returns here with its error code; any other exception leaves
            // resp null and falls through to the server-error result.
            if (e instanceof ApiException) {
                ApiException http = (ApiException) e;
                if (http.mErr == 10001) {
                    // 错误码 10001 时重置已缓存的活动数据
                    reset();
                }

                return new CustomEventResult(sequence, "There is a problem with the lottery. See the error code for details.", null, null, http.mErr);
            }
        }

        // A null response, whether the request returned it or a non-API exception left it, is
        // reported as a failure with no event data.
        if (resp == null) {
            return new CustomEventResult(sequence, "Raffle failed due to server error", null, null);
        }

        return new CustomEventResult(sequence, "Claim successfully", target, resp);
    }
}

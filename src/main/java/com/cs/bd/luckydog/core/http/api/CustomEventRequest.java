/*
 * Asks the events endpoint for the custom-event configuration, either directly through
 * requestSync() or through asLoader().
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.CustomEventConfig;

import flow.frame.loader.DataLoader;

/**
 * Asks the server for the configured custom events.
 */
public class CustomEventRequest extends ApiRequest<CustomEventConfig> {

    public CustomEventRequest(boolean withUser) {
        super(withUser, "/v1/events", CustomEventConfig.class);
    }

    /**
     * Each onLoad() sends a new request with the same body, and any exception from requestSync()
     * passes to the loader.
     */
    public DataLoader<Void, CustomEventConfig> asLoader() {
        return new DataLoader<Void, CustomEventConfig>() {
            @Override
            protected CustomEventConfig onLoad(Void param) throws Exception {
                return requestSync();
            }
        };
    }
}

package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.RaffleResponse;

/**
 * Draws the rewards of the given events for the user; the server adds them to the user's credits.
 */
public class RaffleRequest extends ApiRequest<RaffleResponse> {

    public RaffleRequest(boolean withUser, int[] eventIds) {
        this(withUser, "/v1/raffle");
        with("event_ids", eventIds);
    }

    RaffleRequest(boolean withUser, String path) {
        super(withUser, path, RaffleResponse.class);
    }
}

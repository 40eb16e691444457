package com.cs.bd.luckydog.core.http.api;

/**
 * Draws the reward of one event for the user.
 */
public class SingleRaffleRequest extends RaffleRequest {

    public SingleRaffleRequest(boolean withUser, int eventId) {
        super(withUser, "/v1/raffle/single");
        with("event_id", eventId);
    }
}

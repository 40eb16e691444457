package com.cs.bd.luckydog.core.model.bean;

/**
 * Ways a lottery card is refreshed; EarnRecordStore counts each per day by ordinal.
 */
public enum RefreshType {
    FREE,
    VIDEO
}

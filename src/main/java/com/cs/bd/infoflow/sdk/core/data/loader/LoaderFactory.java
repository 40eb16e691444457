package com.cs.bd.infoflow.sdk.core.data.loader;

/**
 * One loader per category; the int is the source type reported with item actions.
 */
public class LoaderFactory {
    public static final CacheLoader FOR_YOU = new CacheLoader("for_you", 1);
    public static final CacheLoader FUNNY = new CacheLoader("funny", 2);
    public static final CacheLoader ENTERTAINMENT = new CacheLoader("entertainment", 3);
    public static final CacheLoader LIFESTYLE = new CacheLoader("lifestyle", 4);
    public static final CacheLoader HORO = new CacheLoader("horo", 5);
}

package com.cs.bd.infoflow.sdk.core.ad;

/**
 * An ad shown as a card in a category list.
 */
public class AdInfo {
    private final String title;

    public AdInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

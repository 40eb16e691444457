// Stand-in for the dynamic-load SDK's client params (com.cs.bd.dyload.update): the app supplies cid, entrance,
// install time and upgrade flag; the buy channel's user-from pair is kept here.
package com.cs.bd.dyload.update;

public abstract class AbsClientParams {
    private String buyChannel;
    private String userFrom;

    public abstract String getCid();

    public abstract String getEntranceId();

    public abstract long getInstalledTime();

    public abstract boolean getIsUpgrade();

    public void setUserFrom(String buyChannel, String userFrom) {
        this.buyChannel = buyChannel;
        this.userFrom = userFrom;
    }
}

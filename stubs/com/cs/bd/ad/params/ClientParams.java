// Stand-in for the maker's ad SDK ClientParams: the user's buy channel, install time, new-user flag
// and user-from type.
package com.cs.bd.ad.params;

public class ClientParams {
    private final String buyChannel;
    private final long installTime;
    private final boolean newUser;
    private String useFrom;

    public ClientParams(String buyChannel, long installTime, boolean newUser) {
        this.buyChannel = buyChannel;
        this.installTime = installTime;
        this.newUser = newUser;
    }

    public void setUseFrom(String useFrom) {
        this.useFrom = useFrom;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public long getInstallTime() {
        return installTime;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getUseFrom() {
        return useFrom;
    }
}

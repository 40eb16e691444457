// Stand-in for the buy channel SDK's bean (com.cs.bd.buychannel.data.bean): the channel and the user type.
package com.cs.bd.buychannel.data.bean;

public class BuyChannelBean {
    protected final String buyChannel;
    protected final Integer userType;

    public BuyChannelBean(String buyChannel, Integer userType) {
        this.buyChannel = buyChannel;
        this.userType = userType;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public Integer getUserType() {
        return userType;
    }
}

// Stand-in for the buy channel SDK's bean under its obfuscated name (com.cs.bd.buychannel.a.c): the same
// bean as data.bean.BuyChannelBean.
package com.cs.bd.buychannel.a.c;

import com.cs.bd.buychannel.data.bean.BuyChannelBean;

import java.util.Arrays;

public class a_2 extends BuyChannelBean {
    private final boolean known;

    public a_2(String buyChannel, Integer userType, boolean known) {
        super(buyChannel, userType);
        this.known = known;
    }

    /** True once the SDK has settled the channel. */
    public boolean a() {
        return known;
    }

    /** True for a bought user: a channel other than the organic ones. */
    public boolean b() {
        return !Arrays.asList("200", "unknown_buychannel", "google-play").contains(buyChannel);
    }

    public Integer c() {
        return getUserType();
    }

    public String f() {
        return getBuyChannel();
    }
}

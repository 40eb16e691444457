// Stand-in for the buy channel SDK's init params (com.cs.bd.buychannel).
package com.cs.bd.buychannel;

public class BuySdkInitParams {
    final String channel;
    final IProtocal19Handler protocal19Handler;
    final boolean oldUserWithoutSdk;
    final String oldBuyChannel;

    BuySdkInitParams(Builder builder) {
        channel = builder.channel;
        protocal19Handler = builder.protocal19Handler;
        oldUserWithoutSdk = builder.oldUserWithoutSdk;
        oldBuyChannel = builder.oldBuyChannel;
    }

    public interface IProtocal19Handler {
        void uploadProtocal19();
    }

    public static class Builder {
        final String channel;
        final IProtocal19Handler protocal19Handler;
        boolean oldUserWithoutSdk;
        String oldBuyChannel;

        public Builder(String channel, Integer productId, String cid, IProtocal19Handler protocal19Handler,
                boolean testMode, String productKey, String accessKey) {
            this.channel = channel;
            this.protocal19Handler = protocal19Handler;
        }

        public Builder isOldUserWithoutSdk(boolean oldUserWithoutSdk) {
            this.oldUserWithoutSdk = oldUserWithoutSdk;
            return this;
        }

        public Builder oldBuyChannel(String oldBuyChannel) {
            this.oldBuyChannel = oldBuyChannel;
            return this;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(this);
        }
    }
}

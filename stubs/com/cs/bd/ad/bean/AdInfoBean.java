// Stand-in for the maker's ad SDK AdInfoBean: one offline or online-API ad of a module; the
// stand-in SDK serves only ad-network (SDK) ads, so its modules hold none.
package com.cs.bd.ad.bean;

public class AdInfoBean {
}

// Stand-in for the buy channel SDK's listener (com.cs.bd.buychannel): hears the channel once known.
package com.cs.bd.buychannel;

public interface g {
    void a(String buyChannel);
}

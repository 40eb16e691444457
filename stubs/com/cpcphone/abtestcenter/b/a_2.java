// Stand-in for the A/B test centre's request error (com.cpcphone.abtestcenter.b).
package com.cpcphone.abtestcenter.b;

public class a_2 extends Exception {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}

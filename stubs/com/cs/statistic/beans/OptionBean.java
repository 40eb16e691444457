// Stand-in for the statistics SDK's upload option (com.cs.statistic.beans).
package com.cs.statistic.beans;

public class OptionBean {
    public final int option;
    public final boolean value;

    public OptionBean(int option, boolean value) {
        this.option = option;
        this.value = value;
    }
}

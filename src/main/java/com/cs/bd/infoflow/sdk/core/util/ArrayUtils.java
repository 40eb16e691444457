package com.cs.bd.infoflow.sdk.core.util;

public class ArrayUtils {
    /**
     * 0 for a null array.
     */
    public static int size(Object[] array) {
        return array != null ? array.length : 0;
    }
}

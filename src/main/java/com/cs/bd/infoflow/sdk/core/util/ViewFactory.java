/*
 * Makes a view of type V for a given owner object.
 */
package com.cs.bd.infoflow.sdk.core.util;

public interface ViewFactory<O, V> {
    V create(O owner);
}

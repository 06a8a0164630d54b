/*
 * Single-method callback that receives one result of type T.
 */
package com.lt.plugin;

public interface ResultCallback<T> {
    void onResult(T result);
}

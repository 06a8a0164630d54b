/*
 * Callback that takes a result of type T and returns a value of type R.
 */
package com.lt.plugin;

public interface ResultFunction<T, R> {
    R onResult(T result);
}

// Stand-in for the image loader's FutureCallback: receives the error or the result.
package com.d.a.b;

public interface f<T> {
    void ʻ(Exception e, T result);
}

// Stand-in for the image loader's Future: a plain FutureTask.
package com.d.a.b;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class e<T> extends FutureTask<T> {
    public e(Callable<T> c) { super(c); }
}

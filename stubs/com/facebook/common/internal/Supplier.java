/*
 * Stand-in for fresco's com.facebook.common.internal.Supplier (fresco can't run under Robolectric:
 * Fresco.initialize calls SoLoader.init, which finds no native library dir there).
 */
package com.facebook.common.internal;

public interface Supplier<T> {

    T get();
}

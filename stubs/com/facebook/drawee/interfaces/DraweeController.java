/*
 * Stand-in for fresco's com.facebook.drawee.interfaces.DraweeController (fresco can't run under
 * Robolectric: Fresco.initialize calls SoLoader.init, which finds no native library dir there).
 * What a SimpleDraweeView shows; Fresco.newDraweeControllerBuilder() builds one.
 */
package com.facebook.drawee.interfaces;

public interface DraweeController {
}

/*
 * Builds StateListDrawable selectors in code from drawable resource ids or bitmaps, where an id of
 * -1 means no drawable for that state. StateListDrawable uses the first state set that the view's
 * current state satisfies. So each method adds the most specific sets first and ends with an empty
 * set, which matches everything as the fallback.
 */
package com.lorrorex.courser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtils {
    public static StateListDrawable newSelector(Context context, int idNormal,
                                                int idPressed, int idFocused, int idUnable) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = null;
        Drawable pressed = null;
        Drawable focus = null;
        Drawable windowfocused = null;
        if (idNormal != -1) {
            normal = context.getResources().getDrawable(idNormal);
        }
        if (idPressed != -1) {
            pressed = context.getResources().getDrawable(idPressed);
        }
        if (idFocused != -1) {
            focus = context.getResources().getDrawable(idFocused);
        }
        if (idUnable != -1) {
            windowfocused = context.getResources().getDrawable(idUnable);
        }
        // Order decides the match. An enabled, focused, unpressed view skips the first set and
        // takes focus, and an enabled view that is neither pressed nor focused takes normal. A
        // disabled focused view falls to the fourth set. idUnable is shown only for a disabled,
        // unfocused view whose window has focus.
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focus);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{android.R.attr.state_focused}, focus);
        bg.addState(new int[]{android.R.attr.state_window_focused}, windowfocused);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    public static StateListDrawable setSelector(Context context, int normalId, int pressedId) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = null;
        Drawable pressed = null;
        if (normalId != -1) {
            normal = context.getResources().getDrawable(normalId);
        }
        if (pressedId != -1) {
            pressed = context.getResources().getDrawable(pressedId);
        }
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * The bitmap overload always creates both drawables, so unlike the id versions it has no -1
     * option to leave a state empty.
     */
    public static StateListDrawable setSelector(Bitmap normal, Bitmap pressed) {
        StateListDrawable selector = new StateListDrawable();
        Drawable normalDrawable = new BitmapDrawable(normal);
        Drawable pressedDrawable = new BitmapDrawable(pressed);
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        selector.addState(new int[]{}, normalDrawable);
        return selector;
    }

}

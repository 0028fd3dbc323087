/*
 * Runs SelectorUtils.setSelector under Robolectric with the application context and probes the
 * returned StateListDrawable with three state sets, using findStateDrawableIndex to find the entry
 * each set would show. It expects pressed plus enabled to resolve to entry 0, and pressed without
 * enabled to resolve to the same drawable as enabled alone.
 */
package com.lorrorex.courser.util;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectorUtilsTest {

    @Test
    public void pressedStateWinsOverNormalOnlyWhenEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        StateListDrawable selector = SelectorUtils.setSelector(context,
                android.R.drawable.btn_default, android.R.drawable.btn_star);
        Drawable normal = selector.getStateDrawable(selector.findStateDrawableIndex(
                new int[]{android.R.attr.state_enabled}));
        Drawable pressed = selector.getStateDrawable(selector.findStateDrawableIndex(
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}));
        Drawable pressedDisabled = selector.getStateDrawable(selector.findStateDrawableIndex(
                new int[]{android.R.attr.state_pressed}));
        // StateListDrawable picks the first entry whose required states are all present, so a
        // match at index 0 means the pressed entry sits ahead of the others.
        assertSame(selector.getStateDrawable(0), pressed);
        assertSame(normal, pressedDisabled);
    }
}

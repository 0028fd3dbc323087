/*
 * Shows a rounded red text badge over a corner or the centre of another view. When it is built
 * with a target, the target is taken out of its parent and a new FrameLayout takes its place at
 * the same index with the same layout params. The target goes back in, filling that container, and
 * the badge is added on top. The chosen position and margins become FrameLayout gravity and
 * margins, and they are reapplied whenever either one changes.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在目标 View 角上的红色数字角标。创建时把目标包进一个 FrameLayout，角标叠在上面；默认隐藏，show() 后显示。
 */
public class BadgeView extends TextView {

    /**
     * These are the position codes for setBadgePosition; any other value falls back to top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, View target) {
        super(context, null);
        init();
        if (target != null) {
            applyTo(target);
        }
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Both margins and the side padding are 5 dp, which is 10 px at density 2.
        badgeMarginH = badgeMarginV = (int) (5 * density);
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        background.setColor(Color.parseColor("#FF3B30"));
        setBackgroundDrawable(background);
        // The badge starts GONE, and only show() makes it visible.
        setVisibility(GONE);
    }

    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // If the target has no ViewGroup parent, it stays where it is and the badge only goes into
        // the new container, which is not attached to anything.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // A view can have only one parent, so the target must be removed before it can join
            // the container. Reusing its index and params puts the container exactly where the
            // target was.
            group.removeView(target);
            group.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.addView(this);
        // This call must come after addView, because applyLayoutParams does nothing until the
        // badge's parent is a FrameLayout.
        applyLayoutParams();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeMargin(int margin) {
        this.badgeMarginH = margin;
        this.badgeMarginV = margin;
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // Until the badge sits in a FrameLayout (for example when it was built without a target),
        // position and margin changes are only stored.
        if (!(getParent() instanceof FrameLayout)) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are set only on the two sides touching the chosen corner; the centre position
        // uses none.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

/*
 * A DrawerLayout that opens and closes its menu drawer on a horizontal swipe anywhere below a top
 * offset, not only from the screen edge. onFinishInflate reads two pixel sizes and takes the
 * second child as the menu. onInterceptTouchEvent records the down point and, once a move passes
 * the threshold, opens or closes that drawer itself, sets gestureConsumed and notifies the
 * MenuStatusListener. onTouchEvent keeps the rest of that gesture from the base class until
 * ACTION_UP clears the flag. A lift while the drawer is open closes it.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ledsgxue.hjysd.R;

/**
 * Description     ：自定义抽屉拉动栏
 */
public class CustomDrawerLayout extends DrawerLayout {

    private static final String TAG = "CustomDrawerLayout";
    private View menuView;
    private int screenHeight;
    private PointF touchDownPoint;
    /**
     * Minimum horizontal travel in pixels, from R.dimen.sliding_width_to_open_menu, before a move
     * counts as a swipe.
     */
    private int slideThreshold;
    private boolean gestureConsumed;

    MenuStatusListener menuStatusListener;

    /**
     * Touches that go down at a y at or above this value never open or close the drawer here.
     */
    private int searchBarMarginTop;

    public CustomDrawerLayout(Context context) {
        super(context);
        initDrawer();
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawer();
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawer();
    }

    private void initDrawer() {
        this.screenHeight = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        setDrawerListener(new DrawerStateListener(this));
    }

    @Override
    protected void onFinishInflate() {
        slideThreshold = getResources().getDimensionPixelSize(R.dimen.sliding_width_to_open_menu);
        searchBarMarginTop = getResources().getDimensionPixelSize(R.dimen.searchbar_margin_top);
        // The menu is the drawer, which DrawerLayout takes after its first child, the main content.
        menuView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // True is returned only when this method opens or closes the drawer itself, which takes
        // the gesture away from the children. In every other case the base class decides.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownPoint = new PointF(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are measured from touchDownPoint, which is set only on ACTION_DOWN.
                // Example: threshold 60, down at (10, 200), move to (90, 220): deltaX 80 is above
                // deltaY 20 and above 60, so the drawer opens.
                if (touchDownPoint.y > searchBarMarginTop) {
                    float deltaX = event.getX() - touchDownPoint.x;
                    float deltaY = event.getY() - touchDownPoint.y;
                    if (deltaX > deltaY && deltaX > slideThreshold) {
                        openDrawer(menuView);
                        gestureConsumed = true;
                        if (menuStatusListener != null) {
                            menuStatusListener.onMenuOpened();
                        }
                        return result;
                    } else if (isDrawerOpen(menuView) && deltaX < 0) {
                        deltaX = -deltaX;
                        if (deltaX > deltaY && deltaX > slideThreshold) {
                            closeDrawer(menuView);
                            gestureConsumed = true;
                            if (menuStatusListener != null) {
                                menuStatusListener.onMenuClosed();
                            }
                            return result;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        result = super.onInterceptTouchEvent(event);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        int action = event.getAction();
        // While a swipe handled in onInterceptTouchEvent is in progress, its events are kept from
        // the base class. ACTION_UP clears the flag first, so the base class does receive that
        // final up. With the drawer closed and no swipe pending, every event goes to DrawerLayout
        // as usual.
        if (gestureConsumed || !isDrawerOpen(menuView)) {
            if (action == MotionEvent.ACTION_UP) {
                gestureConsumed = false;
            }
            if (!gestureConsumed) {
                result = super.onTouchEvent(event);
            }
        } else {
            // The drawer is open and no swipe is pending: the touch is consumed here, and lifting
            // the finger closes the drawer, so a tap on the content hides the menu.
            if (action == MotionEvent.ACTION_UP) {
                closeDrawer(menuView);
            }
        }
        return result;
    }

    /**
     * Valid only after inflation, because menuView is assigned in onFinishInflate.
     */
    public boolean isMenuOpen() {
        return isDrawerOpen(menuView);
    }

    public void setMenuOpenStatusListener(MenuStatusListener listener) {
        this.menuStatusListener = listener;
    }

    public interface MenuStatusListener {
        public void onMenuOpened();

        public void onMenuClosed();
    }
}

/*
 * Adds a second wheel to the CustomeWheelView base by inflating a layout into the ViewStub the
 * base passes to initViewStub. Giving the second wheel items also shows it and the whole view, and
 * hiding the second wheel hides the view too. Only one changing listener at a time can be attached
 * to the base's first wheel.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.spinnerwheel.OnWheelChangedListener;
import com.lorrorex.courser.view.widget.spinnerwheel.WheelVerticalView;
import com.lorrorex.courser.view.widget.spinnerwheel.adapters.WheelTextAdapter;

import java.util.List;

public class CustomTwoWheelView extends CustomeWheelView {

    protected WheelVerticalView secondWheel;
    private StringWheelAdapter secondAdapter;
    private ViewStub stubView;
    /**
     * Set when a first-wheel listener is added; while it is true, further listeners are ignored.
     */
    private boolean hasFirstListener = false;

    public CustomTwoWheelView(Context context) {
        super(context);
    }

    public CustomTwoWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViewStub(ViewStub viewStub) {
        if (viewStub != null) {
            // The stub is kept so that showSecondWheel and hideSecondWheel can toggle it along
            // with the wheel.
            this.stubView = viewStub;
            viewStub.setLayoutResource(R.layout.view_custome_wheel_view_stub);
            View view = viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);

            secondWheel = (WheelVerticalView) view.findViewById(R.id.customer_wheel_second);
            secondWheel.setCurrentItem(0);
        }
    }

    public void setFirstWheelChangedListener(OnWheelChangedListener listener) {
        if (!hasFirstListener) {
            if (listener != null) {
                wheelView.addChangingListener(listener);
                hasFirstListener = true;
            }
        }
    }

    public void removeFirstWheelChangedListener(OnWheelChangedListener listener) {
        if (hasFirstListener) {
            if (listener != null) {
                // The flag clears for any non-null listener passed, even one that was never added,
                // after which a different listener can be added.
                wheelView.removeChangingListener(listener);
                hasFirstListener = false;
            }
        }
    }

    public void hideSecondWheel() {
        if (stubView != null) {
            stubView.setVisibility(View.GONE);
        }
        if (secondWheel != null) {
            secondWheel.setVisibility(View.GONE);
        }

        // hide comes from the base view and applies to the whole picker, not just this wheel.
        hide();
    }

    public void showSecondWheel() {
        if (stubView != null) {
            stubView.setVisibility(View.VISIBLE);
        }
        if (secondWheel != null) {
            secondWheel.setVisibility(View.VISIBLE);
        }

        show();
    }

    public int getSecondCurrentItem() {
        // secondWheel stays null unless initViewStub got a ViewStub, so this getter and the
        // setters below need that inflation to have happened.
        return secondWheel.getCurrentItem();
    }

    public void setSecondStringListAdapter(List<String> items) {
        setSecondItems(items, 0);
    }

    public void setSecondItems(List<String> items, int defaultItem) {
        // Setting items first makes the second wheel and the whole view visible.
        showSecondWheel();
        secondAdapter = new StringWheelAdapter(getContext(), items);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(defaultItem);
    }

    public void setSecondViewAdapter(WheelTextAdapter adapter) {
        showSecondWheel();
        secondWheel.setViewAdapter(adapter);
        secondWheel.setCurrentItem(0);
    }
}

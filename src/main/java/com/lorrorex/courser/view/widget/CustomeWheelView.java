/*
 * A picker panel that starts hidden: a vertical wheel with OK and Cancel buttons, inflated into
 * this RelativeLayout. Callers fill the wheel with a plain string list, which is wrapped in the
 * inner StringWheelAdapter, or with any WheelTextAdapter, then call show(). getCurrentItem reads
 * the selection back. Button clicks go to listener objects built with a reference to this view,
 * and hide() also dismisses the dialog registered through setParentDialog when that dialog is
 * showing.
 */
package com.lorrorex.courser.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.spinnerwheel.WheelVerticalView;
import com.lorrorex.courser.view.widget.spinnerwheel.adapters.WheelTextAdapter;

import java.util.List;

public class CustomeWheelView extends RelativeLayout {

    protected WheelVerticalView wheelView;

    private Dialog parentDialog;

    /**
     * Package-private, so classes in this package can reach it; it stays null until
     * setWheelListener is called.
     */
    OnWheelActionListener wheelListener;

    /**
     * Field initializers run before the constructor body, so both click listeners already exist
     * when init() attaches them to the buttons.
     */
    private OnClickListener cancelClickListener = new WheelActionCancelClickListener(this);

    private OnClickListener okClickListener = new WheelActionOkClickListener(this);

    public interface OnWheelActionListener {
        public void onWheelAction(CustomeWheelView view, WheelAction action);
    }

    public static enum WheelAction {
        Cancel, Ok;
    }

    public CustomeWheelView(Context context) {
        super(context);
        init(context);
    }

    public CustomeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomeWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates with this view as root, so the layout's children become children of this view. The
     * stub hook runs before hide(), so subclasses add their content while the panel is being
     * built. The panel then starts GONE, and because no dialog is registered yet, this first
     * hide() dismisses nothing.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_custome_wheel_view, this);
        wheelView = (WheelVerticalView) findViewById(R.id.customer_wheel);
        wheelView.setCurrentItem(0);
        ViewStub stub = (ViewStub) findViewById(R.id.customer_wheel_viewstub);
        initViewStub(stub);

        hide();

        View okView = view.findViewById(R.id.customer_wheel_ok_tv);
        okView.setOnClickListener(okClickListener);
        View cancelView = view.findViewById(R.id.customer_wheel_cancel_tv);
        cancelView.setOnClickListener(cancelClickListener);
    }

    /**
     * Empty hook for subclasses to inflate or configure the layout's ViewStub; it runs once,
     * during construction.
     */
    protected void initViewStub(ViewStub stub) {

    }

    public int getCurrentItem() {
        return wheelView.getCurrentItem();
    }

    public void setStringListAdapter(List<String> items) {
        setStringListAdapterAt(items, 0);
    }

    /**
     * Builds a fresh StringWheelAdapter on every call and then selects index. For example, index 2
     * over the list a, b, c selects c.
     */
    public void setStringListAdapterAt(List<String> items, int index) {
        wheelView.setViewAdapter(new StringWheelAdapter(getContext(), items));
        wheelView.setCurrentItem(index);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        setViewAdapterAt(adapter, 0);
    }

    public void setViewAdapterAt(WheelTextAdapter adapter, int index) {
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(index);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * GONE makes the panel take no layout space. The dialog is dismissed only if one was
     * registered and is currently showing.
     */
    public void hide() {
        setVisibility(View.GONE);
        if (parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }
    }

    public void setWheelListener(OnWheelActionListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    public void setParentDialog(Dialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    protected class StringWheelAdapter extends WheelTextAdapter {
        private List<String> items;

        protected StringWheelAdapter(Context context, List<String> items) {
            super(context, R.layout.view_wheel_adapter_holo, 0);

            setItemTextViewId(R.id.wheel_name);
            this.items = items;
        }

        /**
         * Swaps the list and calls notifyDataChanged so the wheel redraws from the new items.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataChanged();
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            return super.getView(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero items.
            return null == this.items ? 0 : this.items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }
    }

}

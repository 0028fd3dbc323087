/*
 * Action bar button that shows one of two icon and text pairs, chosen by the toggled flag. On
 * click it can send a GET request to the URL for its current state. requestData draws the opposite
 * state straight away and queues a GsonRequest whose listeners receive this item. toggle flips the
 * stored flag, and onRequestFailed redraws from the flag it leaves unchanged. configureItem, or
 * one of its wrappers, has to run before setToggleUrls, because updateUi reads the resource ids it
 * stores.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import org.apache.http.util.TextUtils;

/**
 * Represents a call to action item on Action bar.
 */
public class ActionBarItem extends RelativeLayout {

    public interface ActionItemListener {

        /**
         * Request started.
         */
        void onRequestStarted();

        /**
         * Action item has an inner request, and it has been loaded.
         */
        void onLoaded();

        /**
         * Toggled to another status.
         */
        void onToggled();
    }

    /**
     * Resource ids read by updateUi and requestData. They stay at zero until configureItem sets
     * them.
     */
    private int normalIconRes, selectedIconRes;
    private int normalTextRes, selectedTextRes;
    boolean showText = true;
    /**
     * normalUrl is requested while the item is not toggled, and selectedUrl while it is toggled.
     */
    private String normalUrl, selectedUrl;
    private ImageView iconView;
    private TextView titleView;
    /**
     * If true , the icon plays a zoom animation when a request starts.
     */
    private boolean animateOnClick = false;
    /**
     * Current item has been toggled.
     */
    boolean toggled;
    private ActionItemListener actionListener;

    public ActionBarItem(Context context) {
        super(context);
    }

    public ActionBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(getContext());
    }

    /**
     * Uses the same text resource for both states, turns showText off and disables the click
     * animation.
     */
    public void configureTexts(int normalIconRes, int selectedIconRes, int textRes) {
        configureTextsAnimated(normalIconRes, selectedIconRes, textRes, false);
    }

    public void configureTextsAnimated(int normalIconRes, int selectedIconRes, int textRes, boolean animateOnClick) {
        configureItem(normalIconRes, selectedIconRes, textRes, textRes, false, animateOnClick);
    }

    public void configureItem(int normalIconRes, int selectedIconRes,
                              int normalTextRes, int selectedTextRes, boolean showText, boolean animateOnClick) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.normalTextRes = normalTextRes;
        this.selectedTextRes = selectedTextRes;
        this.showText = showText;
        this.animateOnClick = animateOnClick;
    }

    /**
     * Configure item so it can be toggled.
     *
     * @param toggled initial status
     * @param stateUrls url for specify state
     */
    public void setStateUrl(boolean toggled, String stateUrls) {
        // Passes null as the selected URL. Once toggled, requestData finds no URL and only
        // re-enables the item.
        setToggleUrls(toggled, stateUrls, null);
    }

    public void setActionItemIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setActionItemText(int titleRes) {
        titleView.setText(titleRes);
    }

    public ImageView getActionItemIconView() {
        return iconView;
    }

    /**
     * Current item can toggle status.
     *
     * @param toggled initial status
     * @param normalUrl normal request url
     * @param selectedUrl selected request url
     */
    public void setToggleUrls(boolean toggled, String normalUrl, String selectedUrl) {
        this.toggled = toggled;
        this.normalUrl = normalUrl;
        this.selectedUrl = selectedUrl;
        updateUi();
    }

    /**
     * Specifies a listener to receive callbacks.
     *
     * @param listener listener
     */
    public void setOnActionListener(ActionItemListener listener) {
        this.actionListener = listener;
    }

    /**
     * Bind XML defined views.
     */
    private void bindViews(Context content) {
        iconView = (ImageView) findViewById(R.id.actionbar_icon);
        titleView = (TextView) findViewById(R.id.actionbar_tip);
        // The click listener is attached here, after the icon and title views have been found.
        setOnClickListener(new ActionBarItemClickListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void updateUi() {
        // Re-enables the item whenever it is redrawn from the stored state.
        setEnabled(true);
        if (!toggled) {
            iconView.setImageResource(normalIconRes);
            titleView.setText(normalTextRes);
        } else {
            iconView.setImageResource(selectedIconRes);
            titleView.setText(selectedTextRes);
        }
    }

    final void requestData() {
        String url;
        if (!toggled) {
            url = normalUrl;
        } else {
            url = selectedUrl;
        }
        // A null or empty URL sends no request. The item is only re-enabled, so a click in that
        // state has no visible effect.
        if (TextUtils.isEmpty(url)) {
            setEnabled(true);
        } else {
            // Shows the opposite state before the response arrives. The item is redrawn only when
            // onRequestFailed calls updateUi.
            if (toggled) {
                iconView.setImageResource(normalIconRes);
                titleView.setText(normalTextRes);
            } else {
                iconView.setImageResource(selectedIconRes);
                titleView.setText(selectedTextRes);
            }
            // The response is parsed as ContractBase and the request has no parameters map.
            GsonRequest itemRequest = new GsonRequest(Request.Method.GET, url, ContractBase.class,
                    null, new ToggleSuccessListener(this), new ToggleErrorListener(this));
            RequestManager.addRequest(itemRequest, this);
            if (animateOnClick) {
                iconView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.action_zoom_anim));
            }

            // onRequestStarted is called only after the request has been queued and any animation
            // started.
            if (actionListener != null) {
                actionListener.onRequestStarted();
            }
        }
    }

    /**
     * Since toggled was not changed, updateUi restores the icon and text that requestData replaced
     * early.
     */
    final void onRequestFailed() {
        setEnabled(true);
        updateUi();
        if (actionListener != null) {
            actionListener.onLoaded();
        }
    }

    /**
     * Does not redraw. The picture drawn early by requestData already matches the flipped flag:
     * false becomes true while the selected icon is on screen.
     */
    final void toggle() {
        setEnabled(true);
        toggled = !toggled;
        if (actionListener != null) {
            actionListener.onToggled();
        }
    }
}

/*
 * A favorite toggle: an icon and a tip label inside a clickable LinearLayout that sends a GET to a
 * favorite or unfavorite url and reports the outcome. The host calls setIcons and then
 * setFavoriteData or setFavoriteUrl after inflation; clicks go to a
 * FavoriteContainerClickListener. requestFavorite flips the display at once, before any answer
 * arrives. onRequestSucceeded then commits the flip to the favorited field, while onRequestFailed
 * redraws the old state. Both re-enable the view and notify the FavoriteListener.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import org.apache.http.util.TextUtils;

public class FavoriteContainer extends LinearLayout {
    private ImageView iconView;
    private TextView tipView;

    private int unfavoritedIcon;
    private int favoritedIcon;
    private String favoriteUrl;
    private String unfavoriteUrl;
    private FavoriteListener listener;

    /**
     * The last confirmed state. requestFavorite only changes the icons; this field flips in
     * onRequestSucceeded.
     */
    boolean favorited;
    boolean showTip = true;

    public FavoriteContainer(Context context) {
        super(context);
    }

    public FavoriteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(getContext());
    }

    /**
     * Call this before setFavoriteData, because refreshState draws these ids at once, and until
     * then both are 0.
     */
    public void setIcons(int unfavoritedIcon, int favoritedIcon, boolean showTip) {
        this.unfavoritedIcon = unfavoritedIcon;
        this.favoritedIcon = favoritedIcon;
        this.showTip = showTip;
    }

    /**
     * Passes a null unfavorite url, so once the item is favorited, requestFavorite finds no url
     * and only re-enables the view.
     */
    public void setFavoriteUrl(boolean favorited, String favoriteUrl) {
        setFavoriteData(favorited, favoriteUrl, null);
    }

    /**
     * Needs inflation to be finished, since refreshState uses iconView and tipView, which
     * onFinishInflate looks up.
     */
    public void setFavoriteData(boolean favorited, String favoriteUrl, String unfavoriteUrl) {
        this.favorited = favorited;
        this.favoriteUrl = favoriteUrl;
        this.unfavoriteUrl = unfavoriteUrl;
        refreshState();
    }

    public void setOnFavoriteListener(FavoriteListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        iconView = (ImageView) findViewById(R.id.favorite_icon);
        tipView = (TextView) findViewById(R.id.favorite_tip);
        this.setOnClickListener(new FavoriteContainerClickListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void refreshState() {
        setEnabled(true);
        if (!favorited) {
            iconView.setImageResource(unfavoritedIcon);
            tipView.setText(R.string.favorite);
        } else {
            iconView.setImageResource(favoritedIcon);
            tipView.setText(R.string.favorited);
        }
    }

    /**
     * Uses favoriteUrl when not favorited and unfavoriteUrl otherwise. The org.apache.http
     * TextUtils.isEmpty treats both null and "" as empty. The display is switched optimistically
     * while favorited keeps its old value.
     */
    final void requestFavorite() {
        String url = null;
        if (!favorited) {
            url = favoriteUrl;
        } else {
            url = unfavoriteUrl;
        }
        if (TextUtils.isEmpty(url)) {
            setEnabled(true);
            return;
        }
        // 先切换显示状态，请求失败时再恢复
        if (favorited) {
            iconView.setImageResource(unfavoritedIcon);
            tipView.setText(R.string.favorite);
        } else {
            iconView.setImageResource(favoritedIcon);
            tipView.setText(R.string.favorited);
        }
        Class<ContractBase> clazz = ContractBase.class;
        FavoriteSuccessCallback successCallback = new FavoriteSuccessCallback(this);
        FavoriteErrorCallback errorCallback = new FavoriteErrorCallback(this);

        GsonRequest<ContractBase> gsonRequest = new GsonRequest<ContractBase>(
                Request.Method.GET, url, clazz, null, successCallback, errorCallback);
        RequestManager.addRequest(gsonRequest, this);

    }

    /**
     * favorited was never changed, so refreshState brings back the icon and text from before the
     * click.
     */
    final void onRequestFailed() {
        setEnabled(true);
        refreshState();
        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * The icons already show the new state from requestFavorite, so only the field is flipped and
     * no redraw is needed.
     */
    final void onRequestSucceeded() {
        setEnabled(true);
        favorited = !favorited;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public interface FavoriteListener {
        void onSuccess();

        void onFailure();
    }
}

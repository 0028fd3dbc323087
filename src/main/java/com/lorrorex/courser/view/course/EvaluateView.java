/*
 * A like/unlike bar for one video. onFinishInflate wires the two containers to onClick, which
 * calls sendEvaluate with the matching EvaluateAction. sendEvaluate checks the network and
 * sign-in, then sends a GET to the praise or critical URL through RequestManager. It reports
 * start, success or failure to an optional EvaluateListener. setVideoId must be given a positive
 * id first, or taps do nothing.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

public class EvaluateView extends LinearLayout implements View.OnClickListener {
    private int videoId;
    private EvaluateListener listener;

    public EvaluateView(Context context) {
        super(context);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the layout's children exist, so findViewById can reach both containers; a
        // layout missing either one fails here.
        bindClickListeners();

    }

    private void bindClickListeners() {
        findViewById(R.id.evaluate_like_container).setOnClickListener(this);
        findViewById(R.id.evaluate_unlike_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.evaluate_like_container:
                sendEvaluate(EvaluateAction.Like);
                break;
            case R.id.evaluate_unlike_container:
                sendEvaluate(EvaluateAction.UnLike);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order. Offline shows a toast, a signed-out user is sent to the login
     * screen, and a videoId of zero or less returns silently without calling the listener. The URL
     * template receives the video id and then the session id. Example: id 15 with Like formats
     * ApiUrls.praiseUrl with 15 and the session id.
     */
    private void sendEvaluate(EvaluateAction action) {
        if (NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            if (SignInUser.getInstance().isSignIn()) {
                if (videoId > 0) {
                    String url = null;
                    if (action == EvaluateAction.Like) {
                        url = String.format(ApiUrls.praiseUrl, videoId, SignInUser.getInstance().getSessionId());
                    } else {
                        url = String.format(ApiUrls.criticalUrl, videoId, SignInUser.getInstance().getSessionId());
                    }
                    GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.GET, url, ContractBase.class, null, new EvaluateSuccessCallback(this, action), new EvaluateFailedCallback(this, action));
                    RequestManager.addRequest(request, this);
                    // onEvaluateStart fires only after the request has been queued.
                    if (listener != null) {
                        listener.onEvaluateStart(action);
                    }
                }

            } else {
                PageNavigator.openLoginFromRegister(getContext());
            }
        } else {
            ToastManager.getInstance().showToastCenter(getContext(), R.string.no_internet_available);
        }
    }

    /**
     * Package-private and final so callbacks in the same package can call it. It re-enables the
     * view before telling the listener.
     */
    final void notifyEvaluateFailed(EvaluateAction action) {
        setEnabled(true);
        if (listener != null) {
            listener.onEvaluateFailed(action);
        }
    }

    /**
     * Unlike the failure path, this leaves the enabled state unchanged.
     */
    final void notifyEvaluateSuccess(EvaluateAction action) {
        if (listener != null) {
            listener.onEvaluateSuccess(action);
        }
    }

    public void setOnEvaluateListener(EvaluateListener listener) {
        this.listener = listener;
    }

    /**
     * A value of zero or less makes sendEvaluate skip the request.
     */
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public enum EvaluateAction {
        Like,
        UnLike
    }

    public interface EvaluateListener {
        public void onEvaluateSuccess(EvaluateAction action);

        public void onEvaluateFailed(EvaluateAction action);

        public void onEvaluateStart(EvaluateAction action);
    }
}

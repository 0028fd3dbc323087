/*
 * A like/unlike panel meant to live inside a dialog. A tap on the background or the cancel button
 * closes the dialog. A tap on like or unlike sends a GET request to the praise or critical URL,
 * built from the video id and the session id. After queuing the request the view calls the
 * listener's onSubmit and closes the dialog at once, without waiting for the response. The result
 * comes back later through onEvaluateSuccess or onEvaluateFailure. setVideoId and setParentDialog
 * need to be called before the user taps.
 */
package com.lorrorex.courser.view.course;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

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

public class CourseEvaluateView extends RelativeLayout implements View.OnClickListener {
	public static enum EvaluateType {
		Like, UnLike
	}

	/**
	 * onSubmit fires as soon as the request is queued. onSuccess and onFailure fire once for each
	 * response with the same type.
	 */
	public static interface OnEvaluateListener {
		void onSubmit(EvaluateType t);

		void onFailure(EvaluateType t);

		void onSuccess(EvaluateType t);
	}

	private OnEvaluateListener listener;
	private Dialog parentDialog;
	private int videoId;

	public CourseEvaluateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CourseEvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseEvaluateView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		findViewById(R.id.evaluate_view).setOnClickListener(this);
		findViewById(R.id.courser_evaluate_like).setOnClickListener(this);
		findViewById(R.id.courser_evaluate_unlike).setOnClickListener(this);
		findViewById(R.id.view_evaluate_cancle_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluate_view:
		case R.id.view_evaluate_cancle_btn:
			// Dismissing only a dialog that is showing avoids acting on one that is absent or
			// already closed.
			if (parentDialog != null && parentDialog.isShowing()) {
				parentDialog.dismiss();
			}
			break;
		case R.id.courser_evaluate_like:
			submitEvaluation(EvaluateType.Like);
			break;
		case R.id.courser_evaluate_unlike:
			submitEvaluation(EvaluateType.UnLike);
			break;
		}
	}

	public void setParentDialog(Dialog dialog) {
		this.parentDialog = dialog;
	}

	private void submitEvaluation(EvaluateType evaluateType) {
		// With no connection nothing is sent: a toast is shown and the dialog stays open.
		if (NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			// The video id starts at 0. Until setVideoId gives a positive id, taps do nothing: no
			// request, no toast, and the dialog stays open.
			if (videoId > 0) {
				// Each URL template takes the video id and then the session id, in that order.
				String url = evaluateType == EvaluateType.Like ? String.format(ApiUrls.praiseUrl, videoId, SignInUser.getInstance().getSessionId()) : String
						.format(ApiUrls.criticalUrl, videoId, SignInUser.getInstance().getSessionId());

				// method 0 is a GET request
				GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.GET, url, ContractBase.class, null, new EvaluateSuccessListener(this, evaluateType),
						new EvaluateErrorListener(this, evaluateType));

				RequestManager.addRequest(request, this);
				if (listener != null) {
					listener.onSubmit(evaluateType);
				}
				// The dialog closes once the request is queued, so a repeat tap cannot come from
				// this panel while the request is pending.
				if (parentDialog != null && parentDialog.isShowing()) {
					parentDialog.dismiss();
				}
			}
		} else {
			ToastManager.getInstance().showToastCenter(getContext(), R.string.no_internet_available);
		}

	}

	/**
	 * Re-enables the view and forwards the type to the listener, if one is set.
	 */
	final void onEvaluateSuccess(EvaluateType type) {
		setEnabled(true);
		if (listener != null) {
			listener.onSuccess(type);
		}
	}

	/**
	 * Reports a failed evaluation of the given type to the listener. It does nothing if no
	 * listener is set.
	 */
	final void onEvaluateFailure(EvaluateType type) {
		if (listener != null) {
			listener.onFailure(type);
		}
	}

	public void setOnEvaluateListener(OnEvaluateListener listener) {
		this.listener = listener;
	}

	public void setVideoId(int videoid) {
		videoId = videoid;
	}
}

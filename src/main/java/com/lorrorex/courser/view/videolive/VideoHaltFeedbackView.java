/*
 * Shows a one-button panel and, separately, posts a playback report to the server. Tapping the
 * button records a BlockComplain analytics event and hides the view. The report is sent when
 * setRequestParams stores its values and at once calls sendFeedback, which builds a form map and
 * queues a POST through RequestManager.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.MyLogger;

import java.util.HashMap;
import java.util.Map;

public class VideoHaltFeedbackView extends LinearLayout implements View.OnClickListener {
	private String uid;
	private String time;
	private String videoId;
	private String cdnIp;
	private boolean isLive;
	private String netStatus;
	/**
	 * Set once by setRequestParams; until then sendFeedback only logs a debug message.
	 */
	private boolean paramsSet;

	public VideoHaltFeedbackView(Context context) {
		super(context);
	}

	public VideoHaltFeedbackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.pop_vodeo_halt_feedback, this, true);
		// The single button is the only child with a click handler.
		v.findViewById(R.id.btn_tell_him).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tell_him:
			CourserApplication.getAnalytics().onEvent("BlockComplain");
			setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 
	 * 发送数据给服务器
	 */
	private void sendFeedback() {
		if (paramsSet) {
			HaltFeedbackErrorListener errorListener = new HaltFeedbackErrorListener(this);
			HaltFeedbackResponseListener listener = new HaltFeedbackResponseListener(this);
			Map<String, String> map = new HashMap<String, String>();
			// uid is left out when empty; the other values are put as given, null included.
			if (!TextUtils.isEmpty(uid)) {
				map.put("uid", uid);
			}
			map.put("time", time);
			map.put("video_id", videoId);
			map.put("cnd_ip", cdnIp);
			// Sent as the text true or false.
			map.put("is_live", String.valueOf(isLive));
			map.put("net_status", netStatus);
			// 1: POST
			GsonRequest request = new GsonRequest(Request.Method.POST, ApiUrls.videoQualityClaimUrl, ContractBase.class, map, listener, errorListener);
			// The request is queued under this class's simple name as its tag.
			RequestManager.addRequest(request, VideoHaltFeedbackView.class.getSimpleName());
		} else {
			MyLogger.d(VideoHaltFeedbackView.class.getSimpleName(), "请先调用 setNetRequestParams 设置请求参数！ ");
		}

	}

	/**
	 * 
	 * 保存网络请求数据
	 * 
	 * @param uid 用户ID
	 * @param time 播放时间
	 * @param videoId 点播videoId
	 * @param cdnIp cdnip
	 * @param isLive 是否是直播
	 * @param netStatus 卡顿状态码
	 */
	public void setRequestParams(String uid, String time, String videoId, String cdnIp, boolean isLive, String netStatus) {
		// Each call overwrites the stored values and sends one new request.
		paramsSet = true;
		this.uid = uid;
		this.time = time;
		this.videoId = videoId;
		this.cdnIp = cdnIp;
		this.isLive = isLive;
		this.netStatus = netStatus;
		// 设置好数据后直接发送请求
		sendFeedback();
	}

}

/*
 * Submits a story entry as a POST through the shared RequestManager, parsing the reply as DataBase
 * and passing it to the caller's listeners.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lorrorex.courser.model.contact.DataBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import java.util.Map;

public class StorySubmitModel {

	/**
	 * Read once when the object is constructed, so the URL carries the session id current at that
	 * moment, not at submit time; it is empty if no user was signed in.
	 */
	String sid = SignInUser.getInstance().getSessionId();

	public void storySubmit(Map params, Listener<DataBase> successListener, ErrorListener errorListener) {
		RequestManager.add(getDataRequest(params, successListener, errorListener), this);
	}

	protected GsonRequest<DataBase> getDataRequest(Map params, Listener<DataBase> successListener, ErrorListener errorListener) {
		return new GsonRequest<DataBase>(Method.POST, getAPIUrl(), DataBase.class, params, successListener, errorListener);
	}

	protected String getAPIUrl() {
		// The session id is placed in the sid query parameter of the submit URL.
		String url = String.format("https://active.edu-app.example/activity/v1/submit?sid=%s", sid);
		return url;
	}

}

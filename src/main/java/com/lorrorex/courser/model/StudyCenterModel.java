/*
 * Loads a single study-center detail record through the detail base model, and keeps one shared
 * instance in a holder class. getLearningCenterData passes the id to the base getData, and the
 * base asks getDataRequest for a GET request. That request's URL is built from the signed-in
 * session. reset cancels pending work, clears the data and swaps in a fresh instance.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.StudyCenterData;
import com.lorrorex.courser.network.GsonRequest;

public class StudyCenterModel extends DetailBaseModel<StudyCenterData> {

	private StudyCenterModel() {
		super();
	}

	public static StudyCenterModel getInstance() {
		return StudyCenterModelHolder.instance;
	}
	public static void reset() {
		StudyCenterModelHolder.reset();
	}

	public StudyCenterData getLearningCenterData(String id) {
		return getData(id);
	}

	@Override
	protected GsonRequest<StudyCenterData> getDataRequest(String id,
			Response.Listener<StudyCenterData> listener, Response.ErrorListener errorListener) {
		// The id is not part of the URL; the request depends only on the session, and the URL is
		// null when no user is signed in.
		GsonRequest<StudyCenterData> request = new GsonRequest<StudyCenterData>(
				Request.Method.GET, getAPIUrl(), StudyCenterData.class, null,listener, errorListener);

		return request;
	}

	@Override
	protected void onLoadDataFromCacheCompleted(String url) {

	}

	protected String getAPIUrl() {
		return SignInUser.getInstance().isSignIn() ? String.format(
				ApiUrls.campusDetailV2Url,
				SignInUser.getInstance().getSessionId()) : null;
	}

	/**
	 * The holder's instance is created when the holder class is first used, which is the first
	 * getInstance or reset call.
	 */
	private static class StudyCenterModelHolder {
		public static StudyCenterModel instance = new StudyCenterModel();

		public static void reset(){
			if(instance!=null){
				instance.cancel();
				instance.clear();
				instance = new StudyCenterModel();
			}
		}
	}
}

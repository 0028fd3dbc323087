/*
 * Loads the signed-in user's invitation detail through the generic DetailBaseModel and adds a
 * guard so that only one load runs at a time. The guard is a single boolean, set in loadData
 * before the base load and cleared in each of the three completion overrides before they hand on
 * to the base class. The invitation id is passed through to the base class but plays no part in
 * building the request.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.Invitation;
import com.lorrorex.courser.network.GsonRequest;

public class InvitationModel extends DetailBaseModel<Invitation> {

    /**
     * One flag for every invitation id. The id parameters of the state methods below are ignored,
     * so loading any id blocks loading any other.
     */
    private boolean isLoadingData;

    private InvitationModel() {
        isLoadingData = false;
    }

    public static InvitationModel getInstance() {
        return InvitationModelHolder.instance;
    }

    public static void reset() {
        InvitationModelHolder.reset();
    }

    public Invitation getInvitation(String invitationId){
        return getData(invitationId);
    }

    public boolean isLoadingData(String invitationId){
        return isLoadingData;
    }

    public void removeLoadDataState(String invitationId){
        isLoadingData = false;
    }

    public void addLoadDataState(String invitationId){
        isLoadingData = true;
    }

    @Override
    protected void onLoadDataFromCacheCompleted(String invitationId) {
        removeLoadDataState(invitationId);
        super.onLoadDataFromCacheCompleted(invitationId);
    }

    @Override
    protected void onLoadDataCompleted(Invitation invitation, String invitationId) {
        removeLoadDataState(invitationId);
        super.onLoadDataCompleted(invitation, invitationId);
    }

    @Override
    protected void onLoadDataError(String invitationId, Exception error) {
        removeLoadDataState(invitationId);
        super.onLoadDataError(invitationId, error);
    }

    @Override
    public void loadData(String invitationId) {
        if(!isLoadingData(invitationId)) {
            addLoadDataState(invitationId);
            super.loadData(invitationId);
        }
    }

    @Override
    protected GsonRequest<Invitation> getDataRequest(String invitationId, Response.Listener<Invitation> listener, Response.ErrorListener errorListener) {
        // The URL does not depend on invitationId; each request asks for the current session's
        // invitation.
        return new GsonRequest<Invitation>(Request.Method.GET, getAPIUrl(), Invitation.class, null, listener, errorListener);
    }

    protected String getAPIUrl() {
    	// Returns null when no user is signed in; otherwise the URL carries only the session id.
    	if(SignInUser.getInstance().isSignIn()) {
    		return String.format(ApiUrls.activityInviteUrl, SignInUser.getInstance().getSessionId());
    	}
    	return null;
    }

    private static class InvitationModelHolder {
        public static InvitationModel instance = new InvitationModel();

        public static void reset() {
            if(instance != null) {
                // Calls cancel and clear on the outgoing instance, then replaces it with one whose
                // loading flag is false.
                instance.cancel();
                instance.clear();
                instance = new InvitationModel();
            }
        }
    }
}

/*
 * Links the give-diamond view to GiveDiamonModel. getGiveDiamonNotice fetches the notice and, on
 * success, asks the view to show it in a dialog, while jumpTo opens an entry's destination using
 * the view's context.
 */
package com.lorrorex.courser.business.givediamon.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.business.givediamon.bean.GiveDiamonData;
import com.lorrorex.courser.business.givediamon.contract.GiveDiamonContract;
import com.lorrorex.courser.business.givediamon.model.GiveDiamonModel;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.SchemeFactory;

public class GiveDiamonPresenter implements GiveDiamonContract.Presenter {
    GiveDiamonContract.Model model;

    GiveDiamonContract.View mView;
    public GiveDiamonPresenter(GiveDiamonContract.View mView) {
        this.mView = mView;
        // Each presenter builds its own model, and the view passed in receives all results.
        this.model = new GiveDiamonModel();
    }

    @Override
    public void onDestroyPresenter() {

    }

    @Override
    public void getGiveDiamonNotice() {
        Response.Listener<GiveDiamonData> label = new Response.Listener<GiveDiamonData>() {
            @Override
            public void onResponse(GiveDiamonData response) {
                mView.showGiveDiamonDialog(response);
            }
        };
        // Errors are swallowed, so a failed request leaves the view unchanged.
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        model.giveDiamon(label,error);
    }

    @Override
    public void jumpTo(EntryItem entryItem) {
        // SchemeFactory decides where the entry leads; the view only supplies the Context.
        SchemeFactory.startByForward(mView.getContext(), entryItem);
    }

}

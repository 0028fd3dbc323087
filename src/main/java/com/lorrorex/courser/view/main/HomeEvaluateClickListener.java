/*
 * Opens the evaluation link of a HomeEvaluateView on any tap: it wraps evaData.rpbd.url as the
 * forward target of a new EntryItem and hands that to SchemeFactory.startByForward.
 */
package com.lorrorex.courser.view.main;

import android.view.View;

import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.SchemeFactory;

class HomeEvaluateClickListener implements View.OnClickListener {

    final HomeEvaluateView evaluateView;

    HomeEvaluateClickListener(HomeEvaluateView evaluateView) {
        this.evaluateView = evaluateView;
    }

    @Override
    public void onClick(View v) {
        EntryItem item = new EntryItem();
        item.setForward(this.evaluateView.evaData.rpbd.url);
        SchemeFactory.startByForward(evaluateView.getContext(), item);
    }
}

/*
 * Handles taps on discover cards. It reads the adapter item at the tapped position, and only cards
 * with a non-empty forward link act. Two link prefixes add a side step first: one clears the
 * new-message state, the other logs the live analytics event. Then each such card is routed
 * through SchemeFactory by wrapping its link in a fresh EntryItem.
 */
package com.lorrorex.courser.fragment.discover;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.CardData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.SchemeFactory;

class CardItemClickListener implements AdapterView.OnItemClickListener {

    final DiscoverFragment fragment;

    CardItemClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object data = parent.getAdapter().getItem(position);
        // The instanceof check already rejects null, so any item that is not a CardData is
        // ignored.
        if (null != data && data instanceof CardData) {
            CardData selectedCard = (CardData) data;
            if (!TextUtils.isEmpty(selectedCard.getForward())) {

                if (selectedCard.getForward().startsWith("lexuegaokao://pub")) {
                    fragment.setNewMessageState(false, 0);
                } else if (selectedCard.getForward().startsWith("lexuegaokao://live")) {
                    CourserApplication.getAnalytics().onEvent("LiveTwo");
                }

                // SchemeFactory takes an EntryItem, so only the forward link is copied over and no
                // other card field is passed.
                EntryItem entryItem = new EntryItem();
                entryItem.setForward(selectedCard.getForward());
                SchemeFactory.startByForward(fragment.getActivity(), entryItem);

            }
        }
    }
}

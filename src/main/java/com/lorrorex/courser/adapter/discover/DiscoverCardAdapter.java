/*
 * Shows a list of discover cards, binding each CardData into a CardDataView and giving only the
 * last row the long divider. Cards whose forward link starts with the pub prefix are marked,
 * remembered in cardView and passed to resetCardView. resetCardView updates the indicator of that
 * remembered card.
 */
package com.lorrorex.courser.adapter.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.CardData;
import com.lorrorex.courser.view.discover.CardDataView;

import java.util.List;

public class DiscoverCardAdapter extends BaseListAdapter<CardData> {

	private Context context;
	private List<CardData> cards;

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	public DiscoverCardAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setCards(List<CardData> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	public CardData getCard(int position) {
		// Positions past the end give null, and getView then leaves the view unbound.
		if (cards != null && cards.size() > position) {
			return cards.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardDataView item = null;
		CardData card = getCard(position);

		if (convertView != null) {
			// Recycled views are assumed to be CardDataView, because this adapter only ever builds
			// that type.
			item = (CardDataView) convertView;
		} else {
			item = (CardDataView) View.inflate(context,
					R.layout.view_discover_carddataview, null);
		}

		// 只有最后一项显示长分割线
		item.setShowLongDivider(position == getCount() - 1);
		
		// A null card skips both binding and the pub marking.
		if (card != null) {
			item.setData(card);
			// 如果是咖啡馆，做标记
			if (card.getForward().startsWith("lexuegaokao://pub")) {

				item.setIsPublicCafeHouse(true);
				
				// Only the most recently bound marked card is remembered; an earlier one is
				// replaced.
				cardView = item;
				// Reads the audit flag and the restored value from the static MainActivity
				// instance at bind time.
				resetCardView(MainActivity.instance.isAuditPassed(), MainActivity.instance.getRestoredValue());
			} else {
				item.setIsPublicCafeHouse(false);
			}
		}

		return item;
	}
	
	private CardDataView cardView;
	/**
	 * Calls updateIndicator(false, 0) on the remembered card, and does nothing if no marked card
	 * has been bound yet.
	 */
	public void resetCardView(boolean isVisible, int count) {
		if (cardView != null) {
			cardView.updateIndicator(false, 0);
		}
	}
}

/*
 * Main message handler for SendGiftView. A gift-selection message stores the chosen GiftData as
 * currentGift and then clamps or resets the count text. It also shows or hides the count controls
 * and sets the background and the minus and plus images from the count and the gift's limits. A
 * second message type stores the first GiftItemView of the list.
 */
package com.lorrorex.courser.view.teacher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.view.chat.GiftItemView;

import org.apache.http.util.TextUtils;

class SendGiftHandler extends Handler {
	final SendGiftView sendGiftView;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the creating thread, so this must
	 * be built on the UI thread for the view updates below.
	 */
	SendGiftHandler(SendGiftView sendGiftView) {
		super();
		this.sendGiftView = sendGiftView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
			case GiftView.WHAT_SELECT_GIFT:
				if (msg.obj == null) {
					break;
				}
				
				sendGiftView.currentGift = (GiftData) msg.obj;
				
				// price_type 2 always resets the count to 1, and so does empty text. Otherwise a
				// typed count is clamped to max_buy_count, e.g. text 5 with a limit of 3 becomes
				// 3. parseInt throws NumberFormatException on non-numeric text.
				if (sendGiftView.currentGift.price_type != 2 && !TextUtils.isEmpty(sendGiftView.giftNumText.getText().toString())) {
					if (!TextUtils.isEmpty(sendGiftView.giftNumText.getText().toString())) {
						if (Integer.parseInt(sendGiftView.giftNumText.getText().toString()) > sendGiftView.currentGift.max_buy_count) {
				    		sendGiftView.giftNumText.setText(String.valueOf(sendGiftView.currentGift.max_buy_count));
				    	}
					}
				} else {
					sendGiftView.giftNumText.setText("1");
				}
				
				if (sendGiftView.currentGift.price_type == 2) {
		    		sendGiftView.handleContainer.setVisibility(View.INVISIBLE);
		    		sendGiftView.countView.setVisibility(View.INVISIBLE);
		    	} else {
		    		sendGiftView.handleContainer.setVisibility(View.VISIBLE);
		    		sendGiftView.countView.setVisibility(View.VISIBLE);
		    	}
		    	
		    	// The disabled background is used only for single-unit gifts that are not
		    	// price_type 2; the text colour is set only in the normal branch.
		    	if (sendGiftView.currentGift.max_buy_count == 1 && sendGiftView.currentGift.price_type != 2) {
		    		sendGiftView.giftNumText.setBackgroundResource(R.drawable.gift_number_content_disabled);
		    	} else {
		    		sendGiftView.giftNumText.setBackgroundResource(R.drawable.gift_number_content_normal);
		    		sendGiftView.giftNumText.setTextColor(sendGiftView.getResources().getColor(R.color.sendgift_gift_number_content_normal));
		    	}
		    	
		    	// Minus is enabled only when the count is above 1.
		    	if(!TextUtils.isEmpty(sendGiftView.giftNumText.getText().toString()) && Integer.parseInt(sendGiftView.giftNumText.getText().toString()) > 1) {
		    		sendGiftView.minusGiftButton.setImageResource(R.drawable.gift_number_cut_selector);
				} else {
					sendGiftView.minusGiftButton.setImageResource(R.drawable.gift_number_cut_disabled);
				}
					    	
		    	// Plus is enabled only for a gift with a non-zero price whose limit is above the
		    	// count, e.g. count 3 with limit 3 disables it.
		    	if (!TextUtils.isEmpty(sendGiftView.giftNumText.getText().toString()) && sendGiftView.currentGift.real_gift_price != 0
		    			&& sendGiftView.currentGift.max_buy_count > Integer.parseInt(sendGiftView.giftNumText.getText().toString())) {
		    		sendGiftView.addGiftButton.setImageResource(R.drawable.gift_number_add_selector);
		    	} else {
		    		sendGiftView.addGiftButton.setImageResource(R.drawable.gift_number_add_disabled);
		    	}
				break;
			case 2:
				if (msg.obj == null) {
					break;
				}
				
				if (msg.obj instanceof GiftItemView) {
					sendGiftView.firstGiftItemView = (GiftItemView) msg.obj;
				}
				break;
		}
	}
}

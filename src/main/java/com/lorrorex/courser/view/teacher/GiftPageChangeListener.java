/*
 * Keeps the gift pager's page indicator and gift views in step with the selected page. On each
 * selection it redraws every radio button in the indicator, then tells the gift view for that page
 * which page it is on.
 */
package com.lorrorex.courser.view.teacher;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.ledsgxue.hjysd.R;

class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
	final SendGiftView sendGiftView;
	
	GiftPageChangeListener(SendGiftView sendGiftView) {
		this.sendGiftView = sendGiftView;
	}
	
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Indicator children are matched to pages by position, so child i stands for page i;
		// children that are not RadioButtons are skipped but still take up an index.
		for (int i = 0; i < sendGiftView.pageIndicator.getChildCount(); i++) {
			View child = sendGiftView.pageIndicator.getChildAt(i);
			if (child != null && child instanceof RadioButton) {
				RadioButton indicate = (RadioButton) child;
				if (i == position) {
					indicate.setButtonDrawable(sendGiftView.getResources().getDrawable(R.drawable.test_pagecontrol_selected));
				} else {
					indicate.setButtonDrawable(sendGiftView.getResources().getDrawable(R.drawable.test_pagecontrol_normal));
				}
			}
		}
		
		// giftViews must hold one GiftView per page; a position past its end throws
		// IndexOutOfBoundsException.
		if (sendGiftView.giftViews != null && sendGiftView.giftViews.size() > 0) {
			GiftView giftView = (GiftView) sendGiftView.giftViews.get(position);
			giftView.setFirstClick(position);
		}
	}
}

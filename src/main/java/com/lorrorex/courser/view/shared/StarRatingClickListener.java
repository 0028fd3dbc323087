/*
 * Sets the star view's rating from which of five star icons was tapped, mapping first through
 * fifth to 1 through 5, then calls refresh.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * 星星字体点击事件接口
 */
class StarRatingClickListener implements View.OnClickListener {

    final StarView starView;

    StarRatingClickListener(StarView starView) {
        this.starView = starView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.starview_icon_first:
                starView.rating = 1;
                break;
            case R.id.starview_icon_second:
                starView.rating = 2;
                break;
            case R.id.starview_icon_third:
                starView.rating = 3;
                break;
            case R.id.starview_icon_fourth:
                starView.rating = 4;
                break;
            case R.id.starview_icon_fifth:
                starView.rating = 5;
                break;
        }
        // refresh runs even for an unmatched id; in that case the rating stays what it was.
        starView.refresh();
    }

}

/*
 * A five-star rating row built in code. init creates one ImageView per id in STAR_IDS, and refresh
 * paints each star bright or grey from rating. setScore rounds and clamps a score into rating.
 * setClickable passes clickability to each star, whose clicks go to a StarRatingClickListener.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;

/**
 * 五颗星的评分控件：前 rating 颗显示亮星，其余显示灰星；可点击时点第几颗就评几分
 */
public class StarView extends LinearLayout {

    private static final int[] STAR_IDS = {R.id.starview_icon_first, R.id.starview_icon_second,
            R.id.starview_icon_third, R.id.starview_icon_fourth, R.id.starview_icon_fifth};

    /**
     * Filled in init in id order; index i holds the star with id STAR_IDS[i].
     */
    private final ImageView[] stars = new ImageView[STAR_IDS.length];
    private int starDrawable;
    private int greyStarDrawable;
    /**
     * Count of bright stars; setScore keeps it between 0 and 5.
     */
    int rating;

    public StarView(Context context) {
        super(context);
        init(context);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        starDrawable = R.drawable.course_evaluate_star;
        greyStarDrawable = R.drawable.course_evaluate_greystar;
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        StarRatingClickListener listener = new StarRatingClickListener(this);
        for (int i = 0; i < STAR_IDS.length; i++) {
            ImageView star = new ImageView(context);
            star.setId(STAR_IDS[i]);
            star.setOnClickListener(listener);
            // Stars start unclickable; setClickable(true) on the whole view turns them on.
            star.setClickable(false);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // No margin before the first star, and 4 dp before each of the others.
            params.leftMargin = i == 0 ? 0 : margin;
            addView(star, params);
            stars[i] = star;
        }
        // Paints all five stars grey at first, since rating starts at 0.
        refresh();
    }

    public void setStarDrawables(int starRes, int greyStarRes) {
        // Takes effect at once through refresh.
        this.starDrawable = starRes;
        this.greyStarDrawable = greyStarRes;
        refresh();
    }

    /** 同 setStarDrawables */
    public void setDrawables(int starRes, int greyStarRes) {
        setStarDrawables(starRes, greyStarRes);
    }

    public void setScore(float score) {
        // Rounded, then clamped: 3.6 gives 4, 2.5 gives 3, -1 gives 0 and 7.2 gives 5.
        this.rating = Math.max(0, Math.min(STAR_IDS.length, Math.round(score)));
        refresh();
    }

    public float getScore() {
        // Always a whole number, since only the rounded rating is kept.
        return rating;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (ImageView star : stars) {
            if (star != null) {
                star.setClickable(clickable);
            }
        }
    }

    void refresh() {
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] != null) {
                // Star i is bright when i < rating, so rating 3 lights indices 0 to 2.
                stars[i].setImageResource(i < rating ? starDrawable : greyStarDrawable);
            }
        }
    }
}

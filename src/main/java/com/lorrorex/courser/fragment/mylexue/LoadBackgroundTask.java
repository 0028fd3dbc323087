/*
 * Runnable that chooses the user home background. If HomeCoursesModel has no entry data, page
 * style or background image, mine_bg is set at once. Otherwise ImageLoader fetches the image URL
 * and BackgroundLoadListener applies the result.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.contact.EntryData;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Task for load user home background image.
 */
class LoadBackgroundTask implements Runnable {
    final MyLorrorexFragment fragment;

    LoadBackgroundTask(final MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final EntryData entryData = HomeCoursesModel.getInstance().getEntryData();
        // Each link in the chain is null-checked in turn, so a missing level never reaches .url.
        if (entryData == null || entryData.getPageStyleItem() == null || entryData.getPageStyleItem().user_home_background_image == null) {
            fragment.userInfoContainer.setBackgroundResource(R.drawable.mine_bg);
        } else {
            // loadImage returns before the image arrives. The listener gets this task and reaches
            // the fragment through task.fragment.
            ImageLoader.getInstance().loadImage(entryData.getPageStyleItem().user_home_background_image.url, new BackgroundLoadListener(LoadBackgroundTask.this));
        }
    }
}

/*
 * Click handler for the teacher banner. When the banner's teacher has an icon with a non-empty
 * URL, it asks the banner view to show that image, passing the application context.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

import org.apache.http.util.TextUtils;

class BannerClickListener implements View.OnClickListener {
	final TeacherBannerView bannerView;
	
	BannerClickListener(TeacherBannerView bannerView) {
		this.bannerView = bannerView;
	}
	
	@Override
    public void onClick(View view) {
        if (bannerView.teacher == null || bannerView.teacher.teacher_icon == null) {
            return;
        }

        String url = bannerView.teacher.teacher_icon.url;
        // Apache TextUtils.isEmpty is true for both null and zero-length strings, so either one
        // ends the click silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        bannerView.showTeacherImage(CourserApplication.getAppContext(), url);
    }
}

/*
 * Dispatches clicks on EntryVolunteerActivity's form: back, subject choice, the province wheel and
 * the final submit. Every click first records its view id on the activity. Submitting checks that
 * a score is set and a province chosen, then stores the answers in SignInUser and AppSettings,
 * opens the recommendation page and closes this one.
 */
package com.lorrorex.courser.volunteer;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.SchoolDataProvider;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.PageNavigator;

class VolunteerClickListener implements View.OnClickListener {
    final EntryVolunteerActivity activity;

    VolunteerClickListener(EntryVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        activity.clickedViewId = v.getId();
        switch (v.getId()) {

            case R.id.volunteer_back_layout:
            case R.id.volunteer_back:
                activity.finish();
                break;

            case R.id.science_container:
                activity.selectSubject(2);
                break;

            case R.id.art_container:
                activity.selectSubject(1);
                break;

            case R.id.guide_1_exam_region:
                // The province list is reloaded on every tap, and the user's current province is
                // preselected; indexOf gives -1 when that province is not in the list, and that
                // value is passed to the wheel dialog as is.
                activity.provinceList = SchoolDataProvider.getInstance().loadProvinces(activity);
                int whellValue = activity.provinceList.indexOf(SignInUser.getInstance().getUserProvince());
                DialogUtils.dialogCustomWheelView(activity, activity.provinceList, whellValue, activity.provinceWheelListener);
                break;

            case R.id.guide_1_select_college:
                // A negative current value counts as no score chosen, so the user is asked to fill
                // in personal info.
                if (activity.scoreAdjustView.getCurrentValue() < 0) {
                    DialogUtils.dialogSigleButtonMessage(activity, "",
                            activity.getString(R.string.please_fill_personal_info), null, true);
                } else if (activity.getResources().getString(R.string.location_request_start).equals(activity.examRegionItem.getRightText().toString()) || activity.getResources()
                        .getString(R.string.click_setting_area)
                        .equals(activity.examRegionItem.getRightText().toString())) {
                    // Reached when the region row still shows the locating placeholder or the
                    // tap-to-set prompt, meaning no province has been picked.
                    DialogUtils.dialogSigleButtonMessage(activity, "",
                            activity.getString(R.string.please_select_area), null, true);
                } else {
                    SignInUser.getInstance().setUserProvince(activity.examRegionItem.getRightText().toString());
                    // The new page starts only after this click handler returns on the main
                    // thread, so the settings written below, which RecommendVolunteerActivity
                    // reads for its labels and event key, are saved by then.
                    PageNavigator.openRecommendVolunteer(activity);
                    AppSettings.getInstance(activity.getApplicationContext()).setFirstWakeUpVolunteer(false);
                    AppSettings.getInstance(activity.getApplicationContext()).setWakeUpVolunteerScore(activity.scoreAdjustView.getCurrentValue());
                    AppSettings.getInstance(activity.getApplicationContext()).setWakeUpVolunteerProvince(activity.examRegionItem.getRightText().toString());
                    AppSettings.getInstance(activity.getApplicationContext()).setWakeUpVolunteerSubject(activity.subjectType);
                    AppSettings.getInstance(activity.getApplicationContext()).setShowWelcome(false);
                    activity.finish();
                }
                break;

            default:;
        }
    }
}

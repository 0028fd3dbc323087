/*
 * Handles the confirm action of the province picker wheel for EntryVolunteerActivity. It reads the
 * wheel's current index and looks it up in the activity's provinceList. The chosen province is
 * written into the activity fields, the signed-in user and the exam-region row, and then
 * onProvinceSelected is called with the derived code.
 */
package com.lorrorex.courser.volunteer;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.widget.CustomeWheelView;

import java.util.HashMap;

class ProvinceWheelListener implements CustomeWheelView.OnWheelActionListener {
    final EntryVolunteerActivity activity;

    ProvinceWheelListener(EntryVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelAction(CustomeWheelView view, CustomeWheelView.WheelAction whichbt) {
        HashMap<String, String> statStringsMap = new HashMap<String, String>();
        switch (whichbt) {
            case Ok:
                int curItem = view.getCurrentItem();
                // Guards against a missing list or an index past its end: with 3 provinces and
                // current item 3, nothing changes. Other wheel actions fall through the switch and
                // are ignored.
                if (activity.provinceList != null && activity.provinceList.size() > curItem) {
                    activity.selectedProvince = activity.provinceList.get(curItem);
                    activity.provinceCode = VolunteerData.getProvinceCode(activity.selectedProvince);
                    SignInUser.getInstance().setUserProvince(activity.selectedProvince);
                    activity.examRegionItem.setRightTextClearIcon(activity.selectedProvince);
                    activity.examRegionItem.setRightTextColor(activity.getResources().getColor(R.color.welcome_rightview_text_color));
                    activity.onProvinceSelected(activity.provinceCode);
                    break;
                }
                break;
        }
    }
}

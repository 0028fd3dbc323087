/*
 * Handles a tap in the school picker, which moves through the province, city, district and school
 * levels. For the first three levels it stores the tapped text in the shared GlobalData. It then
 * raises GlobalData's current select type by one and opens the picker again through PageNavigator.
 * At the school level it stores the school and posts SelectedSchoolEvent instead.
 */
package com.lorrorex.courser.activity.mylexue;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.bean.SelectedSchoolEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.PageNavigator;

import de.greenrobot.event.EventBus;

/**
 * 选中一项：省、市、区写入 GlobalData 后打开下一级；选中学校后发出 SelectedSchoolEvent，
 * 各级页面收到后一起关闭。
 */
class SelectSchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSchoolActivity activity;

    SelectSchoolItemClickListener(SelectSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // String.valueOf turns a null item into the text "null" rather than throwing.
        String item = String.valueOf(parent.getItemAtPosition(position));
        switch (activity.selectType) {
            case SelectSchoolActivity.TYPE_PROVINCE:
                GlobalData.getInstance().setSelectedProvince(item);
                break;
            case SelectSchoolActivity.TYPE_CITY:
                GlobalData.getInstance().setSelectedCity(item);
                break;
            case SelectSchoolActivity.TYPE_DISTRICT:
                GlobalData.getInstance().setSelectedDistrict(item);
                break;
            default:
                GlobalData.getInstance().setSelectedSchool(item);
                EventBus.getDefault().post(new SelectedSchoolEvent());
                // Returning here skips the select-type increment and opens no further picker page
                // after a school is chosen.
                return;
        }
        GlobalData.getInstance().setCurrentSelectType(activity.selectType + 1);
        PageNavigator.openSchoolSelect(activity);
    }
}

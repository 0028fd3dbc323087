/*
 * Dispatches clicks on the supplementary profile page by view id to the avatar picker, a gender
 * wheel, a province and city wheel pair, or the school editor. Both wheel dialogs share the
 * activity's wheelActionListener, which reads back on Ok the option lists stored here.
 */
package com.lorrorex.courser.activity.user;

import android.content.Intent;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SchoolDataProvider;
import com.lorrorex.courser.util.DialogUtils;

/**
 * 头像、性别、地区、学校四行的点击。
 */
class RegisterSupplyClickListener implements View.OnClickListener {
    final RegisterSupplyInfoActivity activity;

    RegisterSupplyClickListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_supply_header_container:
                activity.showPickDialog();
                break;
            case R.id.register_supply_user_gender:
                // The current sex value is passed as the wheel's starting position.
                DialogUtils.dialogCustomWheelView(activity, activity.genderOptions, activity.sex,
                        activity.wheelActionListener);
                break;
            case R.id.register_supply_user_area: {
                // 省份在第一个滚轮，所选省份的城市在第二个滚轮
                activity.provinceOptions = SchoolDataProvider.getInstance().loadProvinces(activity);
                int provinceIndex = activity.provinceOptions.indexOf(activity.province);
                if (provinceIndex < 0) {
                    provinceIndex = 0;
                }
                // selectedIndex tracks the province whose cities fill cityOptions; the changed
                // listener keeps it in step when the first wheel moves.
                activity.selectedIndex = provinceIndex;
                // An empty province list gives an empty city list, so get(0) is never called on an
                // empty list.
                activity.cityOptions = activity.provinceOptions.isEmpty() ? new java.util.ArrayList<String>()
                        : SchoolDataProvider.getInstance().loadCities(activity, activity.provinceOptions.get(provinceIndex));
                // Math.max maps an unknown city, where indexOf gives -1, to the first entry.
                int cityIndex = Math.max(0, activity.cityOptions.indexOf(activity.city));
                // wheelListener is passed so that turning the province wheel swaps in that
                // province's cities.
                DialogUtils.dialogTowCustomTowWheelView(activity, activity.provinceOptions, provinceIndex,
                        activity.cityOptions, cityIndex, activity.wheelActionListener, activity.wheelListener);
                break;
            }
            case R.id.register_supply_user_school: {
                // 修改学校页面（typeKey 10），保存后以 ModifySchoolEvent 回到本页
                Intent intent = new Intent(activity, RegisterAndLoginActivity.class);
                intent.putExtra("typeKey", 10);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}

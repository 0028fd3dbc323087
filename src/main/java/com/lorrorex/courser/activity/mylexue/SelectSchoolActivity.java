/*
 * Walks the user through a four-level picker: province, city, district, then school, one level per
 * screen. The level and the earlier choices are read from GlobalData when the screen is created,
 * and list item clicks go to SelectSchoolItemClickListener. Provinces, cities and districts come
 * straight from SchoolDataProvider. Schools load asynchronously and arrive as EventBus events
 * matched by a key built from the three earlier choices. A SelectedSchoolEvent closes every picker
 * screen still registered.
 */
package com.lorrorex.courser.activity.mylexue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.mylexue.SchoolFilterAdapter;
import com.lorrorex.courser.bean.LoadSchoolEvent;
import com.lorrorex.courser.bean.SelectedSchoolEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SchoolDataProvider;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class SelectSchoolActivity extends BaseActivity {

    SchoolFilterAdapter schoolAdapter;

    private HeadBar headBar;
    private DefaultErrorView schoolErrorView;
    private ListView listView;

    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;


    /**
     * These are the values of GlobalData's current select type; MyUserInfoActivity starts the
     * picker at TYPE_PROVINCE.
     */
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_DISTRICT = 2;
    public static final int TYPE_SCHOOL = 3;
    int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectschool);
        selectType = GlobalData.getInstance().getCurrentSelectType();
        selectedProvince = GlobalData.getInstance().getSelectedProvince();
        selectedCity = GlobalData.getInstance().getSelectedCity();
        selectedDistrict = GlobalData.getInstance().getSelectedDistrict();

        setupViews();
    }

    /**
     * Accepts a school list only if its key equals province, city and district concatenated;
     * choices A, B and C need the key ABC. Results for any other choices are ignored. Showing the
     * list also hides the loading view.
     */
    public void onEvent(final LoadSchoolEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getEventKey())) {
            if (event.getEventKey().equals(selectedProvince + selectedCity + selectedDistrict)) {
                schoolAdapter.setSchools(event.schools);
                schoolErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finishes this screen once the final school is chosen; every picker level still registered
     * receives the same event.
     */
    public void onEvent(SelectedSchoolEvent event){
        if (this != null && !this.isFinishing()) {
            finish();
        }
    }

    /**
     * A failed school load with the matching key turns the loading view into the
     * network-unavailable state.
     */
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getEventKey())) {
            if (event.getEventKey().equals(selectedProvince + selectedCity + selectedDistrict)) {
                schoolErrorView.setVisibility(View.VISIBLE);
                schoolErrorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupViews() {
        schoolErrorView = (DefaultErrorView) findViewById(R.id.selectschoolfragment_error_view);
        headBar = (HeadBar) findViewById(R.id.selectschoolfragment_headbar);
        headBar.setOnHeadBarClickListener(headBarClickListener);
        listView = (ListView) findViewById(R.id.selectschoolfragment_listview);
        listView.setOnItemClickListener(new SelectSchoolItemClickListener(this));
        schoolAdapter = new SchoolFilterAdapter(this);
        listView.setAdapter(schoolAdapter);

        // Only the school level waits for a network result; the other three fill the adapter at
        // once. An unknown type sets neither a title nor any data.
        switch (selectType) {
            case TYPE_PROVINCE:
                headBar.setTitle(getString(R.string.select_province_title));
                schoolAdapter.setSchools(SchoolDataProvider.getInstance().loadProvinces(this));
                break;
            case TYPE_CITY:
                headBar.setTitle(getString(R.string.select_city_title));
                schoolAdapter.setSchools(SchoolDataProvider.getInstance().loadCities(this, selectedProvince));
                break;
            case TYPE_DISTRICT:
                headBar.setTitle(getString(R.string.select_district_title));
                schoolAdapter.setSchools(SchoolDataProvider.getInstance().loadDistricts(this, selectedCity));
                break;
            case TYPE_SCHOOL:
                headBar.setTitle(getString(R.string.select_school_title));
                // The loading view stays until a matching LoadSchoolEvent hides it or a matching
                // LoadDataErrorEvent switches it to the error state.
                schoolErrorView.setVisibility(View.VISIBLE);
                schoolErrorView.setErrorType(BaseErrorView.ErrorViewState.Loading);

                SchoolDataProvider.getInstance().loadSchools(selectedProvince, selectedCity, selectedDistrict);
                break;
            default:

                break;
        }

    }

    private HeadBar.HeadBarClickListener headBarClickListener = new SelectSchoolHeadBarListener(this);
}

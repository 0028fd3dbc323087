/*
 * Picker screen that lists provinces, cities or districts according to the select type stored in
 * GlobalData, and closes when a city-selected event arrives. onCreateView registers with EventBus,
 * copies the current selection out of GlobalData and fills the list synchronously through
 * SchoolDataProvider; onDestroyView unregisters. Load and error events on the bus apply only when
 * their key equals the province, city and district strings joined together. Row taps and header
 * clicks go to separate listener classes that receive this fragment.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.mylexue.SchoolFilterAdapter;
import com.lorrorex.courser.bean.LoadSchoolEvent;
import com.lorrorex.courser.bean.SelectedCityEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SchoolDataProvider;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class SelectCityFragment extends BaseFragment {

    private HeadBar headBar;
    private ListView listView;
    private DefaultErrorView cityErrorView;

    /**
     * One adapter serves all three levels; setSchools replaces its items.
     */
    SchoolFilterAdapter  cityAdapter;

    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;

    public static final int TYPE_PROVINCE = 0;//省份value
    public static final int TYPE_CITY = 1;//城市value
    public static final int TYPE_DISTRICT = 2;//区域value
    /**
     * One of TYPE_PROVINCE, TYPE_CITY or TYPE_DISTRICT; any other value leaves the list empty and
     * keeps the placeholder title.
     */
    int selectType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while a view
        // exists.
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.activity_selectschool, null);

        // Read once per view creation; later changes to GlobalData are not seen until the view is
        // rebuilt.
        selectType = GlobalData.getInstance().getCurrentSelectType();
        selectedProvince = GlobalData.getInstance().getSelectedProvince();
        selectedCity = GlobalData.getInstance().getSelectedCity();
        selectedDistrict = GlobalData.getInstance().getSelectedDistrict();

        initViews(rootView);

        return rootView;
    }

    public void onEvent(LoadSchoolEvent event) {
        // Key example: province A, city B and district C match only an event keyed ABC; a null
        // part is joined as the text null.
        if (event == null || TextUtils.isEmpty(event.getEventKey())
                || !event.getEventKey().equals(selectedProvince + selectedCity + selectedDistrict)) {
            return;
        }

        // A matching load replaces the list and hides any earlier error.
        cityAdapter.setSchools(event.schools);
        cityErrorView.setVisibility(View.GONE);

    }

    public void onEvent(LoadDataErrorEvent event) {
        if (event == null || TextUtils.isEmpty(event.getEventKey())
                || !event.getEventKey().equals(selectedProvince + selectedCity + selectedDistrict)) {
            return;
        }

        // Every matching load error is shown as a missing network.
        cityErrorView.setVisibility(View.VISIBLE);
        cityErrorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
    }

    public void onEvent(SelectedCityEvent event) {
        // Closes the host once a city is chosen, whatever the event holds.
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            getHostActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initViews(View rootView) {
        cityErrorView = (DefaultErrorView) rootView.findViewById(R.id.selectschoolfragment_error_view);
        headBar = (HeadBar) rootView.findViewById(R.id.selectschoolfragment_headbar);
        // headBarListener is a field initializer, so it is already set when this runs.
        headBar.setOnHeadBarClickListener(headBarListener);
        // Placeholder title, replaced below for each known select type.
        headBar.setTitle("选择城市");
        listView = (ListView) rootView.findViewById(R.id.selectschoolfragment_listview);

        listView.setOnItemClickListener(new SelectCityItemClickListener(this));

        cityAdapter = new SchoolFilterAdapter(getHostActivity());
        listView.setAdapter(cityAdapter);

        switch (selectType) {
            case SelectCityFragment.TYPE_PROVINCE:
                headBar.setTitle(getString(R.string.select_province_title));

                // Provinces load with no parent; cities use selectedProvince and districts use
                // selectedCity.
                updateProvinceListView();
                break;
            case SelectCityFragment.TYPE_CITY:
                headBar.setTitle(getString(R.string.select_city_title));
                updateCityListView();
                break;
            case SelectCityFragment.TYPE_DISTRICT:
                headBar.setTitle(getString(R.string.select_district_title));
                updateDistrictListView();
                break;
        }
    }

    /*
     * header点击事件处理
     */
    private HeadBar.HeadBarClickListener headBarListener = new SelectCityHeadBarListener(this);

    private void updateProvinceListView() {
        // Passes the host activity, so this needs the fragment attached.
        cityAdapter.setSchools(SchoolDataProvider.getInstance().loadProvinces(getHostActivity()));
    }

    private void updateCityListView() {
        cityAdapter.setSchools(SchoolDataProvider.getInstance().loadCities(getHostActivity(), selectedProvince));
    }

    private void updateDistrictListView() {
        cityAdapter.setSchools(SchoolDataProvider.getInstance().loadDistricts(getHostActivity(), selectedCity));
    }
}

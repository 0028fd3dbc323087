/*
 * Lets the user add a new shipping address or edit an existing one. The address held in GlobalData
 * fills the form and picks the mode: when there is none, the form starts blank in add mode. Region
 * labels are updated from GlobalData whenever a SelectedCityEvent arrives; the fragment registers
 * on EventBus in onCreateView and unregisters in onDestroyView. submitAddress checks the fields in
 * a fixed order, shows a loading dialog and posts them, and onAddressSaved broadcasts the saved
 * address before finishing the host activity. onAddressSaved, deleteAddress, showError and
 * hideLoading are not private, and every listener and watcher built here is handed this fragment.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.AddOrUpgradAddressEvent;
import com.lorrorex.courser.bean.SelectedCityEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MyAddressDetailFragment extends BaseFragment implements View.OnClickListener{

    private TextView provinceText;
    private TextView cityText;
    private TextView areaText;

    /**
     * Package-private rather than private, like defaultCheckBox and addressInfo, so classes in
     * this package can reach them; the watchers and dialog listeners built in initViews and
     * onClick each receive this fragment.
     */
    EditText addressInput;
    EditText nameInput;
    private EditText mobileInput;
    private EditText parentMobileInput;
    private EditText postCodeInput;
    CheckBox defaultCheckBox;

    private View cityTipView;
    private View deleteButton;

    private TextView headerTitle;

    /**
     * Null until the first showLoading creates it; after that the same dialog is shown again
     * instead of building a new one.
     */
    private Dialog progressDialog = null;
    /**
     * Null means add mode: the delete button is hidden, the city hint is shown, and submitAddress
     * posts to the add URL instead of the one carrying address_id.
     */
    MyAddressInfo addressInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView limits SelectedCityEvent delivery to
        // the time this fragment's views exist.
        EventBus.getDefault().register(this);
        // Inflated with a null parent, so the layout root's own layout parameters have no parent
        // to apply to.
        View rootView = inflater.inflate(R.layout.fragment_order_address_detail, null);
        // Must be read before initViews, which uses it to choose between edit and add mode.
        addressInfo = GlobalData.getInstance().getSelectedAddressInfo();
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        headerTitle = (TextView) rootView.findViewById(R.id.header_title);

        provinceText = (TextView) rootView.findViewById(R.id.order_address_province_name);
        cityText = (TextView) rootView.findViewById(R.id.order_address_city_name);
        areaText = (TextView) rootView.findViewById(R.id.order_address_area_name);
        addressInput = (EditText) rootView.findViewById(R.id.order_address_detail);
        nameInput = (EditText) rootView.findViewById(R.id.order_address_name);
        mobileInput = (EditText) rootView.findViewById(R.id.order_address_mobile);
        parentMobileInput = (EditText) rootView.findViewById(R.id.order_address_parent_mobile);
        postCodeInput = (EditText) rootView.findViewById(R.id.order_address_post_code);
        defaultCheckBox = (CheckBox) rootView.findViewById(R.id.order_address_is_default);

        deleteButton = rootView.findViewById(R.id.header_del_address_btn);
        cityTipView = rootView.findViewById(R.id.order_address_selected_city_tip);
        // Only non-empty values overwrite the views, so a blank field in the stored address keeps
        // the layout's initial text.
        if(addressInfo != null) {
            if(!TextUtils.isEmpty(addressInfo.province)) provinceText.setText(addressInfo.province);
            if(!TextUtils.isEmpty(addressInfo.city)) cityText.setText(addressInfo.city);
            if(!TextUtils.isEmpty(addressInfo.area)) areaText.setText(addressInfo.area);
            if(!TextUtils.isEmpty(addressInfo.address)) addressInput.setText(addressInfo.address);
            if(!TextUtils.isEmpty(addressInfo.name)) nameInput.setText(addressInfo.name);
            if(!TextUtils.isEmpty(addressInfo.mobile)) mobileInput.setText(addressInfo.mobile);
            if(!TextUtils.isEmpty(addressInfo.parent_mobile)) parentMobileInput.setText(addressInfo.parent_mobile);
            if(!TextUtils.isEmpty(addressInfo.post_code)) postCodeInput.setText(addressInfo.post_code);
            defaultCheckBox.setChecked(addressInfo.isDetault());

            deleteButton.setVisibility(View.VISIBLE);
            cityTipView.setVisibility(View.GONE);

            // The title reads "Edit shipping address" in edit mode and "Add shipping address" in
            // add mode.
            headerTitle.setText("编辑收货地址");
        }else{
            deleteButton.setVisibility(View.GONE);
            cityTipView.setVisibility(View.VISIBLE);
            headerTitle.setText("添加收货地址");
        }

        // Each watcher is given this fragment and attached before the click handlers are set.
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        addressInput.addTextChangedListener(new AddressTextWatcher(this));

        deleteButton.setOnClickListener(this);
        rootView.findViewById(R.id.order_address_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.header_back_container).setOnClickListener(this);
        rootView.findViewById(R.id.rl_order_address_is_default).setOnClickListener(this);
        rootView.findViewById(R.id.address_detail_city_item_parent).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back_container:
                getActivity().finish();
                break;

            // Nothing is deleted here; the confirmation dialog's listener receives this fragment,
            // and deleteAddress does the request.
            case R.id.header_del_address_btn:
                DialogUtils.dialogMessage(getHostActivity(), "确定删除此地址？", "",
                        new MyAddressDetailDeleteDialogListener(this));
                break;

            case R.id.order_address_confirm:
                submitAddress();
                break;

            case R.id.address_detail_city_item_parent:
                //进入城市选择页面
                GlobalData.getInstance().setSelectedProvince("");
                GlobalData.getInstance().setSelectedCity("");
                GlobalData.getInstance().setSelectedDistrict("");
                GlobalData.getInstance().setSelectedSchool("");
                GlobalData.getInstance().setCurrentSelectType(SelectCityFragment.TYPE_PROVINCE);
                PageNavigator.openRegisterLogin(getHostActivity());
                break;

            case R.id.rl_order_address_is_default:
                //互拆是否默认
                if(!defaultCheckBox.isChecked()) {
                    DialogUtils.dialogMessage(getHostActivity(), "确定设置为默认地址？", "",
                            new MyAddressDetailCheckToggleListener(this));
                }
                else defaultCheckBox.setChecked(!defaultCheckBox.isChecked());
                break;
        }
    }

    /**
     * 地址信息选择返回
     */
    public void onEvent(SelectedCityEvent event){
        // Values come from GlobalData rather than from the event. A blank value leaves its label
        // as it was: for example, a province and city with an empty district update two labels and
        // keep the old area text.
        String province = GlobalData.getInstance().getSelectedProvince();
        String city = GlobalData.getInstance().getSelectedCity();
        String area = GlobalData.getInstance().getSelectedDistrict();
        if(!TextUtils.isEmpty(province)) provinceText.setText(province);
        if(!TextUtils.isEmpty(city)) cityText.setText(city);
        if(!TextUtils.isEmpty(area)) areaText.setText(area);
        cityTipView.setVisibility(View.GONE);
    }

    private void submitAddress(){
        // When offline, a toast is shown and nothing is read or sent.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        }else{
            // Region values are read back from the labels, so whatever text a label holds at this
            // point is what gets validated and sent.
            String province = provinceText.getText().toString();
            String city = cityText.getText().toString();
            String area = areaText.getText().toString();
            String address = addressInput.getText().toString();
            String name = nameInput.getText().toString();
            String mobile = mobileInput.getText().toString();
            String parentMobile = parentMobileInput.getText().toString();
            // Sent as the string "1" or "0" in set_default.
            int isDefault = defaultCheckBox.isChecked() ? 1 : 0;
            // The first failing check shows a single toast and stops. The order is: name, personal
            // mobile, parent mobile, then province, city and area (which share one message), then
            // address. For example, a valid name with an empty mobile stops at the personal-phone
            // toast, before any region check.
            if (TextUtils.isEmpty(name)) {
                showToast("请填写姓名", ToastManager.TOAST_TYPE.ERROR);
            } else if (name.length() > 10) {
                showToast("姓名过长请删减", ToastManager.TOAST_TYPE.ERROR);
            } else if (!StringUtils.isNikenameCorrect(name, 10)) {
                showToast("姓名格式错误", ToastManager.TOAST_TYPE.ERROR);
            } else if (TextUtils.isEmpty(mobile)) {
                showToast("请填写个人电话", ToastManager.TOAST_TYPE.ERROR);
            }  else if (!StringUtils.isMobileNum(mobile)) {
                showToast("个人手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
            }  else if (TextUtils.isEmpty(parentMobile)) {
                showToast("请填写家长电话", ToastManager.TOAST_TYPE.ERROR);
            }  else if (!StringUtils.isMobileNum(parentMobile)) {
                showToast("家长手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
            } else if (TextUtils.isEmpty(province)) {
                showToast("请选择城市", ToastManager.TOAST_TYPE.ERROR);
            } else if (TextUtils.isEmpty(city)) {
                showToast("请选择城市", ToastManager.TOAST_TYPE.ERROR);
            } else if (TextUtils.isEmpty(area)) {
                showToast("请选择城市", ToastManager.TOAST_TYPE.ERROR);
            } else if (TextUtils.isEmpty(address)) {
                showToast("请填写地址", ToastManager.TOAST_TYPE.ERROR);
            } else if (address.length() > 50) {
                showToast("地址过长请删减", ToastManager.TOAST_TYPE.ERROR);
            }
            else{
                // Fixed six-character value, so both checks below pass and post_code is always
                // sent as "000000".
                String postCode = "000000";
                if (TextUtils.isEmpty(postCode)) {
                    showToast("请填写邮编", ToastManager.TOAST_TYPE.ERROR);
                } else if (postCode.length() != 6) {
                    showToast("邮编格式错误", ToastManager.TOAST_TYPE.ERROR);
                }else {

                    // The dialog stays up until showError or onAddressSaved calls hideLoading.
                    showLoading();
                    // Besides the fragment, the listener receives the submitted values, so it has
                    // them when the response arrives.
                    MyAddressSaveResponseListener responseListener = new MyAddressSaveResponseListener(this,
                            province, city, area, address, mobile, parentMobile,
                            name, isDefault);
                    MyAddressDetailErrorListener errorListener = new MyAddressDetailErrorListener(this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("province", province);
                    params.put("city", city);
                    params.put("area", area);
                    params.put("address", address);
                    params.put("mobile", mobile);
                    params.put("parent_mobile", parentMobile);
                    params.put("name", name);
                    params.put("post_code", postCode);
                    params.put("set_default", String.valueOf(isDefault));

                    // Add mode formats the URL with the session id only. Edit mode passes
                    // address_id as a second format argument.
                    String url = addressInfo == null ?
                            String.format(ApiUrls.orderAddAddressUrl, SignInUser.getInstance().getSessionId())
                            : String.format(ApiUrls.orderAddAddressIdUrl, SignInUser.getInstance().getSessionId(),
                            addressInfo.address_id);

                    // The values are posted as form parameters, and the response is parsed as
                    // MyAddressInfo.
                    RequestManager.add(new GsonRequest(Request.Method.POST, url,
                            MyAddressInfo.class, params, responseListener, errorListener), this);
                }
            }
        }
    }

    /**
     * 地址保存成功后发送事件通知
     */
    void onAddressSaved(MyAddressInfo addressInfo){
        // The event is posted before the activity finishes, so MyAddressFragment's
        // onEvent(AddOrUpgradAddressEvent) can add the row to its adapter.
        AddOrUpgradAddressEvent event = AddOrUpgradAddressEvent.build(addressInfo);
        EventBus.getDefault().post(event);
        hideLoading();
        // Guards against a detached fragment (host null) and against finishing an activity that is
        // already closing.
        if(getHostActivity() != null && !getHostActivity().isFinishing()){
            getHostActivity().finish();
        }
    }

    /**
     * addressInfo is read without a null check; the delete button that leads here is visible only
     * in edit mode, when addressInfo is set.
     */
    final void deleteAddress(){
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        }else{
            showLoading();
            MyAddressDeleteResponseListener responseListener = new MyAddressDeleteResponseListener(this);
            MyAddressDeleteErrorListener errorListener = new MyAddressDeleteErrorListener(this);
            String url = String.format(ApiUrls.orderAddressDelUrl, SignInUser.getInstance().getSessionId(),
                    addressInfo.address_id);
            // The params map is null, so the POST carries only the URL built from the session id
            // and address_id.
            RequestManager.add(new GsonRequest(Request.Method.POST, url, MyAddressInfo.class,
                    null, responseListener, errorListener), this);
        }
    }

    /**
     * 请求错误的异常结果
     */
    void showError(String errorString) {
        // Appending "" turns a null message into the text "null" rather than passing null to
        // showToast.
        hideLoading();
        showToast(errorString + "", ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * 显示加载中对话
     */
    private void showLoading() {
        // The first call creates the dialog through LoadingDialogManager and makes it
        // non-cancelable, both by back and by touching outside, so the user cannot dismiss it
        // while a request is running.
        if (null == progressDialog) {
            progressDialog = LoadingDialogManager.getInstance(
                    getHostActivity()).showLoading(true,
                    getResources().getString(R.string.api_common_request_tip));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 隐藏加载中提示对话框
     */
    final void hideLoading() {
        // Dismisses both this fragment's dialog reference and whatever LoadingDialogManager is
        // showing for the host activity.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LoadingDialogManager.getInstance(getHostActivity()).dismissLoading();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, matching the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

/*
 * Wallet screen showing the signed-in user's diamond balance, a recharge banner carousel and a
 * recharge tip, with buttons leading to recharge and recharge history. It registers with EventBus
 * in onCreate and unregisters in onDestroy. It binds its key on the shared RechargeBannerModel so
 * that keyed events such as LoadBannerCompletedEvent can be matched to it. onCreateView finds the
 * views, starts the banner and tip loads and sizes the banner, then paints the balance and any
 * banners the model already holds. showBanners rebuilds the pager only when the model's list
 * differs from the list on screen.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.imageadapter.BannerPagerAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadBannerCompletedEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.RechargeBannerModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.RechargeTipData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.banner.BannerView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.widget.autoscrollviewpager.AutoScrollViewPager;
import com.lorrorex.courser.view.widget.viewpagerindicator.IconPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 钱包页面
 * 
 * 
 */
public class MyWalletFragment extends BaseFragment implements View.OnClickListener {

    private HeadBar headBar;
    private TextView rechargeMoneyText;
    private View rechargeMoneyButton,rechargeHistoryButton;
    private AutoScrollViewPager bannerViewPager;
    private BannerPagerAdapter bannerAdapter;
    private IconPageIndicator bannerIndicator;
    /**
     * Built with a reference to this fragment and attached to the head bar in onCreateView.
     */
    private HeadBar.HeadBarClickListener headBarListener = new MyWalletHeadBarListener(this);
    /**
     * The banner list currently on screen. It is null until showBanners first runs and is compared
     * with the model's list to decide whether to rebuild the pager.
     */
    private List<Banner> banners;
    private BannerView bannerView;
    private ImageView defaultBannerBg;
    private View bannerPagerContainer;
    private View bannerContainer;
    private TextView rechargeHistoryTip;
    // 是否显示返回按钮，true则显示

    private boolean showBackButton = false;

    public MyWalletFragment() {

    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so the flag passed
     * here holds only for instances created in code; re-created ones keep false.
     */
    @SuppressLint("ValidFragment")
    public MyWalletFragment(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before onCreateView lets events posted while the view is built reach this
        // fragment.
        EventBus.getDefault().register(this);
        bindEventKey();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(SignInUser.getInstance().isSignIn()) {
    		if(rechargeMoneyText!=null) {
    			rechargeMoneyText.setText(String.valueOf(SignInUser.getInstance().getUserWalletDiamondNum()));
    		}
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_mywallet_main_fragment, container, false);
        headBar = (HeadBar) v.findViewById(R.id.fragment_headbar);
        headBar.setOnHeadBarClickListener(headBarListener);

        if (showBackButton) {
            headBar.setLeftButtonType(HeadBar.BUTTON_BACK);
        }

        // initViews must run first because refreshBalance writes to rechargeMoneyText, which
        // initViews looks up.
        initViews(v);
        refreshBalance();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // restart auto scroll
        if (banners != null && banners.size() > 1) {
            // Only a carousel of two or more banners scrolls, using the same 2500 interval as
            // showBanners; a single banner stays still.
            bannerViewPager.startAutoScroll(2500);
        }
    }

    @Override
    public void onStop() {
        // stop auto scroll
        if (banners != null && banners.size() > 1) {
            // Stops scrolling before super.onStop, mirroring the start in onStart, so the pager
            // does not page while the fragment is stopped.
            bannerViewPager.stopAutoScroll();
        }

        super.onStop();
    }

    private void bindEventKey() {
        // Gives the singleton model this fragment's key, which the keyed event handlers compare
        // against.
        RechargeBannerModel.getInstance().setEventKey(getEventKey());
    }

    protected String getEventKey() {
        return MyWalletFragment.class.getSimpleName();
    }

    private void initViews(View v) {
        rechargeMoneyText = (TextView) v.findViewById(R.id.recharge_money_text);
        rechargeMoneyButton = v.findViewById(R.id.recharge_money_btn);
        rechargeHistoryButton = v.findViewById(R.id.recharge_money_history_btn);
        rechargeMoneyButton.setOnClickListener(this);
        rechargeHistoryButton.setOnClickListener(this);
        bannerContainer = v.findViewById(R.id.banner_container);
        bannerViewPager = (AutoScrollViewPager)v.findViewById(R.id.banner_view_pager);
        bannerIndicator = (IconPageIndicator)v.findViewById(R.id.banner_indicator);
        defaultBannerBg = (ImageView)v.findViewById(R.id.top_default_bannerbar_bg);
        bannerPagerContainer = v.findViewById(R.id.banner_pager_container);
        rechargeHistoryTip = (TextView)v.findViewById(R.id.recharge_money_history_tip);
        defaultBannerBg.setOnClickListener(this);
        
        // The banner load is skipped when offline or signed out, and the tip load is skipped when
        // offline.
        loadBannerData();
        loadRechargeTip();
        adjustBannerHeight();
    }

    private void refreshBalance() {
    	// Unlike onResume, this writes the balance without checking sign-in state, then shows
    	// whatever banners the model already holds.
    	rechargeMoneyText.setText(""+SignInUser.getInstance().getUserWalletDiamondNum());
        showBanners();
    }

    private void adjustBannerHeight() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // Height is 0.30555555 of the display width, truncated by the int cast; a 1080-pixel-wide
        // display gives about 330 pixels.
        float height = width * 0.30555555f;
        ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
        lp.height = (int)height;
        bannerContainer.setLayoutParams(lp);
    }

    @Override
    protected void refreshData() {

    }

    public void onEvent(RefreshDataEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {

            // restart auto scroll
            if (banners != null && banners.size() > 1) {
                // A keyed refresh restarts the carousel only when it has more than one banner.
                bannerViewPager.startAutoScroll(2500);
            }

            refreshData();
        }
    }

    public void onEvent(LoadDataCompletedEvent event) {

        if (event != null && !getEventKey().equals(event.getEventKey())) {
            return;
        }
    }

    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {

            // A keyed load error shows NetworkNotAvailable when offline and the generic Error
            // state otherwise.
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                showError(ErrorViewState.NetworkNotAvailable);
            } else {
                showError(ErrorViewState.Error);
            }
        }

    }

    public void onEvent(LoadBannerCompletedEvent event) {
        if (event == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }

        if (event.isSuccess) {
            // Continues only for a successful load whose response is missing or gets false from
            // ResponseHandler.handleStatus; the default placeholder image is then hidden.
            if (event.bannerData == null || !ResponseHandler.handleStatus(getActivity(), event.bannerData.getStatus(), event.bannerData.getErrorInfo())) {
                defaultBannerBg.setVisibility(View.GONE);

                // A cache result never replaces banners already on screen; any other result goes
                // through showBanners.
                if (banners != null && banners.size()>0 
                		&& event.type == LoadDataType.LoadFromCache) {
                    return;
                }

                showBanners();
            }

        }
    }

    public void onEvent(UserProfileEvent event) {
        if (event != null) {
        	rechargeMoneyText.setText(String.valueOf(SignInUser.getInstance().getUserWalletDiamondNum()));
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            // Banner loads need a signed-in user, so a sign-in retries them and repaints the
            // balance.
            loadBannerData();
            
            if(SignInUser.getInstance().isSignIn()) {
            	rechargeMoneyText.setText(String.valueOf(SignInUser.getInstance().getUserWalletDiamondNum()));
            }
        }
    }


    public void stopAutoScroll() {
        bannerViewPager.stopAutoScroll();
    }

    /**
     * load banner data
     * 
     */
    protected void loadBannerData() {
        if (NetworkUtils.isConnected(CourserApplication.getAppContext()) && SignInUser.getInstance().isSignIn()) {
            RechargeBannerModel.getInstance().loadBannerData();
        }
    }

    /**
     * Show banners
     * 
     */
    private void showBanners() {
        // This local list shadows the field; this.banners stays the on-screen list until the end
        // of the method.
        List<Banner> banners = RechargeBannerModel.getInstance().getBanners();

        boolean bUpdate = false;

        // The first call always rebuilds, even with a null or empty list. Later calls rebuild only
        // when AppUtils.compare reports the lists differ.
        if (this.banners == null) {
            bUpdate = true;
            this.banners = banners;
        } else {
            if (!AppUtils.compare(this.banners, banners)) {
                bUpdate = true;
            }
        }

        if (bUpdate) {

            if (banners != null && banners.size() > 0) {
                bannerContainer.setVisibility(View.VISIBLE);
                bannerPagerContainer.setVisibility(View.VISIBLE);
                bannerAdapter = new BannerPagerAdapter(getHostActivity(), banners);

                // The size here is at least 1, so this branch means exactly one banner: a plain
                // pager with no indicator and no scrolling.
                if (banners.size() <= 1) {
                    bannerViewPager.setAdapter(bannerAdapter);
                    bannerIndicator.setVisibility(View.GONE);
                } else {
                    
                    // Two or more banners get a looping adapter, an indicator bound to the pager,
                    // a duration factor of 4 and auto-scroll at 2500.
                    bannerAdapter.setLooping(true);

                    bannerViewPager.setAdapter(bannerAdapter);
                    
                    bannerIndicator.setVisibility(View.VISIBLE);
                    bannerIndicator.setViewPager(bannerViewPager);
                    
                    bannerViewPager.setAutoScrollDurationFactor(4);
                    bannerViewPager.startAutoScroll(2500);
                }
            } else {
                // INVISIBLE keeps the container's layout space, so views below do not shift when
                // there are no banners.
                bannerContainer.setVisibility(View.INVISIBLE);
            }

            // Recorded after rebuilding so the next call compares against what is now displayed.
            this.banners = banners;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_default_bannerbar_bg:
                // Tapping the placeholder image retries the banner load.
                loadBannerData();
                break;
            case R.id.recharge_money_btn: 
                /**充值*/
            	
				Boolean isprod = OnlineConfig.getInstance()
						.getBooleanOnlineValue(
								getContext(),
								OnlineConfig.getInstance().DEV
										+ OnlineConfig.getInstance().UPDATESYSTEM,
								true);		  
				// isprod is false only when the remote DEV plus UPDATESYSTEM flag says so, with
				// true as the default. Recharge is then blocked with a "system adjusting" toast
				// before any sign-in check.
				if(!isprod){
					ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
					return;
				}
					
            	
                // Signed-in users go to recharge and an analytics event is logged; others are sent
                // to login.
                if (SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openRechargePay(getHostActivity());
                    CourserApplication.getAnalytics().onEvent("RechargeOne");
                } else {
                    PageNavigator.openLoginFromRegister(getHostActivity());
                }
                break;
            case R.id.recharge_money_history_btn: 
                /**充值历史*/
            	
                if (SignInUser.getInstance().isSignIn()) {
					// Recharge history has no remote gate, only the sign-in check.
					PageNavigator.openWalletRechargeHistory(getHostActivity());
					CourserApplication.getAnalytics().onEvent("RechargeHistory");
                } else {
					PageNavigator.openLoginFromRegister(getHostActivity());
                }
            	
                break;
        }
    }
    
    void showRechargeTip(RechargeTipData rechargeTipData) {
    	rechargeHistoryTip.setText(rechargeTipData.getRechargeTip());
    }

    final void onRechargeTipError() {
    }

    /**
     * load recharge tip
     * 
     */
    private void loadRechargeTip() {
        // When offline no request is made and the tip view keeps its current text.
        if (NetworkUtils.isConnected(getActivity())) {
            String requestUrl = ApiUrls.rechargeTipUrl;
            // rechargeTipUrl is a format string filled with the current session id.
            requestUrl = String.format(requestUrl, SignInUser.getInstance().getSessionId());
            // The GET response is parsed into RechargeTipData. Success and failure go to listener
            // objects constructed with this fragment.
            GsonRequest<RechargeTipData> request = new GsonRequest<RechargeTipData>(Request.Method.GET, requestUrl, RechargeTipData.class, null, new MyWalletRechargeTipListener(this),
                    new MyWalletErrorListener(this));
            RequestManager.addRequest(request, this);
        }

    }

}

/*
 * Launch screen: onCreate sets up app services and sends a data report until one is recorded, then
 * either forwards a deep-link URI through SchemeFactory, finishes at once when brought to front,
 * or shows the cached cover image while a delayed SplashDelayRunnable waits to move on. In the
 * last case it also requests welcome data, and WelcomeDataListener passes successful replies to
 * applyWelcomeData, which stores the cover URL and hold time and swaps the image when the URL has
 * changed. The back key is handed to AppInitializer rather than closing the screen.
 */
package com.lorrorex.courser.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.model.DataReportModel;
import com.lorrorex.courser.model.contact.AuditConfig;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.WelcomeData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.SchemeFactory;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.bootstrap.AppInitializer;

public class SplashActivity extends BaseActivity {
    /**
     * Fallback splash delay in milliseconds, used when the stored delay is zero or negative.
     */
    private static final int DEFAULT_DELAY = 800;
    private int splashDelay = DEFAULT_DELAY;
    /**
     * URL of the cover currently shown; applyWelcomeData compares a new URL against it so the same
     * image is not loaded twice.
     */
    private String coverUrl;
    private ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        EntryCheckHelper.getInstence().getDBEntryInfo();
        OnlineConfigAgent.getInstance().setDebugMode(false);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        // The report is sent only while isDataReported() returns false; its replies go to the
        // splash-specific listeners.
        if(!AppPreferences.getInstance(this).isDataReported()) {
            DataReportModel dataReportModel = new DataReportModel();
            dataReportModel.dataReport(new SplashContractListener(this), new SplashErrorListener(this));
        }
        Intent intent = this.getIntent();
        String action = intent.getScheme();
        Uri uri = intent.getData();
        // A non-null scheme means the activity was opened from a URI: the data URI is forwarded as
        // an EntryItem and the splash finishes without inflating its layout. This path expects
        // getData() to be non-null.
        if (null != action) {
            EntryItem entryItem = new EntryItem();
            entryItem.setForward(uri.toString());
            SchemeFactory.startByForward(this, entryItem);
            finish();
        } else if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }  else {
            setContentView(R.layout.activity_splash);
            // A stored delay of 0 or less, for example -1, falls back to 800 ms.
            splashDelay = AppPreferences.getInstance(getApplicationContext()).getSplashDelay();
            if (splashDelay <= 0) {
                splashDelay = DEFAULT_DELAY;
            }
            coverUrl = AppPreferences.getInstance(this).getCoverUrl();
            // The image and its timer start before the welcome request, so the splash moves on
            // after splashDelay whether or not the request has returned.
            showSplashImage();
            requestWelcomeData();
        }
    }

    /**
     * Queues a GsonRequest for the audit config; AuditConfigListener stores successful results,
     * and null is passed as the error listener, so failures are not handled here.
     */
    private void requestAuditConfig() {
        AuditConfigListener listener = new AuditConfigListener(this);
        GsonRequest request = new GsonRequest(ApiUrls.auditConfigUrl, AuditConfig.class,  listener, null);
        RequestManager.addRequest(request, this);
    }


    private void showSplashImage() {
        AppUtils.getChannel(this);

        splashImage = (ImageView)findViewById(R.id.splash_imageview);

        // The cached cover URL is shown with white as the placeholder colour.
        ImageRender.getInstance().setImage(splashImage, coverUrl, R.color.white);

        Handler handler = new Handler();
        // A Handler created here in onCreate is bound to the main thread's looper, so
        // SplashDelayRunnable runs on the UI thread after splashDelay ms.
        handler.postDelayed(new SplashDelayRunnable(this), splashDelay);
    }

    //请求欢迎页数据
    private void requestWelcomeData() {
        WelcomeDataListener listener = new WelcomeDataListener(this);
        WelcomeDataErrorListener errorListener = new WelcomeDataErrorListener(this);
        GsonRequest<WelcomeData> request = new GsonRequest<WelcomeData>(Request.Method.GET, ApiUrls.welcomeUrl, WelcomeData.class, null, listener, errorListener);
        RequestManager.addRequest(request, this);
    }

    //处理欢迎页数据返回并存储
    void applyWelcomeData(WelcomeData result) {
        if (result != null) {
            // A null cover URL is stored as an empty string, which the check below then skips.
            String coverUrl = result.getWelcomeCoverURL() == null ? "" : result.getWelcomeCoverURL();
            // holdTime is multiplied by 1000 before it is stored, so a reply of 3 is saved as
            // 3000.
            AppPreferences.getInstance(CourserApplication.getAppContext()).setWelcomeHoldTime(result.getHoldTime() * 1000); //设置欢迎页持续时间
            AppPreferences.getInstance(CourserApplication.getAppContext()).setWelcomeCoverUrl(coverUrl);
            //判断欢迎页面是否存活，是否被销毁
            if (this != null && !this.isFinishing()) {
                //判断返回数据的是否合法，地址是否有更改
                if (!TextUtils.isEmpty(coverUrl) && !coverUrl.equals(this.coverUrl)) {
                    // Only a non-empty URL that differs from the one shown triggers a reload; the
                    // new image uses background_color as its placeholder.
                    this.coverUrl = coverUrl;
                    ImageRender.getInstance().setImage(splashImage, coverUrl, R.color.background_color);
                }
            }
        }
    }

     @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is passed to AppInitializer, and any
        // exception from it is printed and ignored.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            try {
                AppInitializer.handleBackKey(getApplicationContext(), SplashActivity.this, 6);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true for every key event marks it consumed, so back and all other keys never
        // reach the default handling.
        return true;
    }
}

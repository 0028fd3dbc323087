/*
 * After the framework's onCreate, xUtils processes this activity's annotations, so subclasses can
 * use injected views once super.onCreate returns.
 */
package com.lorrorex.courser.xutils;

import android.app.Activity;
import android.os.Bundle;

import org.xutils.x;

/**
 * 用 xUtils 注解（@ContentView、@ViewInject、@Event）装配界面的 Activity
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }
}

package com.lorrorex.courser.fragment.shared;

import android.os.Bundle;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

/**
 * Base for fragments whose content comes from models that post their results on the EventBus.
 * The fragment is registered from onCreate to onDestroy, so subclasses only declare their
 * onEvent methods.
 */
public class ModelBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 添加错误视图
     */
    protected void initErrorView(ViewGroup container) {
        addErrorView(container);
    }
}

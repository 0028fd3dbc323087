/*
 * Menu screen with four feedback categories. Each click logs an analytics event and opens the help
 * feedback page for that category through PageNavigator.
 */
package com.lorrorex.courser.fragment.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.view.PageNavigator;

public class HelpFeedBackMenuFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_help_feed_back_menu, container, false);
        bindClickListeners(rootView);
        return rootView;
    }

    /**
     * The fragment itself is the click listener for all four entries, so onClick tells them apart
     * by view id.
     */
    private void bindClickListeners (View rootView) {
        rootView.findViewById(R.id.help_feed_back_media).setOnClickListener(this);
        rootView.findViewById(R.id.help_feed_back_live).setOnClickListener(this);
        rootView.findViewById(R.id.help_feed_back_commodity).setOnClickListener(this);
        rootView.findViewById(R.id.help_feed_back_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every branch passes an empty string and -1 after the type. Only the analytics event name
        // and the HelpFeedBackFragment type constant differ between entries. Unknown ids do
        // nothing.
        switch (view.getId()) {
            case R.id.help_feed_back_media:
                CourserApplication.getAnalytics().onEvent("Video");
                PageNavigator.openHelpFeedback(getHostActivity(), HelpFeedBackFragment.TYPE_MEDIA, "", -1);
                break;
            case R.id.help_feed_back_live:
                CourserApplication.getAnalytics().onEvent("Live");
                PageNavigator.openHelpFeedback(getHostActivity(), HelpFeedBackFragment.TYPE_LIVE, "", -1);
                break;
            case R.id.help_feed_back_commodity:
                CourserApplication.getAnalytics().onEvent("Goods");
                PageNavigator.openHelpFeedback(getHostActivity(), HelpFeedBackFragment.TYPE_GOODS, "", -1);
                break;
            case R.id.help_feed_back_other:
                CourserApplication.getAnalytics().onEvent("Other");
                PageNavigator.openHelpFeedback(getHostActivity(), HelpFeedBackFragment.TYPE_OTHER, "", -1);
                break;
        }
    }
}

/*
 * Routes head bar taps: the menu button opens the main activity's menu through its static
 * instance, and the left or back button finishes the host activity. Other buttons do nothing.
 */
package com.lorrorex.courser.fragment.task;

import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.view.shared.HeadBar;

class TaskHeadBarListener implements HeadBar.HeadBarClickListener {
    final MyTaskFragment fragment;

    TaskHeadBarListener(MyTaskFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Menu:
                MainActivity.instance.onMenuShown();
                break;
            case Left:
            case Back:
                fragment.getHostActivity().finish();
                break;

            default:
                break;
        }
    }
}

/*
 * Finishes the host activity when the head bar reports Left or Back; other buttons do nothing.
 */
package com.lorrorex.courser.fragment.studycenter;

import com.lorrorex.courser.view.shared.HeadBar;

class IncompleteLessonsHeadBarListener implements HeadBar.HeadBarClickListener {
    final MyIncompleteLessonsFragment fragment;

    IncompleteLessonsHeadBarListener(MyIncompleteLessonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            // Left shares the Back branch by falling through, so both buttons close the screen.
            case Left:
            case Back:
                fragment.getHostActivity().finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Closes the invitation fragment's host activity on click; when the fragment is detached and has
 * no activity, the click does nothing.
 */
package com.lorrorex.courser.fragment.invitation;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final InvitationMainFragment fragment;

    BackClickListener(InvitationMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}

/*
 * Opens a profile dialog for the tapped fan. The dialog is chosen by which of the two fragment
 * kinds built the listener.
 */
package com.lorrorex.courser.fragment.teacher;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.DialogUtils;

/**
 * A tapped fan shows the fan's profile: on the teacher's own role page the dialog also offers the
 * teacher's actions on that fan.
 */
class FansItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Exactly one of these two fields is non-null, depending on which constructor ran. onItemClick
     * tests roleFragment to pick the role dialog or the detail dialog.
     */
    final TeacherFansListFragment fansFragment;
    final TeacherRoleFansListFragment roleFragment;

    FansItemClickListener(TeacherFansListFragment fragment) {
        this.fansFragment = fragment;
        this.roleFragment = null;
    }

    FansItemClickListener(TeacherRoleFansListFragment fragment) {
        this.fansFragment = null;
        this.roleFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Items that are not a UserProfile are ignored, and so is a null item, because instanceof
        // is false for null.
        if (!(item instanceof UserProfile)) {
            return;
        }
        // The role page gets its own dialog; otherwise the detail dialog is used with the fans
        // fragment's host activity.
        if (roleFragment != null) {
            DialogUtils.dialogFansProfileInTeacherRole(roleFragment.getHostActivity(), (UserProfile) item);
        } else {
            DialogUtils.dialogFansProfileInTeacherDetail(fansFragment.getHostActivity(), (UserProfile) item);
        }
    }
}

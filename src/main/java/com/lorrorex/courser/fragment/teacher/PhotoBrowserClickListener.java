/*
 * Dispatches clicks on the photo browser's edit and delete buttons: edit opens the upload editor
 * for the current photo, delete shows a confirmation dialog whose listener later reaches the
 * fragment through this object.
 */
package com.lorrorex.courser.fragment.teacher;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

class PhotoBrowserClickListener implements View.OnClickListener {
    final TeacherPhotoBrowserFragment fragment;

    PhotoBrowserClickListener(TeacherPhotoBrowserFragment teacherPhotoBrowserFragment) {
        fragment = teacherPhotoBrowserFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_browser_edit_btn_container:
                if (fragment.currentPhoto != null) {
                    // The URL is passed as null when the current photo has no image object, so the
                    // editor still receives the id and note.
                    PageNavigator.openUploadPhotoEdit(fragment.getHostActivity(), fragment.currentPhoto.photo_id,
                            (fragment.currentPhoto.photo != null ? fragment.currentPhoto.photo.url : null), fragment.currentPhoto.note);
                }
                break;
            case R.id.photo_browser_delete_btn_container:
                CustomDialog dialog = DialogUtils.dialogMessage(fragment.getHostActivity(), fragment.getHostActivity().getString(
                        R.string.user_photos_delete_dialog_content), null,
                        new PhotoDeleteDialogListener(this));
                // Back and outside touches cannot close the dialog, so it ends only through its
                // buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            default:
                break;
        }
    }
}

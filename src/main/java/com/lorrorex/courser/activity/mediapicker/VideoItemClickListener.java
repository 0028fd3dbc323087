/*
 * Handles a grid tap. It rejects videos over the size limit with a toast; otherwise it posts the
 * chosen VideoBean on EventBus under the key "MediaPickerActivitypick" and closes the picker.
 */
package com.lorrorex.courser.activity.mediapicker;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.bean.VideoSelectEvent;
import com.lorrorex.courser.model.contact.VideoBean;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final MediaPickerActivity activity;

    VideoItemClickListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The limit is 300 * 1024 * 1024 = 314,572,800 bytes, compared against getDownfilesize.
        if (activity.videos.get(position).getDownfilesize() > 300 * 1024 * 1024) {
            ToastManager.getInstance().showToast(activity, "视频不能大于300M哦");
        } else {
            EventBus.getDefault().post(VideoSelectEvent.build(MediaPickerActivity.class.getSimpleName() + "pick", activity.videos.get(position)));
            activity.finish();
        }
    }
}

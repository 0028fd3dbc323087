/*
 * Fills the shared tracking record held by BuryModel with page-open, play and load times.
 * startSentService then packs the collected event lists into that record and starts BuryService to
 * send it. The instance is created lazily and dropped by releaseControl, after which getInstance
 * builds a new one.
 */
package com.lorrorex.courser.business.bury;

import android.content.Context;
import android.content.Intent;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.AppUtils;

public class BuryControl {

    public static BuryControl buryControl = null;

    private Context mContext ;

    private BuryControl(){
        mContext = CourserApplication.getAppContext();
    }

    public static BuryControl getInstance() {
        if (buryControl == null) {
            buryControl = new BuryControl();
        }
        return buryControl;
    }

    public void sentLoadedTime(String time){

        BuryModel.getInstance().getBuryBean().setLoaded_time(time);
    }
    /**
     * Only stores values; nothing is sent until startSentService runs.
     */
    public void sentStartClick(String time,String id,int courseId,String playTime){
        BuryModel.getInstance().getBuryBean().setOpen_page_time(time);
        BuryModel.getInstance().getBuryBean().setUser_id(id);
        BuryModel.getInstance().getBuryBean().setTarget_id(String.valueOf(courseId));
        BuryModel.getInstance().getBuryBean().setPlay_time(playTime);


    }
    public  void  startSentService(){

        // getBuryBean creates the record if needed, which putAllList relies on because it reads
        // the record field directly.
        BuryModel.getInstance().getBuryBean().setNetwork_state(AppUtils.getNetSpeed(mContext));

        BuryModel.getInstance().putAllList();
        Intent startIntent = new Intent(mContext, BuryService.class);
        mContext.startService(startIntent);
    }
    public void releaseControl(){
        buryControl = null;
    }

}

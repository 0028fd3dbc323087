/*
 * Holds one tracking record together with lists of Stop, Caton and Drag records. getBuryBean
 * builds that record once and fills it with device, network and app details. The init methods hand
 * out the event record currently being filled, and the add methods move it into its list.
 * putAllList copies the three lists into the record before sending, and killData discards the
 * instance so the next getInstance starts from scratch.
 */
package com.lorrorex.courser.business.bury;

import android.graphics.Point;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.business.bury.bean.BuryBean;
import com.lorrorex.courser.business.bury.bean.Caton;
import com.lorrorex.courser.business.bury.bean.Drag;
import com.lorrorex.courser.business.bury.bean.Stop;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BuryModel {

    public static volatile BuryModel mBuryModel;

    private BuryBean mBuryBean;

    /**
     * The record currently being filled for each event kind; it is set to null once added to its
     * list.
     */
    private Stop mStop = new Stop();
    private Caton mCaton = new Caton();
    private Drag mDrag = new Drag();




    private List<Stop> stopList;
    private List<Caton> catonList;
    private List<Drag> dragList;

    private BuryModel(){

    }
    public static BuryModel getInstance(){
        if (mBuryModel == null)
            mBuryModel = new BuryModel();
        return mBuryModel;
    }

    public BuryBean getBuryBean(){
        if (mBuryBean == null) {
            mBuryBean = new BuryBean();
            Point point = DeviceUtils.getRealScreenSize(CourserApplication.getAppContext());
            Random random = new Random();
            mBuryBean.setBasis_type("1");
            // The unique index joins the device id, the current time and a random number from 0 to
            // 1999 as text, so two records built at the same instant will likely still differ.
            mBuryBean.setUnique_index(DeviceUtils.getDeviceId(CourserApplication.getAppContext())+ DateTimeUtils.getCurrentTime()+random.nextInt(2000));
            mBuryBean.setClient("gk");
            mBuryBean.setTel_system("Android-"+AppUtils.getMobileID());
            mBuryBean.setTel_type(AppUtils.getMobileBrand()); // TEL_TYPE x86 ... 看要不要跟返回的类型统一
            mBuryBean.setTel_version(AppUtils.getMobileType());
            mBuryBean.setDevice_id(AppUtils.getAndroidDeviceId(CourserApplication.getAppContext()));
            mBuryBean.setManufacturers(AppUtils.getManufacturer());
            mBuryBean.setSys_version(AppUtils.getMobileVersion());
            mBuryBean.setCore_version(DeviceUtils.getKernelVersion());
            // Stored as width*height, e.g. 1080*1920.
            mBuryBean.setScreen_resolution(point.x +"*"+point.y);
            mBuryBean.setCpu_version(DeviceUtils.getDeviceCPU());
            mBuryBean.setMemory_capacity(DeviceUtils.getTotalRam(CourserApplication.getAppContext()));

            mBuryBean.setLocal_ip(DeviceUtils.getLocalIpAddress());
            mBuryBean.setGateway_ip(DeviceUtils.getIpAddress(CourserApplication.getAppContext()));
            mBuryBean.setDns_ip(DeviceUtils.getDNS(CourserApplication.getAppContext()));


            mBuryBean.setApp_name(AppUtils.getAppName(CourserApplication.getAppContext()));
            mBuryBean.setApp_version(AppUtils.getVersionName(CourserApplication.getAppContext()));

        }
        return  mBuryBean;
    }

    /**
     * Returns the record in progress, making a new one if addStop has just handed the last one
     * over; initDrag and initCaton work the same way.
     */
    public Stop initStop(){
        if (mStop == null)
            mStop = new Stop();
        return mStop;

    }
    public Drag initDrag(){
        if (mDrag == null)
            mDrag = new Drag();
        return mDrag;

    }
    public Caton initCaton(){
        if (mCaton == null)
            mCaton = new Caton();
        return mCaton;

    }



    /**
     * Appends the current record and clears it, so initStop must be called before the next record
     * is filled.
     */
    public void addStop(){
        if (stopList == null)
            stopList = new ArrayList<>();
        stopList.add(mStop);
        mStop = null;
    }
    public void addCaton(){
            if (catonList == null)
                catonList = new ArrayList<>();
            catonList.add(mCaton);
            mCaton = null;
    }
    public void addDrag(){
        if (dragList == null)
            dragList = new ArrayList<>();
        dragList.add(mDrag);
        mDrag = null;
    }

    /**
     * Needs getBuryBean to have run first; a list that never got an entry is passed on as null.
     */
    public void putAllList(){

        mBuryBean.setStop_list(stopList);
        mBuryBean.setCaton_list(catonList);
        mBuryBean.setDrag_list(dragList);

    }
    /**
     * Clearing the static instance means the next getInstance builds a fresh model, which drops
     * these lists as well.
     */
    public void killData(){

        mBuryModel = null;
      mDrag=   null;
      mCaton=  null;
      mStop=   null;
      mBuryBean=   null;
    }


}

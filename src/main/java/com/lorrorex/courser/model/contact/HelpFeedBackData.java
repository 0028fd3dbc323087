/*
 * Collects key-value parameters for a feedback submission. On construction it fills one HashMap
 * with client, device, system, network and app details, and callers then add their own entries.
 * Values added one at a time are also recorded in a key list, so clearValue can strip them while
 * the device details stay. getMap hands out the live map itself, so the caller sees every later
 * put or removal. getInstance keeps one lazily created object, though the public constructor can
 * still make others.
 */
package com.lorrorex.courser.model.contact;

import android.content.Context;
import android.graphics.Point;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpFeedBackData {

    /**
     * Public key names for entries a caller supplies through putSingleParame or putAllParame;
     * getData writes none of these keys.
     */
    public static String SID = "sid";
    public static String UNIQUE_INDEX = "unique_index";
    public static String BASIS_TYPE = "basis_type";
    public static String BASIS_TAG_IDS = "basis_tag_ids";
    public static String CONTENT_LIST = "content_list";
    public static String DETAIL = "detail";
    public static String TARGET_ID = "target_id";
    public static String TARGET_NAME = "target_name";
    public static String MOBILE = "mobile";
    public static String QQ = "qq";
    public static String IMAGE = "image";
    public static String USER_ID = "user_id";
    public static String DISCOVER_TIME = "discover_time";


    private static HelpFeedBackData instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards. The device data
     * in it is gathered once, when it is created.
     */
    public final static HelpFeedBackData getInstance()
    {
        if(instance == null)
        {
            instance = new HelpFeedBackData();
        }

        return instance;

    }
    /**********客户端相关**************/
    private final String BASIS_SAVE_TYPE = "basis_save_type";
    private final String CLIENT = "client";

    /********移动设备信息*********/
    private final String TEL_SYSTEM = "tel_system";
    private final String TEL_TYPE = "tel_type";
    private final String TEL_VERSION = "tel_version";
    private final String DEVICE_ID = "device_id";
    private final String MANUFACTURERS = "manufacturers";

    /******系统信息**********/
    private final String SYS_VERSION = "sys_version";
    private final String CORE_VERSION = "core_version";
    private final String SCREEN_RESOLUTION = "screen_resolution";
    private final String CPU_VERSION = "cpu_version";
    private final String MEMORY_CAPACITY = "memory_capacity";

    /********网络相关**********/
    private final String NETWORK_STATE = "network_state";
    private final String LOCAL_IP = "local_ip";
    private final String GATEWAY_IP = "gateway_ip";
    private final String DNS_IP = "dns_ip";
    /********app信息********/
    private final String APP_NAME = "app_name";
    private final String APP_VERSION = "app_version";
    /*****访问页面信息******/
    private final String PAGE_ID = "page_id";
    private final String RESOURCE_TYPE = "resource_type";
    private final String RESOURCE_URI = "resource_uri";
    private final String RESOURCE_IP = "resource_ip";
    private final String EXPANSION = "expansion";
    HashMap<String,String> mMap = null;
    private List<String> saveKEY = null;//临时存储需要每次变化的KEY
    private Context mContext ;

    public HelpFeedBackData() {
        mMap = new HashMap<>();
        saveKEY = new ArrayList<>();
        // The context must be set before getData runs, because several DeviceUtils and AppUtils
        // calls there take it.
        mContext = CourserApplication.getAppContext();
        getData();
    }

    /**
     * 添加全部参数
     * @param map
     */
    public void putAllParame(HashMap<String,String> map)
    {
        // Keys added here are not recorded in saveKEY, so clearValue leaves them in the map.
        mMap.putAll(map);
    }

    /**
     * 添加单个参数
     * @param key
     * @param value
     */
    public void putSingleParame(String key,String value)
    {
        // A repeated key overwrites the value and is recorded again; removing it twice in
        // clearValue does no harm.
        mMap.put(key, value);
        saveKEY.add(key);
    }

    /**
     * Removes every key recorded by putSingleParame, while device entries and putAllParame keys
     * remain. The recorded key list is left as it is, so a later call removes those same keys
     * again.
     */
    public void clearValue(){
        for(int i =0;i<saveKEY.size();i++){
            mMap.remove(saveKEY.get(i));
        }
    }

    public HashMap<String,String> getMap()
    {
        return mMap;
    }

    /**
     * 获取设备信息
     */
    private void getData() {
        // Screen size is read first because it feeds the resolution entry, written as
        // width*height, for example 1080*1920.
        Point point = DeviceUtils.getRealScreenSize(mContext);
        mMap.put(BASIS_SAVE_TYPE,"0");
        // Client code sent with each feedback; HelpFeedBackTypeTagModel passes the same "gk" in
        // its request URL.
        mMap.put(CLIENT,"gk");
        mMap.put(TEL_SYSTEM,"Android-"+AppUtils.getMobileID());
        mMap.put(TEL_TYPE,AppUtils.getMobileBrand());
        mMap.put(TEL_VERSION,AppUtils.getMobileType());
        mMap.put(DEVICE_ID,AppUtils.getAndroidDeviceId(mContext));
        mMap.put(MANUFACTURERS,AppUtils.getManufacturer());
        mMap.put(SYS_VERSION,AppUtils.getMobileVersion());
        mMap.put(CORE_VERSION,DeviceUtils.getKernelVersion());
        mMap.put(SCREEN_RESOLUTION,point.x+"*"+point.y);
        mMap.put(CPU_VERSION,DeviceUtils.getDeviceCPU());
        mMap.put(MEMORY_CAPACITY,DeviceUtils.getTotalRam(mContext));
        mMap.put(LOCAL_IP,DeviceUtils.getLocalIpAddress());
        mMap.put(GATEWAY_IP,DeviceUtils.getIpAddress(mContext));
        mMap.put(DNS_IP,DeviceUtils.getDNS(mContext));
        mMap.put(APP_NAME,AppUtils.getAppName(mContext));
        mMap.put(APP_VERSION,AppUtils.getVersionName(mContext));
    }

}

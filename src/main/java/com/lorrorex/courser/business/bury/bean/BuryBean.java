/*
 * JSON payload for the play tracking report, written by Gson from the public fields, so each field
 * name as it stands is the key the server receives and renaming a field changes the wire format.
 * It holds device, network, app and timing details, all as strings, plus three lists of Caton,
 * Drag and Stop records. With the default Gson used by BuryService, any field left null is left
 * out of the JSON rather than sent as null. Setters only assign; none validates, trims or formats
 * its argument, so any number must be turned into a string by the caller before it is set.
 */
package com.lorrorex.courser.business.bury.bean;

import java.util.List;

public class BuryBean {
    public String app_name;
    public String app_version;
    public String basis_type;
    public List<Caton> caton_list;
    public String client;
    public String core_version;
    public String cpu_version;
    public String device_id;
    public String dns_ip;
    public List<Drag> drag_list;
    public String gateway_ip;
    /**
     * Time values here are strings like every other field, so their unit and format are fixed by
     * whoever fills the bean, not by this class.
     */
    public String loaded_time;
    public String local_ip;
    public String manufacturers;
    public String memory_capacity;
    public String network_state;
    public String open_page_time;
    public String play_time;
    public String screen_resolution;
    public List<Stop> stop_list;
    public String sys_version;
    public String target_id;
    public String tel_system;
    public String tel_type;
    public String tel_version;
    public String unique_index;
    public String user_id;

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setBasis_type(String basis_type) {
        this.basis_type = basis_type;
    }

    /**
     * Stores the caller's list itself, not a copy; records added to that list after this call are
     * still serialised.
     */
    public void setCaton_list(List<Caton> caton_list) {
        this.caton_list = caton_list;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCore_version(String core_version) {
        this.core_version = core_version;
    }

    public void setCpu_version(String cpu_version) {
        this.cpu_version = cpu_version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDns_ip(String dns_ip) {
        this.dns_ip = dns_ip;
    }

    /**
     * Same reference semantics as setCaton_list: the bean shares the caller's list.
     */
    public void setDrag_list(List<Drag> drag_list) {
        this.drag_list = drag_list;
    }

    public void setGateway_ip(String gateway_ip) {
        this.gateway_ip = gateway_ip;
    }

    public void setLoaded_time(String loaded_time) {
        this.loaded_time = loaded_time;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public void setManufacturers(String manufacturers) {
        this.manufacturers = manufacturers;
    }

    public void setMemory_capacity(String memory_capacity) {
        this.memory_capacity = memory_capacity;
    }

    public void setNetwork_state(String network_state) {
        this.network_state = network_state;
    }

    public void setOpen_page_time(String open_page_time) {
        this.open_page_time = open_page_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public void setScreen_resolution(String screen_resolution) {
        this.screen_resolution = screen_resolution;
    }

    /**
     * Same reference semantics as the other list setters.
     */
    public void setStop_list(List<Stop> stop_list) {
        this.stop_list = stop_list;
    }

    public void setSys_version(String sys_version) {
        this.sys_version = sys_version;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setTel_system(String tel_system) {
        this.tel_system = tel_system;
    }

    public void setTel_type(String tel_type) {
        this.tel_type = tel_type;
    }

    public void setTel_version(String tel_version) {
        this.tel_version = tel_version;
    }

    public void setUnique_index(String unique_index) {
        this.unique_index = unique_index;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

/*
 * Banner list plus its own status, error_info and seccuss values, each read back through a getter.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class BannerData extends DataBase {
    public List<Banner> banners;
    public String error_info;
    public boolean seccuss;
    public int status;

    /**
     * Returns a raw List, so callers must cast its elements to Banner.
     */
    public List getBanners() {
        return banners;
    }

    public String getErrorInfo() {
        return error_info;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSeccuss() {
        return seccuss;
    }
}

/*
 * Binds SimpleDao to the Banner table by returning the helper's Banner Dao. All storage operations
 * come from SimpleDao, since this class defines none.
 */
package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.model.contact.Banner;

import java.sql.SQLException;

/**
 * 首页、充值页横幅的本地缓存
 */
public class BannerDao extends SimpleDao<Banner> {

    public BannerDao(Context context) {
        super(context);
    }

    @Override
    public Dao<Banner, Integer> getDao() throws SQLException {
        return getHelper().getBannerDao();
    }
}

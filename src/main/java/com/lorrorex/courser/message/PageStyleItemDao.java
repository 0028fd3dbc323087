package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.model.contact.PageStyleItem;

import java.sql.SQLException;

/**
 * 页面样式的本地缓存
 */
public class PageStyleItemDao extends SimpleDao<PageStyleItem> {

    public PageStyleItemDao(Context context) {
        super(context);
    }

    @Override
    public Dao<PageStyleItem, Integer> getDao() throws SQLException {
        return getHelper().getPageStyleItemDao();
    }
}

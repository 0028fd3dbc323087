/*
 * Binds SimpleDao to the EntryItem table by returning the helper's EntryItem Dao. All storage
 * operations come from SimpleDao, since this class defines none.
 */
package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.model.contact.EntryItem;

import java.sql.SQLException;

/**
 * 首页入口的本地缓存
 */
public class EntryItemDao extends SimpleDao<EntryItem> {

    public EntryItemDao(Context context) {
        super(context);
    }

    @Override
    public Dao<EntryItem, Integer> getDao() throws SQLException {
        return getHelper().getEntryItemDao();
    }
}

package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.model.contact.SearchHistory;

import java.sql.SQLException;

/**
 * 搜索历史
 */
public class SearchHistoryDao extends SimpleDao<SearchHistory> {

    public SearchHistoryDao(Context context) {
        super(context);
    }

    @Override
    public Dao<SearchHistory, Integer> getDao() throws SQLException {
        return getHelper().getSearchHistoryDao();
    }
}

/*
 * Binds BaseDao, not SimpleDao, to the DownloadInfo table by returning the helper's DownloadInfo
 * Dao. Every other operation is inherited from BaseDao.
 */
package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.bean.DownloadInfo;

import java.sql.SQLException;

/**
 * 下载记录表的 Dao
 */
public class DownloadInfoDao extends BaseDao<DownloadInfo> {

    public DownloadInfoDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DownloadInfo, Integer> getDao() throws SQLException {
        return getHelper().getDownloadInfoDao();
    }
}

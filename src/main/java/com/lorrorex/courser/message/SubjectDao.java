package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.model.contact.Subject;

import java.sql.SQLException;

/**
 * 科目列表的本地缓存
 */
public class SubjectDao extends SimpleDao<Subject> {

    public SubjectDao(Context context) {
        super(context);
    }

    @Override
    public Dao<Subject, Integer> getDao() throws SQLException {
        return getHelper().getSubjectDao();
    }
}

package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.model.contact.TeacherSubject;

import java.sql.SQLException;

/**
 * 老师科目列表的本地缓存
 */
public class TeacherSubjectDao extends SimpleDao<TeacherSubject> {

    public TeacherSubjectDao(Context context) {
        super(context);
    }

    @Override
    public Dao<TeacherSubject, Integer> getDao() throws SQLException {
        return getHelper().getTeacherSubjectDao();
    }
}

/*
 * Binds SimpleDao to the Course table by returning the helper's Course Dao. All storage operations
 * come from SimpleDao, since this class defines none.
 */
package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.model.contact.Course;

import java.sql.SQLException;

/**
 * 首页课程列表的本地缓存
 */
public class CourseDao extends SimpleDao<Course> {

    public CourseDao(Context context) {
        super(context);
    }

    @Override
    public Dao<Course, Integer> getDao() throws SQLException {
        return getHelper().getCourseDao();
    }
}

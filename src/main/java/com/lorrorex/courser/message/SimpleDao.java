package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * 缓存表共用的增删查：在 BaseDao 之上补充插入、更新和按字段、按顺序查询。
 */
abstract class SimpleDao<T> extends BaseDao<T> {

    SimpleDao(Context context) {
        super(context);
    }

    public int insert(T t) throws SQLException {
        return getDao().create(t);
    }

    public int delete(T t) throws SQLException {
        if (t == null) {
            return 0;
        }
        return getDao().delete(t);
    }

    public void save(T t) throws SQLException {
        createOrUpdate(t);
    }

    public void createOrUpdate(T t) throws SQLException {
        if (t != null) {
            getDao().createOrUpdate(t);
        }
    }

    public List<T> findAll() throws SQLException {
        return queryAll();
    }

    public List<T> queryByField(String field, String value) throws SQLException {
        return queryEq(field, value);
    }

    public List<T> queryAllOrderBy(String orderBy, boolean ascending) throws SQLException {
        return getDao().queryBuilder().orderBy(orderBy, ascending).query();
    }

    /** 多个字段同时相等，按 orderBy 排序 */
    public List<T> query(String[] fields, String[] values, String orderBy, boolean ascending) throws SQLException {
        QueryBuilder<T, Integer> builder = getDao().queryBuilder();
        Where<T, Integer> where = builder.where();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                where.and();
            }
            where.eq(fields[i], values[i]);
        }
        if (orderBy != null && orderBy.length() > 0) {
            builder.orderBy(orderBy, ascending);
        }
        return builder.query();
    }
}

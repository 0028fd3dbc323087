/*
 * Generic ORMLite data-access base class. A subclass supplies the entity's Dao through getDao, and
 * each helper here builds its query or delete on that Dao. Multi-field lookups chain equality (or
 * inequality) clauses with AND, optionally add one ORDER BY column, then prepare the statement and
 * run it through query. The constructor fetches the CourserDatabaseHelper once and keeps it in
 * helper, so subclasses can build their Dao from it. Bulk deletes first load the matching rows,
 * then delete that list, and return the count the Dao reports.
 */
package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.TextUtils;

abstract public class BaseDao<T> {

  /**
   * Kept so getHelper can look up the helper lazily.
   */
  protected Context context;
  protected CourserDatabaseHelper helper;

  public BaseDao(Context context) {
    this.context = context;
    // Fetched eagerly so helper is already set by the time a subclass's getDao runs.
    getHelper();
  }

  /**
   * Each subclass returns the Dao for T keyed by an Integer id. Every method below calls this on
   * each use instead of caching the result here.
   */
  abstract public Dao<T, Integer> getDao() throws SQLException;

  public CourserDatabaseHelper getHelper() {
    if (helper == null) {
      // OpenHelperManager returns the same helper instance to every caller and tracks how many
      // callers hold it, so all DAOs share one database helper.
      helper = OpenHelperManager.getHelper(context, CourserDatabaseHelper.class);
    }
    return helper;
  }

  public int create(T t) throws SQLException {
    return getDao().create(t);
  }

  public List<T> query(PreparedQuery<T> preparedQuery) throws SQLException {
    return getDao().query(preparedQuery);
  }

  public List<T> queryEq(String field, String value) throws SQLException {
    return queryByField(field, value, false);
  }


  /**
   * With isLikeQuery true the value goes to SQL LIKE unchanged, so the caller must add wildcards
   * itself; for example, "%java%" matches any value containing java. With false the match is
   * exact.
   */
  public List<T> queryByField(String field, String value, boolean isLikeQuery)
      throws SQLException {
    QueryBuilder<T, Integer> builder = getDao().queryBuilder();
    if (!isLikeQuery) {
      builder.where().eq(field, value);
    } else {
      builder.where().like(field, value);
    }
    PreparedQuery<T> preparedQuery = builder.prepare();
    List<T> list = query(preparedQuery);
    return list;
  }

  public List<T> queryByFields(String[] fields, String[] values) throws SQLException,
      Exception {
    return queryByFieldsOrdered(fields, values, null, true);

  }

  public List<T> queryByFieldsOrdered(String[] fields, String[] values, String ordered,
      boolean isAscending) throws SQLException, Exception {
    // Only fields and values are compared. A mismatch fails with a plain Exception before any SQL
    // is built.
    if (fields.length != values.length) {
      throw new Exception("params size is not equal");
    }
    QueryBuilder<T, Integer> builder = getDao().queryBuilder();
    Where<T, Integer> where = builder.where();
    for (int i = 0; i < fields.length; i++) {
      // The first clause is added bare and each later one is joined with and(). For example,
      // fields {"userId","status"} with values {"7","3"} yields WHERE userId = '7' AND status =
      // '3'.
      if (i == 0) {
        where.eq(fields[i], values[i]);
      } else {
        where.and().eq(fields[i], values[i]);
      }
    }
    // A null or empty ordered skips sorting, so row order is left to SQLite.
    if (!TextUtils.isEmpty(ordered)) {
      builder.orderBy(ordered, isAscending);
    }
    PreparedQuery<T> preparedQuery = builder.prepare();
    List<T> list = query(preparedQuery);
    return list;
  }

public List<T> queryOrdered(String ordered, boolean isAscending) throws SQLException, Exception {
    QueryBuilder<T, Integer> builder = getDao().queryBuilder();
    if (!TextUtils.isEmpty(ordered)) {
      builder.orderBy(ordered, isAscending);
    }
    PreparedQuery<T> preparedQuery = builder.prepare();
    List<T> list = query(preparedQuery);
    return list;
  }

/**
 * Works like queryByFieldsOrdered, but equalsToOps[i] picks eq (true) or ne (false) for fields[i].
 * equalsToOps is read by index with no length check, so it needs at least fields.length entries or
 * an ArrayIndexOutOfBoundsException is thrown.
 */
public List<T> queryByFieldsWithOps(String[] fields, boolean[] equalsToOps, String[] values, String ordered,
								  boolean isAscending) throws SQLException, Exception {
	if (fields.length != values.length) {
	  throw new Exception("params size is not equal");
	}
	QueryBuilder<T, Integer> builder = getDao().queryBuilder();
	Where<T, Integer> where = builder.where();
	for (int i = 0; i < fields.length; i++) {
	  if (i == 0) {
		if(equalsToOps[i]){
		where.eq(fields[i], values[i]);
		} else {
			where.ne(fields[i], values[i]);
		}
	  } else {
		if(equalsToOps[i]){
		where.and().eq(fields[i], values[i]);
		} else {
			where.and().ne(fields[i], values[i]);
		}
	  }
	}
	if (!TextUtils.isEmpty(ordered)) {
	  builder.orderBy(ordered, isAscending);
	}
	PreparedQuery<T> preparedQuery = builder.prepare();
	List<T> list = query(preparedQuery);
	return list;
  }

  public List<T> queryAll() throws SQLException {
    return getDao().queryForAll();
  }

  /**
   * Returns only the first exact match, or null when nothing matches.
   */
  public T queryFirst(String field, String value) throws SQLException {
    List<T> list = queryEq(field, value);
    if (list != null && !list.isEmpty()) {
      return list.get(0);
    }
    return null;
  }

  public int deleteAll() throws SQLException {
    // Rows are loaded and then deleted as a list, so the result is the number removed. An empty
    // table returns 0 without calling delete.
    List<T> list = queryAll();
    if (list != null && !list.isEmpty()) {
      return deleteList(list);
    }
    return 0;
  }

  public int deletePrepared(PreparedDelete<T> preparedDelete) throws SQLException {
    return getDao().delete(preparedDelete);
  }

  public int delete(T t) throws SQLException {
    return getDao().delete(t);
  }

  public int deleteList(List<T> list) throws SQLException {
    return getDao().delete(list);
  }

  public int deleteByFields(String[] fields, String[] values) throws SQLException,
      Exception {
    // Rows are matched with the same AND-ed equality as queryByFields. The Exception for unequal
    // array lengths passes through to the caller.
    List<T> list = queryByFields(fields, values);
    if (list != null && !list.isEmpty()) {
      return deleteList(list);
    }
    return 0;
  }

  public int deleteByField(String field, String value) throws SQLException, Exception {
    // Only the first row matching field = value is deleted, so the result is at most 1 even when
    // several rows match.
    T t = queryFirst(field, value);
    if (t != null) {
      return delete(t);
    }
    return 0;
  }

  public int update(T t) throws SQLException {
    return getDao().update(t);
  }

  public boolean isTableExists() throws SQLException {
    return getDao().isTableExists();
  }

  public long count() throws SQLException {
    return getDao().countOf();
  }
  
  /**
   * Clauses follow the map's key iteration order. An empty map adds no WHERE and returns every
   * row, and seekMap must be non-null.
   */
  public List<T> queryByMap(Map<String, Object> seekMap) throws SQLException{
  	QueryBuilder<T, Integer> builder = getDao().queryBuilder();

		if(!seekMap.isEmpty()){
			Where<T, Integer> where = builder.where();	
			
			Set<String> sets = seekMap.keySet();
			ArrayList<String> arr = new ArrayList<String>();
			arr.addAll(sets);
			
			for(int i=0; i<arr.size(); i++){
				if(i == 0){
					where.eq(arr.get(i), seekMap.get(arr.get(i)));
				}else{
					where.and().eq(arr.get(i), seekMap.get(arr.get(i)));
				}
			}
		}	
  	
  	PreparedQuery<T> preparedQuery = builder.prepare();
    List<T> list = query(preparedQuery);
    return list;
  }
  
  
  
	/**
	 * Adds equality clauses, then strictly-greater clauses, then strictly-less clauses, joining
	 * them all with AND. All three maps must be non-null, and when all three are empty every row
	 * is returned.
	 */
	public List<T> queryByRanges(Map<String, Object> equalsMap,
			Map<String, Object> greaterThanMap, Map<String, Object> lessThanMap )
			throws SQLException {
		QueryBuilder<T, Integer> builder = getDao().queryBuilder();
		if (equalsMap.isEmpty() && greaterThanMap.isEmpty() && lessThanMap.isEmpty()) {
			return query(builder.prepare());
		}
		Where<T, Integer> where = builder.where();
		if (!equalsMap.isEmpty()) {
			Set<String> sets = equalsMap.keySet();
			ArrayList<String> arr = new ArrayList<String>();
			arr.addAll(sets);
			for (int i = 0; i < arr.size(); i++) {
				if (i == 0) {
					where.eq(arr.get(i), equalsMap.get(arr.get(i)));
				} else {
					where.and().eq(arr.get(i), equalsMap.get(arr.get(i)));
				}
			}
		}

		if (!greaterThanMap.isEmpty()) {
			Set<String> greaterThanSets = greaterThanMap.keySet();
			ArrayList<String> greaterThanArr = new ArrayList<String>();
			greaterThanArr.addAll(greaterThanSets);
			for (int i = 0; i < greaterThanArr.size(); i++) {
				// Only the very first clause of the whole query may skip and(), so gt starts bare
				// only when equalsMap added nothing. For example, empty equalsMap, greaterThanMap
				// {"age":10} and lessThanMap {"age":20} give WHERE age > 10 AND age < 20.
				if (equalsMap.isEmpty() && i == 0) {
					where.gt(greaterThanArr.get(i),
							greaterThanMap.get(greaterThanArr.get(i)));
				} else {
					where.and().gt(greaterThanArr.get(i),
							greaterThanMap.get(greaterThanArr.get(i)));
				}
			}
		}
		
		if (!lessThanMap.isEmpty()) {
			Set<String> lessThanSets = lessThanMap.keySet();
			ArrayList<String> lessThanarr = new ArrayList<String>();
			lessThanarr.addAll(lessThanSets);
			for (int i = 0; i < lessThanarr.size(); i++) {
				// lt starts bare only when both earlier maps were empty.
				if (equalsMap.isEmpty() && greaterThanMap.isEmpty() && i == 0) {
					where.lt(lessThanarr.get(i),
							lessThanMap.get(lessThanarr.get(i)));
				} else {
					where.and().lt(lessThanarr.get(i),
							lessThanMap.get(lessThanarr.get(i)));
				}
			}
		}

		PreparedQuery<T> preparedQuery = builder.prepare();
		List<T> list = query(preparedQuery);
		return list;
	}
  
}

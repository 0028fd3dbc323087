/*
 * Opens the app's SQLite database through ORMLite and creates one table per entity class on first
 * install. On a version bump, onUpgrade drops thirteen entity tables but not DownloadInfo. It
 * calls SchemaUpgrader with ADD for DownloadInfo when the old version is below 15, then reruns
 * onCreate to rebuild what was dropped. Each entity's Dao is fetched on first request and cached
 * in a field. close clears those caches, so later requests fetch a new Dao.
 */
package com.lorrorex.courser.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.Message;
import com.lorrorex.courser.model.contact.MessageLocal;
import com.lorrorex.courser.model.contact.MessageWrapper;
import com.lorrorex.courser.model.contact.PageStyleItem;
import com.lorrorex.courser.model.contact.SearchHistory;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.model.contact.TeacherSubject;
import com.lorrorex.courser.util.MyLogger;

import java.sql.SQLException;

public class CourserDatabaseHelper extends OrmLiteSqliteOpenHelper {

  private static final String TAG = CourserDatabaseHelper.class.getSimpleName();
  private static final String DATABASE_NAME = "courser.db";
  /**
   * Raising this number makes SQLite call onUpgrade on existing installs, which discards every row
   * in the dropped tables. Of the tables created here, only DownloadInfo keeps its rows.
   */
  private static final int DATABASE_VERSION = 17;

  /**
   * Each cached Dao field starts null and is filled by its getter; close resets all fourteen.
   */
  private Dao<DownloadInfo, Integer> downloadInfoDao = null;
  private Dao<MessageWrapper, Integer> messageWrapperDao = null;
  private Dao<Message, Integer> messageDao = null;
  private Dao<ImageInfo, Integer> imageInfoDao = null;
  private Dao<Banner, Integer> bannerDao = null;
  private Dao<SearchHistory, Integer> searchHistoryDao = null;
  private Dao<Subject, Integer> subjectDao = null;
  private Dao<TeacherSubject, Integer> teacherSubjectDao = null;
  private Dao<Course, Integer> courseDao = null;
  private Dao<EntryItem, Integer> entryItemDao = null;
  private Dao<FilterSection, Integer> filterSectionDao = null;
  private Dao<FilterElement, Integer> filterElementDao = null;
  private Dao<PageStyleItem, Integer> pageStyleItemDao = null;

  private Dao<MessageLocal, Integer> messageLocalDao = null;

  public CourserDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
    try {
      MyLogger.i(TAG, "onCreate");
      // createTableIfNotExists lets onUpgrade rerun this method, and tables that still exist, such
      // as DownloadInfo, are left untouched. An SQLException stops the rest of this batch, so
      // tables listed after the failing one are not created, and the error is only printed.
      TableUtils.createTableIfNotExists(connectionSource, ImageInfo.class);
      TableUtils.createTableIfNotExists(connectionSource, Message.class);
      TableUtils.createTableIfNotExists(connectionSource, MessageWrapper.class);
      TableUtils.createTableIfNotExists(connectionSource, Banner.class);
      TableUtils.createTableIfNotExists(connectionSource, SearchHistory.class);
      TableUtils.createTableIfNotExists(connectionSource, Subject.class);
      TableUtils.createTableIfNotExists(connectionSource, Course.class);
      TableUtils.createTableIfNotExists(connectionSource, EntryItem.class);
      TableUtils.createTableIfNotExists(connectionSource, FilterElement.class);
      TableUtils.createTableIfNotExists(connectionSource, FilterSection.class);
      TableUtils.createTableIfNotExists(connectionSource, PageStyleItem.class);
      TableUtils.createTableIfNotExists(connectionSource, MessageLocal.class);
      TableUtils.createTableIfNotExists(connectionSource, TeacherSubject.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }

    try {
      // DownloadInfo sits in its own try so it is still created when the batch above fails.
      TableUtils.createTableIfNotExists(connectionSource, DownloadInfo.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    try {
      MyLogger.i(TAG, "onUpgrade");
	// The true flag ignores errors, so a table that is already missing does not abort the upgrade.
	TableUtils.dropTable(connectionSource, ImageInfo.class, true);
	TableUtils.dropTable(connectionSource, Message.class, true);
	TableUtils.dropTable(connectionSource, MessageWrapper.class, true);
	TableUtils.dropTable(connectionSource, Banner.class, true);
	TableUtils.dropTable(connectionSource, SearchHistory.class, true);
	TableUtils.dropTable(connectionSource, Subject.class, true);
	TableUtils.dropTable(connectionSource, Course.class, true);
	TableUtils.dropTable(connectionSource, EntryItem.class, true);
	TableUtils.dropTable(connectionSource, FilterElement.class, true);
	TableUtils.dropTable(connectionSource, FilterSection.class, true);
	TableUtils.dropTable(connectionSource, PageStyleItem.class, true);
	TableUtils.dropTable(connectionSource, MessageLocal.class, true);
	TableUtils.dropTable(connectionSource, TeacherSubject.class, true);
	
	// DownloadInfo is never dropped. For installs upgrading from a version below 15,
	// SchemaUpgrader is applied to its existing table with the ADD operation.
	if (oldVersion < 15) {
        SchemaUpgrader.apply(sqliteDatabase, connectionSource, DownloadInfo.class,
            SchemaUpgrader.SchemaOperation.ADD);
      }
     // Recreates the thirteen dropped tables, plus DownloadInfo if it is absent.
     onCreate(sqliteDatabase, connectionSource);
    } catch (SQLException e) {
      // An SQLException from SchemaUpgrader skips the onCreate call above and is only printed and
      // logged.
      e.printStackTrace();
      MyLogger.e(TAG, "Can't drop databases");
    }
  }

	/**
	 * Fetches the Dao from the ORMLite helper on the first call and reuses it until close. Each
	 * getter below follows the same pattern for its own entity.
	 */
	public Dao<DownloadInfo, Integer> getDownloadInfoDao() throws SQLException {
		if (downloadInfoDao == null) {
			downloadInfoDao = getDao(DownloadInfo.class);
		}
		return downloadInfoDao;
	}

  public Dao<MessageWrapper, Integer> getMessageWrapperDao() throws SQLException {
    if (messageWrapperDao == null) {
      messageWrapperDao = getDao(MessageWrapper.class);
    }
    return messageWrapperDao;
  }

  public Dao<Message, Integer> getMessageDao() throws SQLException {
    if (messageDao == null) {
      messageDao = getDao(Message.class);
    }
    return messageDao;
  }
  

  public Dao<MessageLocal, Integer>  getMessageLocalDao() throws SQLException {
    if (messageLocalDao == null) {
      messageLocalDao = getDao(MessageLocal.class);
    }
    return messageLocalDao;
  }

  public Dao<ImageInfo, Integer> getImageInfoDao() throws SQLException {
    if (imageInfoDao == null) {
      imageInfoDao = getDao(ImageInfo.class);
    }
    return imageInfoDao;
  }

  public Dao<Banner, Integer> getBannerDao() throws SQLException {
    if (bannerDao == null) {
      bannerDao = getDao(Banner.class);
    }
    return bannerDao;
  }

  public Dao<SearchHistory, Integer> getSearchHistoryDao() throws SQLException {
    if (searchHistoryDao == null) {
      searchHistoryDao = getDao(SearchHistory.class);
    }
    return searchHistoryDao;
  }

  public Dao<Subject, Integer> getSubjectDao() throws SQLException {
    if (subjectDao == null) {
      subjectDao = getDao(Subject.class);
    }
    return subjectDao;
  }

  public Dao<TeacherSubject, Integer> getTeacherSubjectDao() throws SQLException {
    if (teacherSubjectDao == null) {
      teacherSubjectDao = getDao(TeacherSubject.class);
    }
    return teacherSubjectDao;
  }

  public Dao<Course, Integer> getCourseDao() throws SQLException {
    if (courseDao == null) {
      courseDao = getDao(Course.class);
    }
    return courseDao;
  }

  public Dao<EntryItem, Integer> getEntryItemDao() throws SQLException {
    if (entryItemDao == null) {
      entryItemDao = getDao(EntryItem.class);
    }
    return entryItemDao;
  }

  public Dao<FilterSection, Integer> getFilterSectionDao() throws SQLException {
    if (filterSectionDao == null) {
      filterSectionDao = getDao(FilterSection.class);
    }
    return filterSectionDao;
  }

  public Dao<FilterElement, Integer> getFilterElementDao() throws SQLException {
    if (filterElementDao == null) {
      filterElementDao = getDao(FilterElement.class);
    }
    return filterElementDao;
  }

  public Dao<PageStyleItem, Integer> getPageStyleItemDao() throws SQLException {
    if (pageStyleItemDao == null) {
      pageStyleItemDao = getDao(PageStyleItem.class);
    }
    return pageStyleItemDao;
  }

  @Override
  public void close() {
    // The base close runs first. Nulling the caches afterwards makes the next getter call fetch a
    // new Dao instead of returning one obtained before the helper was closed.
    super.close();
    downloadInfoDao = null;
	  messageWrapperDao = null;
    messageDao = null;
    imageInfoDao = null;
    bannerDao = null;
    searchHistoryDao = null;
    subjectDao = null;
    courseDao = null;
    entryItemDao = null;
    filterSectionDao = null;
    messageLocalDao = null;
    teacherSubjectDao = null;
    filterElementDao = null;
    pageStyleItemDao = null;
  }
}

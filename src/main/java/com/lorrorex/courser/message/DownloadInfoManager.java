/*
 * Static access point for stored download records, backed by one DownloadInfoDao created on first
 * use from the application context. Most lookups filter by the signed-in user's id, so each user
 * sees only their own downloads. Several narrow further by status or videoId and sort by id
 * descending. Database errors are caught rather than thrown: the user-scoped list methods fall
 * back to an empty list and the single-row lookups to null. Callers therefore cannot tell a failed
 * query from an empty result.
 */
package com.lorrorex.courser.message;

import android.annotation.SuppressLint;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.MyLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DownloadInfoManager {
	/**
	 * Shared by every method. Each method calls initDao itself while this is still null, so
	 * callers need no setup call.
	 */
	private static DownloadInfoDao dao;

	public static void initDao() {
		dao = new DownloadInfoDao(CourserApplication.getAppContext());
	}

	public static void save(DownloadInfo downloadInfo) {
		// The duplicate check covers only the signed-in user's rows, so the same videoId can be
		// stored once per user.
		if (!existsByVideoId(downloadInfo.getVideoId())) {
			try {
				if (dao == null) {
					initDao();
				}
				dao.create(downloadInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean existsByVideoId(String videoId) {
		// Loads the user's whole download list and compares videoId in memory instead of querying
		// by it.
		List<DownloadInfo> downloads = getAllUserDownloads();
		for (DownloadInfo downloadInfo : downloads) {
			if (downloadInfo.getVideoId().equals(videoId)) {
				return true;
			}
		}
		return false;
	}

	public static DownloadInfo findByVideoId(int videoId) {
		List<DownloadInfo> downloadInfos = null;
		DownloadInfo target = null;
		String[] fields = { "userId", "videoId" };
		// The int videoId is turned into a string to match the String[] parameters of
		// queryByFields.
		String[] values = { SignInUser.getInstance().getUserId(), String.valueOf(videoId) };
		try {
			if (dao == null) {
				initDao();
			}
			downloadInfos = dao.queryByFields(fields, values);
		} catch (Exception e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}
		if (downloadInfos == null) {
			downloadInfos = new ArrayList<DownloadInfo>();
		}
		if (downloadInfos != null && downloadInfos.size() != 0) {
			target = downloadInfos.get(0);
		}
		return target;
	}

	/* 获取下载列表 */
	public static List<DownloadInfo> getUserDownloads() {
		// Filters on userId only and sorts by id descending, so the row with the highest id comes
		// first.
		List<DownloadInfo> downloadInfos = null;
		try {
			if (dao == null) {
				initDao();
			}
			String[] fields = { "userId" };
			String[] values = { SignInUser.getInstance().getUserId() };
			downloadInfos = dao.queryByFieldsOrdered(fields, values, "id", false);
		} catch (Exception e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}
		if (null == downloadInfos) {
			downloadInfos = new ArrayList<DownloadInfo>();
		}
		MyLogger.d(DownloadInfoManager.class.getSimpleName(), "getUserDownload list size:" + downloadInfos.size());
		return downloadInfos;
	}

	/* 获取正在下载列表 */
	public static List<DownloadInfo> getUserDownloading() {
		List<DownloadInfo> downloadInfos = null;
		try {
			if (dao == null) {
				initDao();
			}
			String[] fields = { "userId", "status" };
			// true keeps userId as an equality clause, while false turns the status clause into
			// ne. The result is the user's rows whose status is anything other than
			// STATUS_SUCCESSFUL, highest id first.
			boolean[] ops = { true, false };
			String[] values = { SignInUser.getInstance().getUserId(), String.valueOf(DownloadInfo.STATUS_SUCCESSFUL) };
			downloadInfos = dao.queryByFieldsWithOps(fields, ops, values, "id", false);
		} catch (Exception e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}

		if (null == downloadInfos) {
			downloadInfos = new ArrayList<DownloadInfo>();
		}

		MyLogger.d(DownloadInfoManager.class.getSimpleName(), "getUserDownloading list size:" + downloadInfos.size());
		return downloadInfos;
	}
	
	/* 获取下载列表 */
	public static List<DownloadInfo> getUserDownloaded() {
		List<DownloadInfo> downloadInfos = null;
		try {
			if (dao == null) {
				initDao();
			}
			String[] fields = { "userId", "status" };
			String[] values = { SignInUser.getInstance().getUserId(), String.valueOf(DownloadInfo.STATUS_SUCCESSFUL) };
			// The complement of getUserDownloading: only rows whose status equals
			// STATUS_SUCCESSFUL, highest id first.
			downloadInfos = dao.queryByFieldsOrdered(fields, values, "id", false);
		} catch (Exception e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}
		if (null == downloadInfos) {
			downloadInfos = new ArrayList<DownloadInfo>();
		}
		MyLogger.d(DownloadInfoManager.class.getSimpleName(), "getUserDownloaded list size:" + downloadInfos.size());
		return downloadInfos;
	}

	public static DownloadInfo getFirstPaused() {
		List<DownloadInfo> downloadInfos = null;
		DownloadInfo target = null;
		String[] fields = { "userId", "status" };
		// Returns the first row with status STATUS_WAITING in unsorted query order, or null when
		// there is none or the query fails.
		String[] values = { SignInUser.getInstance().getUserId(),
				String.valueOf(DownloadInfo.STATUS_WAITING) };

		try {
			if (dao == null) {
				initDao();
			}
			downloadInfos = dao.queryByFields(fields, values);
		} catch (Exception e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}
		if (downloadInfos != null && downloadInfos.size() != 0) {
			target = downloadInfos.get(0);
		}
		return target;
	}

	public static boolean isAllFinished() {
		List<DownloadInfo> downloadInfos = getUserDownloads();
		if (downloadInfos != null) {
			for (DownloadInfo downloadInfo : downloadInfos) {
				// Only paused or failed rows count as unfinished, so an empty list gives true.
				if (downloadInfo.getStatus() == DownloadInfo.STATUS_PAUSED
						|| downloadInfo.getStatus() == DownloadInfo.STATUS_FAILED) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static boolean hasWaitingTasks() {
		List<DownloadInfo> downloadInfos = null;
		String[] fields = { "userId", "status" };
		// Returns true when the signed-in user has at least one row whose status is
		// STATUS_RUNNING.
		String[] values = { SignInUser.getInstance().getUserId(),
				String.valueOf(DownloadInfo.STATUS_RUNNING) };
		try {
			if (dao == null) {
				initDao();
			}
			downloadInfos = dao.queryByFields(fields, values);
		} catch (Exception e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}
		if (downloadInfos == null || downloadInfos.size() == 0) {
			return false;
		}
		return true;
	}

	public static boolean removeByVideoId(String videoId) {
		int count = 0;
		try {
			if (dao == null) {
				initDao();
			}
			// Filters by the signed-in user and videoId, so other users' rows are kept.
			count = dao.deleteByFields(new String[] { "userId", "videoId" },
					new String[] { SignInUser.getInstance().getUserId(), videoId });
		} catch (Exception e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}

		// Only an exact count of 1 counts as success. If duplicate rows let deleteByFields remove
		// two, this still returns false.
		if (count == 1) {
			return true;
		}
		return false;
	}

	public static List<DownloadInfo> getDownloadingSafe() {
		List<DownloadInfo> downloadings = getUserDownloading();
		if (downloadings == null) {
			return new ArrayList<DownloadInfo>();
		} else {
			return downloadings;
		}
	}

	public static List<DownloadInfo> getAllDownloads() {
		List<DownloadInfo> downloadInfos = getUserDownloads();
		if (downloadInfos == null) {
			return new ArrayList<DownloadInfo>();
		} else {
			return downloadInfos;
		}
	}

	/* Deletes every stored download row; returns whether any row was removed */
	public static boolean hasAnyDownload() {
		// Only SQLException is caught here, and n stays 0 when the delete fails.
		int n = 0;
		try {
			if (dao == null) {
				initDao();
			}
			n = dao.deleteAll();
		} catch (SQLException e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}
		if (n > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static void updateDownload(DownloadInfo info) {
		try {
			if (dao == null) {
				initDao();
			}
			// ORMLite's update finds the row by the entity's id, so info must carry the id of a
			// stored row.
			dao.update(info);
		} catch (SQLException e) {
			if (MyLogger.isDebug) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same result as getUserDownloads; existsByVideoId reads the list through this method.
	 */
	public static List<DownloadInfo> getAllUserDownloads() {
		return getUserDownloads();
	}

	/* Returns all stored rows for every user, or null on failure */
	public static List<DownloadInfo> queryDownloadingList() {
		List<DownloadInfo> list = null;
		try {
			if (dao == null) {
				initDao();
			}
			list = dao.queryAll();
		} catch (SQLException e) {
		}
		return list;
	}

}

/*
 * Shows the in-progress download list and runs its edit, select-all and delete mode. onCreateView
 * wires the views, registers on EventBus, starts storageTask on a single-thread executor and asks
 * the server for the user's video ids. VideoIdsListener then prunes local downloads that the
 * server no longer lists and queues refreshTask. DownloadEvents from the download service are
 * handed to DownloadEventTask on a thread pool. CancelDownloadEvents toggle ids in the adapter's
 * selectedIds list, which the header buttons, select-all box and delete dialog all read and
 * change.
 */
package com.lorrorex.courser.fragment.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.download.DownloadingAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.CancelDownloadEvent;
import com.lorrorex.courser.bean.DownloadCacheEvent;
import com.lorrorex.courser.bean.DownloadEvent;
import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.VideoAllIds;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.providers.DownloadManagerProxy;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ThreadPoolManager;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.PageNavigator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载中的fragment
 */
public class DownloadingFragment extends BaseFragment implements View.OnClickListener
{

	private ListView listView;
	/** 下载列表的adapter */
	DownloadingAdapter downloadAdapter;

	private TextView startAllTextView;
	private View startAllView;

	/** 头部操作 **/
	// 头部删编辑
	private View headerDelEditView;
	// 头部取消删编辑
	private View headerCancelDelEditView;
	// 全选的layout
	private View selectAllLayout;
	// 全选的CheckBox
	private CheckBox selectAllCheckBox;
	// 选择删除的按钮
	private TextView selectedDelTextView;
	// 头部删编辑的layout
	View headerDelEditLayout;

	List<DownloadInfo> downloadInfos;

	/**
	 * Handler() binds to the looper of the thread that builds the fragment. refreshTask is queued
	 * through it from several places.
	 */
	Handler handler = new Handler();
	/**
	 * Becomes true at the end of onCreateView and again after the video-id response. The
	 * edit-header click is ignored until then.
	 */
	boolean initialized = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ViewGroup softSettingView = (ViewGroup) inflater.inflate(
				R.layout.fragment_download_downloadingfragment, null);
		startAllTextView = (TextView) softSettingView
				.findViewById(R.id.downloadingfragment_all_start_textview);
		listView = (ListView) softSettingView
			.findViewById(R.id.downloadingfragment_listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		downloadAdapter = new DownloadingAdapter(getHostActivity());

		listView.setAdapter(downloadAdapter);

		listView.setOnItemClickListener(new DownloadItemClickListener(this));

		startAllView = softSettingView
			.findViewById(R.id.downloadingfragment_all_start);
		startAllView.setOnClickListener(this);

		addErrorView(softSettingView);

		// post only queues the refresh; it does not run inline here. refreshTask is already
		// non-null because field initialisers run before onCreateView.
		handler.post(refreshTask);


		// Registration enables onEventMainThread and onEvent. The matching unregister is in
		// onDestroyView.
		EventBus.getDefault().register(this);

		// 头部进去编辑
		headerDelEditView = softSettingView
			.findViewById(R.id.header_del_edit_text);
		headerDelEditView.setOnClickListener(this);

		// 头部取消编辑
		headerCancelDelEditView = softSettingView
			.findViewById(R.id.header_cancel_del_edit_text);
		headerCancelDelEditView.setOnClickListener(this);

		// 全选checkBox
		selectAllCheckBox = (CheckBox) softSettingView
			.findViewById(R.id.select_all_checkbox);
		selectAllCheckBox.setOnClickListener(this);

		// 删除tips
		selectedDelTextView = (TextView) softSettingView
			.findViewById(R.id.selected_del_tv);
		selectedDelTextView.setOnClickListener(this);

		// 全选的layout
		selectAllLayout = softSettingView.findViewById(R.id.select_all_rl);
		// 头部删编辑的layout
		headerDelEditLayout = softSettingView
			.findViewById(R.id.header_del_edit_Rl);

		refreshStartAllButton();

		// storageTitle must be set before setEditMode runs, because it is sent inside every
		// DownloadCacheEvent.
		storageTitle = getResources()
			.getString(R.string.download_course_storage_space_title);

		// A new executor is made each time the view is created and is shut down in onDestroyView.
		// storageTask therefore runs off the calling thread.
		executor = Executors.newSingleThreadExecutor();
		executor.execute(storageTask);

		refreshData();

		hideErrorView();

		// The key matches the filter in onEventMainThread, and registration happened above, so
		// this fragment also receives this event and queues a DownloadEventTask for it.
		EventBus.getDefault().post(DownloadEvent
			.build(DownloadManagerService.class.getSimpleName(), 8));

		initialized = true;

		return softSettingView;

	}

	

	// 清理视频的下载文件
	public void deleteUnusedDownloadFiles()
	{
		// Deletes every entry in the video download folder whose path string is not exactly some
		// download's video file path. For example, a folder holding a.mp4 and b.mp4, with only
		// a.mp4 recorded, loses b.mp4. The check scans all downloads for each file.
		if (FilePathManager.getDownloadPath(true) != null)
		{

			// 文件夹路径并表示用来创建一个File对象
			File file = new File(FilePathManager.getDownloadPath(true));
			// 文件夹路径下有文件，又是文件夹的话
			if (file != null && file.exists() && file.isDirectory())
			{
				File[] files = file.listFiles();

				for (int i = 0; i < files.length; i++)
				{

					String path = files[i].getPath();
					boolean deleteFlag = true;
					for (DownloadInfo downloadInfo : DownloadInfoManager
						.getAllDownloads())
					{

						String videoPath = downloadInfo.getVideoFilePath();

						// 如果包含重复的
						if (path != null && path.equals(videoPath))
						{
							deleteFlag = false;
							break;
						}
					}
					// 找不到视频文件
					if (deleteFlag)
					{
						files[i].delete();
					}
				}
			}
		}
	}

	
	// 清理软件自身的下载文件
	public void deleteUnusedSoftFiles()
	{
		// 文件夹路径并表示用来创建一个File对象
		File file = new File(FilePathManager.getDownloadPath(false));
		// Same scan as deleteUnusedDownloadFiles, applied to getDownloadPath(false). Entries are
		// still kept only if they match a download's video file path.
		if (file != null && file.exists() && file.isDirectory())
		{
			File[] files = file.listFiles();

			for (int i = 0; i < files.length; i++)
			{

				String path = files[i].getPath();
				boolean deleteFlag = true;
				for (DownloadInfo downloadInfo : DownloadInfoManager
					.getAllDownloads())
				{

					String videoPath = downloadInfo.getVideoFilePath();

					// 如果包含重复的
					if (path != null && path.equals(videoPath))
					{
						deleteFlag = false;
						break;
					}
				}
				// 找不到视频文件
				if (deleteFlag)
				{
					files[i].delete();
				}
			}
		}
	}

	public void onEventMainThread(DownloadEvent event)
	{
		// Only events keyed with the download service's simple class name are handled. The work
		// moves to the thread pool, so this main-thread callback returns at once.
		if (event == null
			|| !DownloadManagerService.class.getSimpleName()
				.equals(event.getEventKey()))
		{
			return;
		}
		// 添加异步的task
		ThreadPoolManager.getInstance().addAsyncTask(new DownloadEventTask(this, event));
	}

	/**
	 * Under greenrobot EventBus's onEvent convention this runs on the posting thread. Only events
	 * keyed with this fragment's simple class name pass the check.
	 */
	public void onEvent(CancelDownloadEvent event)
	{
		if (event == null
			|| !DownloadingFragment.class.getSimpleName()
				.equals(event.getEventKey()))
		{
			return;
		}


			// 如果不包含而且删除事件
			if (!downloadAdapter.getSelectedIds().contains(event.getVideoId())
				&& event.isDel())
			{
				downloadAdapter.getSelectedIds().add(event.getVideoId());
			}
			// 如果包含而且不删除的状态
			else if (downloadAdapter.getSelectedIds()
				.contains(event.getVideoId())
				&& !event.isDel())
			{
				downloadAdapter.getSelectedIds().remove(event.getVideoId());
			}
			refreshDelButton();
			// Sizes are compared, not ids. When the selection size equals the adapter list size
			// the box is ticked, and setAllChecked rebuilds the selection from
			// the adapter's list.
			if (downloadAdapter.getDownloads() != null
				&& ((downloadAdapter.getSelectedIds()
					.size() == downloadAdapter.getDownloads()
					.size())))
			{
				setAllChecked(true);
			}
			else
			{
				setAllChecked(false);
			}
	}

	/**
	 * true replaces the selection with every id in the adapter's list.
	 * false only unticks the box and leaves the selection as it is.
	 */
	public void setAllChecked(boolean isChecked)
	{
		if (isChecked && downloadAdapter.getDownloads() != null)
		{
			downloadAdapter.getSelectedIds().clear();
			for (int i = 0; i < downloadAdapter.getDownloads()
				.size(); i++)
			{
				downloadAdapter.getSelectedIds().add(
						downloadAdapter.getDownloads()
							.get(i)
							.getVideoId());
			}
		}

		// The box state is set in both cases, even when the list is null and no ids were copied.
		selectAllCheckBox.setChecked(isChecked);

	}

	@Override
	protected void refreshData()
	{
		// 请求数据
		requestVideoIds();
	}

	/**
	 * 请求专辑视频得id列表
	 */
	private void requestVideoIds()
	{

		// With no connection no request is made and only refreshTask is queued. initialized is not
		// changed on this path.
		if (NetworkUtils.isConnected(CourserApplication.getAppContext()))
		{
			VideoIdsListener successListener = new VideoIdsListener(this);
			VideoIdsErrorListener errorListener = new VideoIdsErrorListener(this);

			// The session id is formatted into ApiUrls.allVideosUrl. The response is parsed as
			// VideoAllIds, and VideoIdsListener or VideoIdsErrorListener receives the result.
			String url = String.format(ApiUrls.allVideosUrl,
				SignInUser.getInstance().getSessionId());
			GsonRequest request = new GsonRequest(
					Request.Method.GET, url, VideoAllIds.class, null,
					successListener, errorListener);
			RequestManager.addRequest(request, this);
		}
		else
		{
			if (handler != null)
			{
				handler.post(refreshTask);
			}
		}

	}

	/**
	 * Field initialisers run at construction, so these runnables exist before onCreateView even
	 * though they are declared below it.
	 */
	Runnable refreshTask = new RefreshTask(this);

	ExecutorService executor;
	String storageTitle;

	Runnable refreshButtonTask = new RefreshStartAllTask(this);

	/**
	 * When every download counts as finished the button shows the pause drawable and text;
	 * otherwise it shows play and start. The click handler makes the same check to pick between
	 * ACTION_RESTORE_TASKS and ACTION_RESUME_QUEUE.
	 */
	final void refreshStartAllButton()
	{
		if (startAllTextView != null)
		{
			if (DownloadInfoManager.isAllFinished())
			{
				startAllTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.my_cache_pause_selector, 0, 0, 0);
				startAllTextView
					.setText(R.string.course_courseview_all_pause_text);
			}
			else
			{
				startAllTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.my_cache_play_selector, 0, 0, 0);
				startAllTextView
					.setText(R.string.course_courseview_all_start_text);
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		// shutdown accepts no new tasks, but lets a storageTask that is already queued or running
		// finish.
		executor.shutdown();
	}

	@Override
	public void onDestroy()
	{
		// Clears the global to-download flag when the fragment itself is destroyed, not merely its
		// view.
		GlobalData.getInstance().setToDownload(false);
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.header_del_edit_text:
				// Enters edit mode. The header is swapped first, then the select-all row and
				// margins are set, and the selection is cleared last so the delete button shows an
				// empty selection. The service is also sent ACTION_RESTORE_TASKS.
				if (initialized)
				{
					// 设置头部的应该显示的view
					setHeaderVisible(false);

					// 设置是否为编辑状态
					setEditMode(true);

					// 清除选择的状态
					clearSelection();

					downloadAdapter.setEditMode(true);
					downloadAdapter.notifyDataSetChanged();

					PageNavigator
						.sendDownloadAction(getHostActivity(),
								DownloadManagerService.ACTION_RESTORE_TASKS);
				}



				break;
			// The selection is cleared before leaving edit mode, so setEditMode(false) sees zero
			// selected ids when it sets the delete button.
			case R.id.header_cancel_del_edit_text:

				// 清除选择的状态
				clearSelection();
				// 设置头部的应该显示的view
				setHeaderVisible(true);
				// 设置是否为编辑状态
				setEditMode(false);

				downloadAdapter.setEditMode(false);
				downloadAdapter.notifyDataSetChanged();
				break;
			// Order matters. setAllChecked fills the selection from the adapter's list.
			// clearSelection empties it and, for a non-empty list, unticks the box. The loop
			// refills from the adapter's list. refreshDelButton re-ticks the box when the sizes
			// match, again taking the ids from the adapter's list. Without it the box would stay
			// unticked.
			case R.id.select_all_checkbox:
				if (selectAllCheckBox.isChecked())
				{

					setAllChecked(true);

					// 清除选择的状态
					clearSelection();
					if (downloadAdapter.getDownloads() != null)
					{
						for (int i = 0; i < downloadAdapter.getDownloads()
							.size(); i++)
						{
							downloadAdapter.getSelectedIds().add(
									downloadAdapter.getDownloads()
										.get(i)
										.getVideoId());
						}
					}
				}
				else
				{
					// 清除选择的状态
					clearSelection();
				}
				downloadAdapter.notifyDataSetChanged();
				refreshDelButton();

				break;

			case R.id.selected_del_tv:
				// The two-item dialog hands the chosen index to DeleteDialogListener.
				new AlertDialog.Builder(this.getHostActivity())
					.setItems(new String[] { "删除", "取消" },
							new DeleteDialogListener(this))
					.create()
					.show();
				break;

			case R.id.downloadingfragment_all_start:
				// The stored download course is cleared before either queue action is sent. A
				// refresh is then queued so the list reflects the change.
				GlobalData.getInstance().setDownloadCourse(null);
				if (DownloadInfoManager.isAllFinished())
				{
					PageNavigator
						.sendDownloadAction(getHostActivity(),
								DownloadManagerService.ACTION_RESTORE_TASKS);
				}
				else
				{
					PageNavigator
						.sendDownloadAction(getHostActivity(),
								DownloadManagerService.ACTION_RESUME_QUEUE);
				}
				handler.post(refreshTask);
				break;
			default:
				break;
		}
	}

	public void clearSelection()
	{
		// When selectedIds is null, only the delete button is refreshed.
		if (downloadAdapter.getSelectedIds() != null)
		{
			downloadAdapter.getSelectedIds().clear();
		}
		refreshDelButton();
	}

	/**
	 * The edit and cancel header texts always get opposite visibility.
	 */
	public void setHeaderVisible(boolean isVisible)
	{
		headerDelEditView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		headerCancelDelEditView
			.setVisibility(isVisible ? View.GONE : View.VISIBLE);
	}

	/** 设置是否为编辑状态 */
	public void setEditMode(boolean isEditState)
	{
		// 如果在编辑中的选择状态中
		if (isEditState)
		{
			selectAllLayout.setVisibility(View.VISIBLE);

		}
		else
		{
			selectAllLayout.setVisibility(View.GONE);
		}
		// 总的空间大小
		String totalSizeString = FileUtil.getAutoFileOrFilesSize(FilePathManager
			.getSoftMainPath());
		// 手机空闲空间大小
		long freeSize = DeviceUtils.getAvailableExternalMemorySize();

		// The event carries the storage title, the size of the app's main folder as text, the free
		// external bytes and !isEditState. It is posted on every call, in or out of edit mode.
		EventBus.getDefault().post(DownloadCacheEvent
			.build(storageTitle, totalSizeString, freeSize, !isEditState));

		// Both modes keep a top margin of the headbar height. Edit mode also reserves the bottom
		// bar height. New WRAP_CONTENT params replace the list's existing ones on every call.
		int bottomHeight = (int) getResources()
			.getDimension(R.dimen.down_load_bottom_view_height);
		int topHeight = (int) getResources()
			.getDimension(R.dimen.view_shared_headbar_height);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (isEditState)
		{
			params.setMargins(0, topHeight, 0, bottomHeight);
			listView.setLayoutParams(params);
		}
		else
		{
			params.setMargins(0, topHeight, 0, 0);
			listView.setLayoutParams(params);
		}

		// Sets the same delete-button state as refreshDelButton, but reads selectedIds without a
		// null check.
		if (downloadAdapter.getSelectedIds()
			.size() > 0)
		{
			selectedDelTextView.setEnabled(true);
			selectedDelTextView.setText(
					"删除(" + downloadAdapter.getSelectedIds()
						.size()
						+ ")");
			selectedDelTextView
				.setTextColor(getResources()
						.getColor(R.color.post_card_attribute_blue_color));
		}
		else
		{
			selectedDelTextView.setEnabled(false);
			selectedDelTextView.setText("删除");
			selectedDelTextView
				.setTextColor(getResources()
						.getColor(R.color.chatroom_fans_dialog_grante_disabled));
		}
		if (downloadAdapter.getDownloads() != null
			&& ((downloadAdapter.getSelectedIds()
				.size() == downloadAdapter.getDownloads()
				.size())))
		{
			setAllChecked(true);
		}
		else
		{
			setAllChecked(false);
		}
	}

	/**
	 * With three ids selected the button is enabled, reads 删除(3) and uses
	 * post_card_attribute_blue_color. With none it is disabled, reads 删除 and uses the disabled
	 * colour.
	 */
	public void refreshDelButton()
	{
		if (downloadAdapter.getSelectedIds() != null && downloadAdapter.getSelectedIds()
			.size() > 0)
		{
			selectedDelTextView.setEnabled(true);
			selectedDelTextView.setText(
					"删除(" + downloadAdapter.getSelectedIds()
						.size()
						+ ")");
			selectedDelTextView
				.setTextColor(getResources()
						.getColor(R.color.post_card_attribute_blue_color));
		}
		else
		{
			selectedDelTextView.setEnabled(false);
			selectedDelTextView.setText("删除");
			selectedDelTextView
				.setTextColor(getResources()
						.getColor(R.color.chatroom_fans_dialog_grante_disabled));
		}
		if (downloadAdapter.getDownloads() != null
			&& ((downloadAdapter.getSelectedIds()
				.size() == downloadAdapter.getDownloads()
				.size())))
		{
			setAllChecked(true);
		}
		else
		{
			setAllChecked(false);
		}
	}

	/**
	 * Ids are collected and removed only after the loop, so the indexes stay valid while iterating
	 * selectedIds. deleteVideo itself does not touch selectedIds.
	 */
	public void deleteSelectedVideos()
	{
		List<String> removeVideoIds = new ArrayList<String>();
		for (int i = 0; i < downloadAdapter.getSelectedIds()
			.size(); i++)
		{
			// 删除事件
			deleteVideo(downloadAdapter.getSelectedIds()
				.get(i));
			removeVideoIds.add(downloadAdapter.getSelectedIds()
				.get(i));
		}
		downloadAdapter.getSelectedIds().removeAll(removeVideoIds);
		removeVideoIds.clear();
	}

	/**
	 * Static bridge that lets VideoIdsListener reach the private deleteVideo overload and choose
	 * whether a toast is shown.
	 */
	static void removeVideo(DownloadingFragment fragment, String videoId,
			boolean showToast)
	{
		fragment.deleteVideo(videoId, showToast);
	}

	private void deleteVideo(String videoId)
	{
		deleteVideo(videoId, true);
	}

	/**
	 * Works only for a known id. If the manager's removal succeeds, the system download entry and
	 * the local file are deleted, the row is removed on the main handler, and a running download
	 * makes the service restore and then resume its queue. If the removal fails, only the error
	 * toast is shown.
	 */
	private void deleteVideo(String videoId, boolean showToast)
	{
		// The id string is parsed as an int for the lookup, so a non-numeric id throws
		// NumberFormatException. removeByVideoId below takes the string form.
		DownloadInfo downloadInfo = DownloadInfoManager
			.findByVideoId(Integer.parseInt(videoId));

		if (downloadInfo != null)
		{

			if (DownloadInfoManager.removeByVideoId(videoId))
			{
				DownloadManagerProxy downloadManagerProxy = new DownloadManagerProxy(
						this.getHostActivity().getContentResolver(),
						this.getHostActivity().getPackageName());
				downloadManagerProxy.deleteDownload(downloadInfo.getDownloadId());
				String localFilePath = downloadInfo.getVideoFilePath();

				try
				{
					// A failed file delete is only printed. The manager entry and the download
					// record are already gone at this point.
					FileUtil.deleteFolderFile(localFilePath, true);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				if (showToast)
				{
					this.showToast(R.string.download_delete_success_tip,
							ToastManager.TOAST_TYPE.DONE);
				}
				// 在主线程中从列表移除该视频
				CourserApplication.getMainHandler().post(new RemoveVideoTask(this, videoId));
				// The status comes from the record fetched before removal. The two actions are
				// sent in this order through the fragment's activity field.
				if (downloadInfo.getStatus() == DownloadInfo.STATUS_RUNNING)
				{
					PageNavigator.sendDownloadAction(activity,
							DownloadManagerService.ACTION_RESTORE_TASKS);
					PageNavigator.sendDownloadAction(activity,
							DownloadManagerService.ACTION_RESUME_QUEUE);
				}

			}
			else
			{
				if (showToast)
				{
					this.showToast(R.string.download_delete_failed_tip,
							ToastManager.TOAST_TYPE.ERROR);
				}
			}
		}
	}

	Runnable storageTask = new StorageTask(this);
}

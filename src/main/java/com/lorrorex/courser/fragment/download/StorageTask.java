package com.lorrorex.courser.fragment.download;

import com.lorrorex.courser.bean.DownloadCacheEvent;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.FileUtil;

import de.greenrobot.event.EventBus;

/**
 * Measures the app folder and the free space off the main thread and posts them for the storage
 * label.
 */
class StorageTask implements Runnable
{
	final DownloadingFragment fragment;

	StorageTask(DownloadingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		String totalSizeString = FileUtil.getAutoFileOrFilesSize(FilePathManager.getSoftMainPath());
		long freeSize = DeviceUtils.getAvailableExternalMemorySize();
		EventBus.getDefault().post(DownloadCacheEvent.build(fragment.storageTitle, totalSizeString, freeSize, true));
	}
}

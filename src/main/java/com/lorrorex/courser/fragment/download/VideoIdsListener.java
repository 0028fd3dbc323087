/*
 * Handles the server's list of video ids for the user. On success it deletes, without a toast,
 * each local download whose id is missing from that list, then posts a DownloadEvent to the
 * download service's key. On success or failure it queues the fragment's refreshTask and marks the
 * fragment initialized.
 */
package com.lorrorex.courser.fragment.download;

import com.android.volley.Response;
import com.lorrorex.courser.bean.DownloadEvent;
import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.model.contact.VideoAllIds;
import com.lorrorex.courser.service.DownloadManagerService;

import de.greenrobot.event.EventBus;

class VideoIdsListener implements Response.Listener
{
	final DownloadingFragment fragment;

	VideoIdsListener(DownloadingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response)
	{
		handleVideoIds((VideoAllIds) response);
	}

	/**
	 * 处理响应得视频id列表
	 */
	public void handleVideoIds(VideoAllIds result)
	{
		// A null or unsuccessful result skips pruning and the event, but still reaches the refresh
		// and initialized steps below.
		if (result != null && result.isSeccuss())
		{
			// 如果新的列表存在，而老的列表中存在，那么把老得列表中多的删除
			if (result.videos != null && result.videos.size() > 0
					&& DownloadInfoManager.getAllDownloads().size() > 0)
			{
				// 在老列表中，但是在新列表中找不到的
				for (DownloadInfo downloadInfo : DownloadInfoManager
					.getAllDownloads())
				{
					// The string id is parsed to an Integer to match the server list. For example,
					// with a server list of [3, 5] and local ids "3" and "7", only "7" is removed.
					if (!result.videos.contains(Integer.valueOf(downloadInfo.getVideoId())))
					{
						DownloadingFragment.removeVideo(fragment, downloadInfo.getVideoId(), false);
					}
				}
			}


			EventBus.getDefault().post(DownloadEvent.build(
					DownloadManagerService.class.getSimpleName(),
					8));
		}
		// Runs even after a failed response, so the list is refreshed either way.
		if (fragment.handler != null)
		{
			fragment.handler.post(fragment.refreshTask);
		}
		fragment.initialized = true;
	}
}

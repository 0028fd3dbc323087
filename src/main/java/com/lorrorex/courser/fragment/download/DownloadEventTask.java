package com.lorrorex.courser.fragment.download;

import com.lorrorex.courser.bean.DownloadEvent;

/**
 * Runs on the thread pool for every download service event: once the download records have
 * settled, the list and the start-all button are refreshed on the fragment's thread.
 */
class DownloadEventTask implements Runnable
{
	final DownloadingFragment fragment;
	final DownloadEvent event;

	DownloadEventTask(DownloadingFragment fragment, DownloadEvent event)
	{
		this.fragment = fragment;
		this.event = event;
	}

	@Override
	public void run()
	{
		if (fragment.handler != null)
		{
			fragment.handler.post(fragment.refreshTask);
			fragment.handler.post(fragment.refreshButtonTask);
		}
	}
}

/*
 * Runnable that calls the fragment's refreshStartAllButton when run.
 */
package com.lorrorex.courser.fragment.download;

class RefreshStartAllTask implements Runnable
{
	final DownloadingFragment fragment;

	RefreshStartAllTask(DownloadingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.refreshStartAllButton();
	}
}

package com.lorrorex.courser.fragment.download;

import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * Reloads the list from the download records and refreshes the start-all button. An empty list
 * shows the no-data view.
 */
class RefreshTask implements Runnable
{
	final DownloadingFragment fragment;

	RefreshTask(DownloadingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		if (fragment.downloadAdapter == null || fragment.getActivity() == null)
		{
			return;
		}
		fragment.downloadInfos = DownloadInfoManager.getAllDownloads();
		fragment.downloadAdapter.setDownloads(fragment.downloadInfos);
		fragment.refreshStartAllButton();
		if (fragment.downloadInfos == null || fragment.downloadInfos.isEmpty())
		{
			fragment.showError(BaseErrorView.ErrorViewState.NoData);
		}
		else
		{
			fragment.hideErrorView();
		}
	}
}

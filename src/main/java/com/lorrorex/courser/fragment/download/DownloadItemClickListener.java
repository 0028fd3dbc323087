/*
 * Handles taps on rows of the downloading list. A tap on an entry that has not finished starts its
 * download task through PageNavigator, but only when the network is connected; otherwise it shows
 * a no-internet toast.
 */
package com.lorrorex.courser.fragment.download;

import android.view.View;
import android.widget.AdapterView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

class DownloadItemClickListener implements AdapterView.OnItemClickListener
{
	final DownloadingFragment fragment;

	DownloadItemClickListener(DownloadingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The row object comes from the list's adapter. A null item is ignored.
		DownloadInfo downloadInfo = (DownloadInfo) parent.getAdapter()
			.getItem(position);
		if (downloadInfo != null)
		{
			// Finished downloads are skipped, so tapping a completed row does nothing.
			if (downloadInfo.getStatus() != DownloadInfo.STATUS_SUCCESSFUL)
			{
				if (!NetworkUtils
					.isConnected(CourserApplication.getAppContext()))
				{
					ToastManager.getInstance()
						.showToastCenter(
								fragment.getHostActivity(),
								R.string.no_internet_available);
				}
				else
				{
					PageNavigator.startDownloadTask(fragment.getHostActivity(),
							downloadInfo, DownloadManagerService.ACTION_DOWNLOAD_TASK);
				}
			}
		}



	}
}

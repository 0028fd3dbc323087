package com.lorrorex.courser.fragment.download;

/**
 * Removes a deleted video's row, then refreshes the delete button and the start-all button.
 */
class RemoveVideoTask implements Runnable
{
	final DownloadingFragment fragment;
	final String videoId;

	RemoveVideoTask(DownloadingFragment fragment, String videoId)
	{
		this.fragment = fragment;
		this.videoId = videoId;
	}

	@Override
	public void run()
	{
		if (fragment.downloadAdapter == null || fragment.getActivity() == null)
		{
			return;
		}
		fragment.downloadAdapter.removeVideo(videoId);
		fragment.refreshDelButton();
		fragment.refreshStartAllButton();
	}
}

/*
 * Polls the player behind a MediaInfoHudView for decoder, frame rate, cache and resolution figures
 * and writes them into the panel's rows. Message 1 runs one refresh, which ends by reposting
 * message 1 to panel.handler after 500 ms, so refreshes repeat until a pass finds no player or no
 * IjkMediaPlayer. The player is used directly or taken from inside a MediaPlayerProxy; other
 * player types are skipped. Nothing here sends the first message 1.
 */
package com.lorrorex.courser.view.videolive;

import android.os.Handler;
import android.os.Message;

import com.ledsgxue.hjysd.R;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;

class MediaInfoUpdateHandler extends Handler {
    final MediaInfoHudView panel;

    MediaInfoUpdateHandler(MediaInfoHudView panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // A null player stops the loop, since the repost below is then skipped.
                if (panel.mediaPlayer != null) {
                    IMediaPlayer mp = panel.mediaPlayer;
                    IjkMediaPlayer ijk = null;
                    if (mp instanceof IjkMediaPlayer) {
                        ijk = (IjkMediaPlayer) mp;
                    } else if (mp instanceof MediaPlayerProxy) {
                        MediaPlayerProxy proxy = (MediaPlayerProxy) mp;
                        IMediaPlayer internal = proxy.getInternalMediaPlayer();
                        // A proxy wrapping anything but an IjkMediaPlayer leaves ijk null, which
                        // also stops the loop.
                        if (internal != null && internal instanceof IjkMediaPlayer) {
                            ijk = (IjkMediaPlayer) internal;
                        }
                    }

                    if (ijk != null) {
                        int vdec = ijk.getVideoDecoder();
                        // Codes other than 1 and 2 show an empty value.
                        switch (vdec) {
                            case 1:
                                panel.setRowValue(R.string.vdec, "avcodec");
                                break;
                            case 2:
                                panel.setRowValue(R.string.vdec, "MediaCodec");
                                break;
                            default:
                                panel.setRowValue(R.string.vdec, "");
                                break;
                        }

                        float videoOutputFps = ijk.getVideoOutputFramesPerSecond();
                        float videoDecodeFps = ijk.getVideoDecodeFramesPerSecond();
                        // Decode rate comes first, then output rate, each with two decimals in US
                        // locale: 24.5 and 23.976 show as "24.50 / 23.98".
                        panel.setRowValue(R.string.fps, String.format(Locale.US, "%.2f / %.2f", videoDecodeFps, videoOutputFps));

                        long vcacheDuration = ijk.getVideoCachedDuration();
                        long acacheDuration = ijk.getAudioCachedDuration();
                        long vcacheBytes = ijk.getVideoCachedBytes();
                        long acacheBytes = ijk.getAudioCachedBytes();
                        // Each cache row joins the panel's formatted duration and size as
                        // "<duration>, <size>".
                        panel.setRowValue(R.string.v_cache, String.format(Locale.US, "%s, %s", MediaInfoHudView.formatDuration(vcacheDuration), MediaInfoHudView.formatSize(vcacheBytes)));
                        panel.setRowValue(R.string.a_cache, String.format(Locale.US, "%s, %s", MediaInfoHudView.formatDuration(acacheDuration), MediaInfoHudView.formatSize(acacheBytes)));

                        long vcachePackets = ijk.getVideoCachedPackets();
                        long acachePackets = ijk.getAudioCachedPackets();
                        // Packet counts are shown raw, without formatting.
                        panel.setRowValue(R.string.v_cache_packets, String.valueOf(vcachePackets));
                        panel.setRowValue(R.string.a_cache_packets, String.valueOf(acachePackets));

                        // Shown as width*height, e.g. "1280*720".
                        panel.setRowValue(R.string.v_decode_resolution, String.valueOf(ijk.getVideoWidth()) + "*" + String.valueOf(ijk.getVideoHeight()));

                        // 每500ms刷新一次
                        panel.handler.removeMessages(1);
                        // With the removal just before it, at most one refresh stays queued even
                        // if message 1 was also sent from elsewhere.
                        panel.handler.sendEmptyMessageDelayed(1, 500);
                    }
                }

                break;
            }
        }
    }
}

/*
 * Creates IjkMediaPlayer instances and applies a fixed set of ijkplayer options, with an extra
 * quick-start flag for live streams. Some option values come from a static Options object. init
 * must therefore run before createMediaPlayer or setPlayOptions; otherwise mOptions is null and
 * reading its fields throws NullPointerException.
 */
package com.lorrorex.courser.util;

import com.lorrorex.libplayer.util.DecodeSupport;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER;

public class PlayerHelper {
    private static Options mOptions;

    /**
     * Values are passed straight through: haltCount to "haltTimes", haltAllTime, openTimeOut to
     * "openTimeout", frameDrop to "framedrop", and nativeLogLevel to native_setLogLevel.
     */
    public static class Options {
        public int frameDrop;
        public int haltAllTime;
        public int haltCount;
        public int openTimeOut;
        public int nativeLogLevel;
    }

    public static IMediaPlayer createMediaPlayer(boolean isLive) {
        return newIjkMediaPlayer(isLive);
    }

    /**
     * Lets a caller apply options again to a player it already holds, using the same
     * live/on-demand branch as newIjkMediaPlayer.
     */
    public static void setPlayOptions(IjkMediaPlayer p, boolean isLive) {
        if (isLive) {
            setIjkLiveOptions(p);
        } else {
            setIjkOptions(p);
        }
    }

    public static void init(Options options) {
        mOptions = options;
    }

    private static void setIjkOptions(IjkMediaPlayer player) {
        // MediaCodec hardware decoding is chosen per device, each time options are applied.
        if (DecodeSupport.isHardwareDecodeSupported()) {
            // 硬解
            player.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
        } else {
            // 软解
            player.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        player.setOption(OPT_CATEGORY_PLAYER, "overlay-format", 909203026L);
        player.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        player.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // These limit how long the stream is analysed before playback starts (2,000,000
        // microseconds, that is 2 s) and how many bytes are probed.
        player.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", "2000000");
        player.setOption(OPT_CATEGORY_FORMAT, "probesize", "4096");
        player.setOption(OPT_CATEGORY_FORMAT, "timeout", "10000000");// 10秒
        player.setOption(OPT_CATEGORY_FORMAT, "reconnect", 1);
        player.setOption(OPT_CATEGORY_FORMAT, "reconnect_delay_max", 30);
        player.setOption(OPT_CATEGORY_PLAYER, "haltTimes", mOptions.haltCount);
        player.setOption(OPT_CATEGORY_PLAYER, "haltAllTime", mOptions.haltAllTime);
        player.setOption(OPT_CATEGORY_PLAYER, "openTimeout", mOptions.openTimeOut);
        // 1 允许丢帧
        player.setOption(OPT_CATEGORY_PLAYER, "framedrop", mOptions.frameDrop);
        player.setOption(OPT_CATEGORY_PLAYER, "soundtouch", 1);
    }

    /**
     * Live playback sets live_play_quick first and then the same shared options as on-demand
     * playback.
     */
    private static void setIjkLiveOptions(IjkMediaPlayer p) {
        p.setOption(OPT_CATEGORY_PLAYER, "live_play_quick", 1);
        setIjkOptions(p);
    }

    private static IMediaPlayer newIjkMediaPlayer(boolean isLive) {
        IjkMediaPlayer p = new IjkMediaPlayer();
        // native_setLogLevel is a static call, so the level applies at class level and not just to
        // p.
        IjkMediaPlayer.native_setLogLevel(mOptions.nativeLogLevel);
        if (isLive) {
            // 使用直播播放器
            setIjkLiveOptions(p);
        } else {
            // 使用点播播放器
            setIjkOptions(p);
        }
        return p;
    }
}

/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry here
 * serves. A player is not rebuilt: this one hands playback on to android.media.MediaPlayer and
 * keeps the ijk options, DNS entries and certificate it is given. The statistics that only the
 * native ijk core measures (decoder fps, cache sizes) read as zero.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tv.danmaku.ijk.media.player.pragma.Pragma;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Video decoder codes of getVideoDecoder. */
    public static final int FFP_PROPV_DECODER_AVCODEC = 1;
    public static final int FFP_PROPV_DECODER_MEDIACODEC = 2;

    private static final String TAG = "IjkMediaPlayer";
    private static int logLevel;
    private static String dnsPremium = "";

    /**
     * Playback runs on the platform MediaPlayer rather than ijkplayer's native FFmpeg core, so
     * values given to setOption are only recorded and never change how a stream is decoded,
     * whereas in ijkplayer they configure that core.
     */
    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, String> options = new HashMap<>();
    private final Map<String, String> dnsAddresses = new HashMap<>();
    private final Map<String, String> certificate = new HashMap<>();
    private String dataSource;

    public IjkMediaPlayer() {
    }

    public static void native_setLogLevel(int level) {
        // Only records the level, whereas ijkplayer hands it to the native core's logging.
        logLevel = level;
    }

    /** Ends the native profiler; there is no native core here. */
    public static void native_profileEnd() {
        if (Pragma.ENABLE_VERBOSE) {
            Log.v(TAG, "profile end");
        }
    }

    /** The preferred DNS servers, joined by ';'. */
    public static String getDnsPremium() {
        return dnsPremium;
    }

    public static void setDnsPremium(String[] servers) {
        dnsPremium = servers == null ? "" : TextUtils.join(";", servers);
    }

    /**
     * The device id the player reports, kept in a file in the given folder: created once, then
     * read back.
     */
    public static synchronized String getNativeDid(String dir) {
        File file = new File(dir, "ijk_did");
        try {
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    byte[] b = new byte[(int) file.length()];
                    int n = in.read(b);
                    String did = new String(b, 0, Math.max(n, 0), StandardCharsets.UTF_8).trim();
                    if (!did.isEmpty()) {
                        return did;
                    }
                } finally {
                    in.close();
                }
            }
            String did = UUID.randomUUID().toString().replace("-", "");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(did.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            return did;
        } catch (IOException e) {
            return "";
        }
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /** The option as set, or null. */
    public String getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    /** Resolves host to ip for this player's streams. */
    public void setDnsAddress(String host, String ip, long ttl) {
        dnsAddresses.put(host, ip);
    }

    public void setCertificateId(String key, String task, String videoId, String generated, String expires,
                                 int interval) {
        certificate.put("key", key);
        certificate.put("task", task);
        certificate.put("vid", videoId);
        certificate.put("generated", generated);
        certificate.put("expires", expires);
        certificate.put("interval", String.valueOf(interval));
    }

    /** The address the stream is fetched from: the DNS entry set for its host, else the host. */
    public String getVideoIpAddress() {
        if (dataSource == null) {
            return "";
        }
        String host = Uri.parse(dataSource).getHost();
        if (host == null) {
            return "";
        }
        String ip = dnsAddresses.get(host);
        return ip != null ? ip : host;
    }

    public int getVideoDecoder() {
        // Derived from the mediacodec option alone, whereas ijkplayer asks the native core which
        // decoder it actually opened; the platform player picks its own decoder whatever this
        // returns.
        return "1".equals(getOption(OPT_CATEGORY_PLAYER, "mediacodec"))
                ? FFP_PROPV_DECODER_MEDIACODEC : FFP_PROPV_DECODER_AVCODEC;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }


    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }


    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        // The platform seekTo takes an int of milliseconds, so the long position is cast to int
        // here, while ijkplayer passes the long on unchanged.
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        dataSource = null;
        player.reset();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setSpeed(float speed) {
        try {
            // only the speed is set: the player keeps its other playback params
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // not prepared yet, or a speed the decoder refuses: playback keeps its speed
            Log.w(TAG, "speed " + speed + " not applied", e);
        }
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The platform callback carries no sample aspect ratio, so 1 and 1 are always
                // reported, unlike ijkplayer, which passes the stream's own sarNum and sarDen.
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}

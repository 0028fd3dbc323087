package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.TableLayout;

import com.ledsgxue.hjysd.R;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Debug overlay of the player's decoder, frame rate and cache figures, refreshed every 500 ms
 * while a player is attached.
 */
public class MediaInfoHudView {
    private final MediaInfoTable table;
    private final SparseArray<View> rows = new SparseArray<View>();
    IMediaPlayer mediaPlayer;
    final Handler handler = new MediaInfoUpdateHandler(this);

    public MediaInfoHudView(Context context, TableLayout tableLayout) {
        table = new MediaInfoTable(context, tableLayout);
    }

    /**
     * A null player stops the refresh loop; a player starts it.
     */
    public void setMediaPlayer(IMediaPlayer mp) {
        mediaPlayer = mp;
        handler.removeMessages(1);
        if (mediaPlayer != null) {
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /** Sets the value of the row named by the string resource, adding the row on first use. */
    void setRowValue(int nameId, String value) {
        View row = rows.get(nameId);
        if (row == null) {
            row = table.addPrimaryRowById(nameId, value);
            rows.put(nameId, row);
        } else {
            table.setRowValue(row, value);
        }
    }

    /** Milliseconds as seconds or milliseconds, e.g. 1500 gives "1.50 sec", 300 gives "300 msec". */
    static String formatDuration(long duration) {
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        }
        return String.format(Locale.US, "%d msec", duration);
    }

    /** Bytes as B, KB or MB, e.g. 2048 gives "2.00 KB". */
    static String formatSize(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes) / 1024 / 1024);
        } else if (bytes >= 1024) {
            return String.format(Locale.US, "%.2f KB", ((float) bytes) / 1024);
        }
        return String.format(Locale.US, "%d B", bytes);
    }
}

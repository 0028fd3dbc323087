/*
 * Works out once per process whether the device has a hardware AVC decoder.
 * isHardwareDecodeSupported scans on its first call and keeps the result in a static field under
 * the class lock. findHardwareDecoder walks the regular codec list and uses supports to skip
 * encoders and codecs that lack the AVC type.
 */
package com.lorrorex.libplayer.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * 判断设备是否支持H.264硬解: a decoder of video/avc that is not one of Android's software
 * decoders. The answer is worked out once and kept.
 */
public class DecodeSupport {

    private static final String AVC = "video/avc";

    /**
     * Null until the first call; the three states of Boolean let the cache tell "not yet checked"
     * apart from false.
     */
    private static Boolean hardwareDecode;

    /**
     * Synchronized, so two first callers cannot both scan; every later call only reads the kept
     * value.
     */
    public static synchronized boolean isHardwareDecodeSupported() {
        if (hardwareDecode == null) {
            hardwareDecode = findHardwareDecoder();
        }
        return hardwareDecode;
    }

    private static boolean findHardwareDecoder() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() || !supports(info, AVC)) {
                    continue;
                }
                // From API 29 the codec reports hardware acceleration itself. Below that, the name
                // prefixes are the only test, so any decoder outside those two name families
                // counts as hardware.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (info.isHardwareAccelerated()) {
                        return true;
                    }
                } else {
                    String name = info.getName().toLowerCase();
                    if (!name.startsWith("omx.google.") && !name.startsWith("c2.android.")) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            // no codec list on this device: decode in software
        }
        // Reached when no decoder qualifies, and also when building the list threw.
        return false;
    }

    private static boolean supports(MediaCodecInfo info, String mime) {
        for (String type : info.getSupportedTypes()) {
            // The match ignores case, so a type reported as video/AVC still counts.
            if (type.equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }
}

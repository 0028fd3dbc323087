/*
 * Static helpers that read a local JSON file as UTF-8 and map it with Gson to either the index or
 * one segment model. Both public methods go through one generic parse. parseMetaFile then stores
 * in the result the segment number the caller passed.
 */
package com.lorrorex.courser.danmaku;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorrorex.courser.danmaku.model.DanmakuIndex;
import com.lorrorex.courser.danmaku.model.meta.DanmakuFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 解析下载到本地的弹幕文件（JSON）：索引文件列出各分片，分片文件保存弹幕和内容。
 * 文件不存在或格式不对时返回 null。
 */
public class DanmakuParser {

    private DanmakuParser() {
    }

    public static DanmakuIndex parseIndex(String path) {
        return parse(path, DanmakuIndex.class);
    }

    /**
     * @param path  分片文件的本地路径
     * @param index 分片序号，记录到结果中
     */
    public static DanmakuFile parseMetaFile(String path, int index) {
        DanmakuFile file = parse(path, DanmakuFile.class);
        if (file != null) {
            // The number comes from the caller, so a segment's number does not depend on the
            // file's content.
            file.setIndex(index);
        }
        return file;
    }

    private static <T> T parse(String path, Class<T> type) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // isFile is false for directories as well as for missing paths.
        if (!file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            // An empty file makes Gson return null rather than throw, so it reads as having no
            // result.
            return new Gson().fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            return null;
        } finally {
            // Closing in finally releases the file even when parsing fails. Errors from close are
            // ignored so they cannot replace the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

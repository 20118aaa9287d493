/*
 * Collects a request's text params and file params into two insertion-ordered maps that the
 * request classes read when sending. Every file overload ends in the generic put, which picks a
 * MIME type from the file name when none is given and appends a FileWrapper under its key.
 */
package cn.velrovo.rxnet.model;

import cn.velrovo.rxnet.callback.ProgressCallBack;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * A request's text params and file params, in the order they were put.
 */
public class HttpParams {
    /**
     * Putting an existing key replaces its value but keeps the key's first position.
     */
    public Map<String, String> urlParamsMap = new LinkedHashMap<>();
    /**
     * A key maps to a list, so several files can go under one key, kept in the order they were
     * put.
     */
    public Map<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    /**
     * The file's own name becomes the upload name and decides the MIME type.
     */
    public void put(String key, File file, ProgressCallBack progressCallBack) {
        put(key, file, file.getName(), progressCallBack);
    }

    public void put(String key, File file, String fileName, ProgressCallBack progressCallBack) {
        put(key, file, fileName, guessMimeType(fileName), progressCallBack);
    }

    public void put(String key, InputStream inputStream, String fileName, ProgressCallBack progressCallBack) {
        put(key, inputStream, fileName, guessMimeType(fileName), progressCallBack);
    }

    public void put(String key, byte[] bytes, String fileName, ProgressCallBack progressCallBack) {
        put(key, bytes, fileName, guessMimeType(fileName), progressCallBack);
    }

    /**
     * The list for a key is created on first use; later puts under that key append to it.
     */
    public <T> void put(String key, T file, String fileName, MediaType contentType, ProgressCallBack progressCallBack) {
        List<FileWrapper> wrappers = fileParamsMap.get(key);
        if (wrappers == null) {
            wrappers = new ArrayList<>();
            fileParamsMap.put(key, wrappers);
        }
        wrappers.add(new FileWrapper<>(file, fileName, contentType, progressCallBack));
    }

    public void putFileParams(String key, List<File> files, ProgressCallBack progressCallBack) {
        for (File file : files) {
            put(key, file, progressCallBack);
        }
    }

    /**
     * Each wrapper's fields are copied into a new wrapper, so the list passed in is not kept.
     */
    public void putFileWrapperParams(String key, List<FileWrapper> fileWrappers) {
        for (FileWrapper wrapper : fileWrappers) {
            put(key, wrapper.file, wrapper.fileName, wrapper.contentType, wrapper.progressCallBack);
        }
    }

    private static MediaType guessMimeType(String fileName) {
        // guessContentTypeFromName looks only at the extension: "a.jpg" gives image/jpeg, while a
        // null name or an unknown extension falls back to application/octet-stream.
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    /**
     * One file to upload: a File, an InputStream or a byte[].
     */
    public static class FileWrapper<T> {
        public T file;
        public String fileName;
        public MediaType contentType;
        public ProgressCallBack progressCallBack;

        public FileWrapper(T file, String fileName, MediaType contentType, ProgressCallBack progressCallBack) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.progressCallBack = progressCallBack;
        }
    }
}

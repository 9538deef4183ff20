// Stand-in for the Rong IM (RongCloud IMLib) log settings io.rong.common.fwlog.LogEntity, read by the
// tree's LogWriter: where the SDK log goes, its size limit and the archives waiting for upload.
package io.rong.common.fwlog;

import org.json.JSONArray;

public class LogEntity {
    private static final LogEntity instance = new LogEntity();

    private String logDir = System.getProperty("java.io.tmpdir");
    private long fileMaxSize = 1024 * 1024;
    private long startLogTime;
    private String sdkVer;
    private String appKey;
    private String userId;
    private String token;
    private JSONArray uploadCacheList;

    public static LogEntity getInstance() {
        return instance;
    }

    public synchronized String getLogDir() {
        return logDir;
    }

    public synchronized void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public synchronized long getFileMaxSize() {
        return fileMaxSize;
    }

    public synchronized long getStartLogTime() {
        return startLogTime;
    }

    public synchronized void setStartLogTime(long startLogTime) {
        this.startLogTime = startLogTime;
    }

    public synchronized String getSdkVer() {
        return sdkVer;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void setToken(String token) {
        this.token = token;
    }

    public synchronized JSONArray getUploadCacheList() {
        return uploadCacheList;
    }

    public synchronized void setUploadCacheList(JSONArray uploadCacheList) {
        this.uploadCacheList = uploadCacheList;
    }
}

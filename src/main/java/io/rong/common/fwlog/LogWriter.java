/*
 * Appends SDK log lines to rong_sdk.log in LogEntity's log directory and, once that file exceeds
 * the configured maximum size, gzips it into a file named startTime_endTime.gz. The archive name
 * is stored with sdkVer, appKey, userId and token in LogEntity's upload cache list, and a fresh
 * log file is opened. A single instance is created lazily through a holder class; its constructor
 * opens the file for append and records the start time. write triggers flush by size, and flush
 * can also be called directly.
 */
package io.rong.common.fwlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogWriter {

    private static final String LOG_FILENAME = "rong_sdk.log";
    public static LogWriter instance;
    private FileWriter fileWriter;
    private File logFile;

    private LogWriter() {
        openLogFile();
    }

    static LogWriter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the constructor runs once,
     * lazily, under class-initialization locking.
     */
    private static class SingletonHolder {
        public static LogWriter instance = new LogWriter();
    }

    private void openLogFile() {
        logFile = new File(LogEntity.getInstance().getLogDir() + File.separator + LogWriter.LOG_FILENAME);
        try {
            // Append mode keeps lines already in the file; the start time is recorded only when
            // opening succeeds.
            fileWriter = new FileWriter(logFile, true);
            LogEntity.getInstance().setStartLogTime(System.currentTimeMillis());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeLogFile() {
        try {
            if (null != fileWriter) {
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void flush() {
        flush(LogEntity.getInstance().getSdkVer(), LogEntity.getInstance().getAppKey(),
                LogEntity.getInstance().getUserId(), LogEntity.getInstance().getToken());
    }

    synchronized void flush(String sdkVer, String appKey, String userID, String token) {
        // The path is rebuilt from the current log directory; a missing or empty file returns
        // before the writer is closed.
        logFile = new File(LogEntity.getInstance().getLogDir() + File.separator + LogWriter.LOG_FILENAME);
        long logLen = logFile.length();
        if (!logFile.exists() || logLen == 0) {
            return;
        }

        // Closing first flushes and releases the writer, so the gzip step reads the complete file.
        closeLogFile();

        long startTime = LogEntity.getInstance().getStartLogTime();
        long endTime = logFile.lastModified();
        // lastModified returns 0 when the time cannot be read, so the current time is used
        // instead.
        if (0 == endTime) {
            endTime = System.currentTimeMillis();
        }

        // For example, a start time of 1000 and an end time of 5000 give 1000_5000.gz.
        String fileName = startTime + "_" + endTime + ".gz";
        String zipPath = LogEntity.getInstance().getLogDir() + File.separator + fileName;
        // If compression fails, the same file is reopened for append and the old start time
        // restored, because openLogFile overwrote it.
        if (!LogZipper.gzipFile(logFile.getAbsolutePath(), zipPath)) {
            openLogFile();
            LogEntity.getInstance().setStartLogTime(startTime);
            return;
        }

        // 压缩完成，将打包信息加入上传缓存列表
        JSONArray jsonArray = LogEntity.getInstance().getUploadCacheList();
        if (null == jsonArray) {
            jsonArray = new JSONArray();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("filename", fileName);
            object.put("sdkVer", sdkVer);
            object.put("appKey", appKey);
            object.put("userId", userID);
            object.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(object);
        LogEntity.getInstance().setUploadCacheList(jsonArray);

        // 新建日志文件
        logFile.delete();
        openLogFile();
    }

    void write(String log) {
        try {
            if (fileWriter != null) {
                // Each line is flushed at once so that logFile.length() below includes it when
                // checking against getFileMaxSize.
                fileWriter.write(log + "\n");
                fileWriter.flush();
            }
            // flush日志
            if (logFile.length() > LogEntity.getInstance().getFileMaxSize()) {
                flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

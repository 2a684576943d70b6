/*
 * Serializable holder for one download: URL, file name and folder, total and downloaded sizes, the
 * last exception code and an integer state. The predicates read the state as 1 running, 2 paused,
 * 3 canceled, 4 success, 5 ended incomplete, 6 auto-stopped and 7 failed. isFail covers 5 and 7,
 * and isPauseOrCancel covers 2 and 3.
 */
package com.dorderel.strive.upgrade;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    
    /**
     * Fixes the serialized form's version at 1, so stored instances read back as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    
    /**下载路径*/
    private String url;
    /**文件保存名称*/
    private String fileName;
    /**文件保存路径*/
    private String saveDir;
    /**文件总大小*/
    private long fileSize;
    /**已下载大小*/
    private long downloadSize;
    /**发生异常的错误码*/
    private int exceptionCode;
    /**任务状态*/
    private int state;
    
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getFileName() {
        return fileName;
    }
    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }
    public String getSaveDir() {
        return saveDir;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public long getFileSize() {
        return fileSize;
    }
    /**
     * Writes the downloadSize field; the accessor names differ from the field name.
     */
    public void setDownloadedSize(long downloadedSize) {
        this.downloadSize = downloadedSize;
    }
    public long getDownloadedSize() {
        return downloadSize;
    }
    public void setExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }
    public int getExceptionCode() {
        return exceptionCode;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getState() {
        return state;
    }
    /**
     * True only for state 1; a fresh object has state 0, which matches none of the predicates.
     */
    public boolean isRunning() {
        return state == 1;
    }
    public boolean isPaused() {
        return state == 2;
    }
    public boolean isCanceled() {
        return state == 3;
    }
    public boolean isSuccuss() {
        return state == 4;
    }
    /** 当任务状态为失败，或者没有成功的状态下都视为失败 */
    public boolean isFail() {
        return state == 7 || isFailForNotCompleted();
    }
    /** 是否还未下载完成 */
    public boolean isFailForNotCompleted() {
        return state == 5;
    }
    public boolean isPauseOrCancel() {
        return isPaused() || isCanceled();
    }
    public boolean isAutoStopped() {
        return state == 6;
    }
}

package com.dorderel.strive.http.resp.data;

import com.dorderel.strive.upgrade.UpdateInfo;

/**
 * Version check reply; the upgrade package also uses it as the download record, so it carries
 * UpdateInfo's url, file, error code and state (1 running ... 7 failed).
 */
public class AppVersion extends UpdateInfo {

	private static final long serialVersionUID = 1L;
	private String version;
	private String desc;
	/** 1 = 强制升级 */
	private int force;

	public AppVersion() {
	}

	public String getVersion() {
		return version;
	}

	public String getDesc() {
		return desc;
	}

	public int getForce() {
		return force;
	}

	/** 已下载大小 */
	public long getBytesWritten() {
		return getDownloadedSize();
	}

	public void setBytesWritten(long bytesWritten) {
		setDownloadedSize(bytesWritten);
	}

	/** 文件总大小 */
	public long getTotalSize() {
		return getFileSize();
	}

	public void setTotalSize(long totalSize) {
		setFileSize(totalSize);
	}
}

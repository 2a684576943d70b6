/*
 * MsgCount bundles the latest system message and the latest qhb message with a counter for each.
 * It is Serializable with a fixed serialVersionUID, so serialized forms stay compatible as long as
 * that value is kept.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class MsgCount  implements Serializable{

	private static final long serialVersionUID = -3300907396907478739L;
	private SysMsgNew sys_msg;
	private QhbMsg qhb_msg;
	/**
	 * The counts are longs and start at 0; nothing ties them to whether sys_msg or qhb_msg is set.
	 */
	private long sys_msg_count;
	private long qhb_msg_count;

	public SysMsgNew getSys_msg() {
		return sys_msg;
	}

	public void setSys_msg(SysMsgNew sys_msg) {
		this.sys_msg = sys_msg;
	}

	public QhbMsg getQhb_msg() {
		return qhb_msg;
	}

	public void setQhb_msg(QhbMsg qhb_msg) {
		this.qhb_msg = qhb_msg;
	}

	public long getSys_msg_count() {
		return sys_msg_count;
	}

	public void setSys_msg_count(long sys_msg_count) {
		this.sys_msg_count = sys_msg_count;
	}

	public long getQhb_msg_count() {
		return qhb_msg_count;
	}

	public void setQhb_msg_count(long qhb_msg_count) {
		this.qhb_msg_count = qhb_msg_count;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "MsgCount [sys_msg=" + sys_msg + ", qhb_msg=" + qhb_msg + ", sys_msg_count=" + sys_msg_count
				+ ", qhb_msg_count=" + qhb_msg_count + "]";
	}


}

/*
 * MyShareRData is the response wrapper for the task screen: it groups a banner list, common tasks
 * as MyShareData and user tasks as MyUserTaskData. Each list is stored by reference and stays null
 * until its setter is called.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MyShareRData implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<MailBannerData> banner; //广告
	private List<MyShareData> common_task; //公共任务
	/**
	 * common_task and user_task use different element types, so code that handles both lists must
	 * treat them separately.
	 */
	private List<MyUserTaskData> user_task; //用户任务

	public List<MyUserTaskData> getUser_task() {
		return user_task;
	}

	public void setUser_task(List<MyUserTaskData> user_task) {
		this.user_task = user_task;
	}

	public List<MyShareData> getCommon_task() {
		return common_task;
	}

	public void setCommon_task(List<MyShareData> common_task) {
		this.common_task = common_task;
	}

	public List<MailBannerData> getBanner() {
		return banner;
	}

	public void setBanner(List<MailBannerData> banner) {
		this.banner = banner;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}



}

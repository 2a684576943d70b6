package com.dorderel.strive.http.resp.data;

import java.util.List;

/**
 * The user's view of a task: the task itself and its log.
 */
public class MyShareDetailUserData {

	private MyShareDetailData task;
	private List<task_log> task_log;

	public MyShareDetailData getTask() {
		return task;
	}

	public List<task_log> getTask_log() {
		return task_log;
	}

	/** One log line of the task. */
	public static class task_log {

		private String create_time;
		private String desc;

		public String getCreate_time() {
			return create_time;
		}

		public String getDesc() {
			return desc;
		}
	}
}

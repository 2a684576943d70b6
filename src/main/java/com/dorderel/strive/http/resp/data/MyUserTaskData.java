package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * A task the user has taken: the user task id and the task.
 */
public class MyUserTaskData implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id; //用户任务ID
	/**
	 * Must be Serializable too, or serializing this object with a non-null task fails at runtime.
	 */
	private MyShareData task;

	public long getId() {
		return id;
	}

	public MyShareData getTask() {
		return task;
	}
}

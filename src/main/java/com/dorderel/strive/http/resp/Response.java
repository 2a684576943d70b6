package com.dorderel.strive.http.resp;

/**
 * JSON envelope of every API reply: status 0 is success, msg the server's message, data the payload.
 */
public class Response<T> {

	private int status;

	private String msg;

	private T data;

	/**
	 * Gson builds it through this constructor. An absent status stays 0 and reads as success.
	 */
	public Response() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}
}

package com.dorderel.strive.http.resp.data;

import java.util.List;

/**
 * Everyone who joined a lottery period since start_time, grouped by day.
 */
public class YydbDetailAllPeopleData {

	/**
	 * Kept as text, and nothing here parses it.
	 */
	private String start_time;
	/**
	 * One element per day, in the order sent. A day's list may be null when the reply omits it.
	 */
	private List<UserList> user_list;

	public String getStart_time() {
		return start_time;
	}

	public List<UserList> getUser_list() {
		return user_list;
	}

	/** One day and the entries of that day. */
	public static class UserList {

		private String day;
		private List<ListData> list;

		public String getDay() {
			return day;
		}

		public List<ListData> getList() {
			return list;
		}
	}

	/** One entry: who joined, from where, when and how many times. */
	public static class ListData {

		/**
		 * id identifies the entry and user_id the person, who may appear in several entries.
		 */
		private long id;
		private long user_id;
		private String nick_name;
		private String head_url;
		private String ip;
		private String area;
		private int parts; //参与次数
		private String join_time;

		public long getId() {
			return id;
		}

		public long getUser_id() {
			return user_id;
		}

		public String getNick_name() {
			return nick_name;
		}

		public String getHead_url() {
			return head_url;
		}

		public String getIp() {
			return ip;
		}

		public String getArea() {
			return area;
		}

		public int getParts() {
			return parts;
		}

		public String getJoin_time() {
			return join_time;
		}
	}
}

/*
 * Bean for one ticket: ids, name and code strings, a recipient id, two int usage numbers and an
 * int type, with direct accessors and a toString that prints every field. It does not implement
 * Serializable, so Java serialization of it, or of an object holding a non-null one, throws
 * NotSerializableException.
 */
package com.dorderel.strive.http.resp.data;

public class Ticket {
	
	private long id;
	
	private long luck_id;
	
	private String name;
	
	private String code;
	
	private long to_user_id;
	
	/**
	 * use_num and use_cycle are unbounded ints; 0 is both the default and a possible real value.
	 */
	private int use_num;
	
	private int use_cycle;
	
	// 卡券类型 1-体验卷， 2-贵金属卡券, 3-摇币，4-礼券
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLuck_id() {
		return luck_id;
	}

	public void setLuck_id(long luck_id) {
		this.luck_id = luck_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getTo_user_id() {
		return to_user_id;
	}

	public void setTo_user_id(long to_user_id) {
		this.to_user_id = to_user_id;
	}

	public int getUse_num() {
		return use_num;
	}

	public void setUse_num(int use_num) {
		this.use_num = use_num;
	}

	public int getUse_cycle() {
		return use_cycle;
	}

	public void setUse_cycle(int use_cycle) {
		this.use_cycle = use_cycle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Built by concatenation, so a null name or code prints as null; a ticket with only id 5
		// set gives "Ticket [id=5, luck_id=0, name=null, ...]".
		return "Ticket [id=" + id + ", luck_id=" + luck_id + ", name=" + name
				+ ", code=" + code + ", to_user_id=" + to_user_id
				+ ", use_num=" + use_num + ", use_cycle=" + use_cycle
				+ ", type=" + type + "]";
	}
}

/*
 * Plain data holder for a message entry. Each field has a getter and a setter with no validation,
 * and unset fields keep Java's zero or null.
 */
package com.zenrovex.energyhousekeeper.entity;

public class Message {

	private int id;
	private String title;
	private String mContent;
	private String time;
	private int type;
	private int typeId;
	/**
	 * The image is kept as an int, not as picture data.
	 */
	private int image;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The accessor names keep the field's m prefix.
	 */
	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * One question entry: its type name, title, answer and creation time, all plain strings with one
 * getter and one setter each.
 */
package com.zenrovex.energyhousekeeper.entity;

public class QuestionItemBean {

	private String ptypeName;
	private String title;
	private String answer;
	/**
	 * Readers that keep only the first 10 characters need this to be non-null and at least that
	 * long.
	 */
	private String createTime;

	public String getPtypeName() {
		return ptypeName;
	}

	public void setPtypeName(String ptypeName) {
		this.ptypeName = ptypeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

/*
 * One question group: a name, an expand flag that the question list adapter reads to choose the
 * group's arrow, and the items under the group.
 */
package com.zenrovex.energyhousekeeper.entity;

import java.util.List;

public class QuestionBean {

	private String name;
	private boolean expand;
	/**
	 * This stays null until set, but anything that counts or lists the group's children needs it
	 * to be non-null.
	 */
	private List<QuestionItemBean> questionItemBeans;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public List<QuestionItemBean> getQuestionItemBeans() {
		return questionItemBeans;
	}

	public void setQuestionItemBeans(List<QuestionItemBean> questionItemBeans) {
		this.questionItemBeans = questionItemBeans;
	}
}

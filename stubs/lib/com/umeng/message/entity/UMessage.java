// Stand-in for Umeng push's UMessage: a delivered message.
package com.umeng.message.entity;

public class UMessage {

	public String title;
	public String text;
	public String custom;
}

/*
 * Gives typed access to a fixed set of stored values. Each value lives in its own private
 * SharedPreferences file under a key equal to the file name, for example key "sid" in file "sid".
 * Getters read straight from storage and return a default when the key is absent, and setters
 * write through an editor and commit at once. The state lives in the preference files, so separate
 * Self instances share it.
 */
package com.zenrovex.energyhousekeeper.entity;

import android.content.Context;
import android.content.SharedPreferences;

public class Self {

	private SharedPreferences sp_id;
	private SharedPreferences sp_type;
	private SharedPreferences sp_control;// 控制权限
	private SharedPreferences sp_phone;
	private SharedPreferences sp_number;
	private SharedPreferences sp_deleted;
	private SharedPreferences sp_password;
	private SharedPreferences sp_picPath;
	private int sid;
	private int type;
	private int contrState;
	private String phone;
	private String number;
	private int deleted;
	private String password;
	private String picPath;

	/**
	 * Opens all eight files up front in MODE_PRIVATE, so context must be non-null, and only this
	 * app can read the files.
	 */
	public Self(Context context) {
		this.sp_id = context.getSharedPreferences("sid", Context.MODE_PRIVATE);
		this.sp_phone = context.getSharedPreferences("phone",
				Context.MODE_PRIVATE);
		this.sp_number = context.getSharedPreferences("number",
				Context.MODE_PRIVATE);
		this.sp_password = context.getSharedPreferences("password",
				Context.MODE_PRIVATE);
		this.sp_deleted = context.getSharedPreferences("deleted",
				Context.MODE_PRIVATE);
		this.sp_picPath = context.getSharedPreferences("picPath",
				Context.MODE_PRIVATE);
		this.sp_type = context.getSharedPreferences("type", Context.MODE_PRIVATE);
		this.sp_control = context.getSharedPreferences("control", Context.MODE_PRIVATE);
	}

	public int getSid() {
		return sp_id.getInt("sid", 0);
	}

	public void setSid(int sid) {
		SharedPreferences.Editor editor = sp_id.edit();
		editor.putInt("sid", sid);
		// commit blocks the calling thread until the value is written to disk; every setter
		// follows this same pattern.
		editor.commit();
	}

	public int getType() {
		// Defaults to 1 when unset, unlike the int getters for sid, control and deleted, which
		// default to 0.
		return sp_type.getInt("type", 1);
	}

	public void setType(int type) {
		SharedPreferences.Editor editor = sp_type.edit();
		editor.putInt("type", type);
		editor.commit();
	}
	public int getContrState() {
		// The property is called ContrState but is stored under file and key "control".
		return sp_control.getInt("control", 0);
	}

	public void setContrState(int control) {
		SharedPreferences.Editor editor = sp_control.edit();
		editor.putInt("control", control);
		editor.commit();
	}

	public String getPhone() {
		return sp_phone.getString("phone", "");
	}

	public void setPhone(String phone) {
		SharedPreferences.Editor editor = sp_phone.edit();
		editor.putString("phone", phone);
		editor.commit();
	}

	public String getNumber() {
		return sp_number.getString("number", "");
	}

	public void setNumber(String number) {
		SharedPreferences.Editor editor = sp_number.edit();
		editor.putString("number", number);
		editor.commit();
	}

	public int getDeleted() {
		return sp_deleted.getInt("deleted", 0);
	}

	public void setDeleted(int deleted) {
		SharedPreferences.Editor editor = sp_deleted.edit();
		editor.putInt("deleted", deleted);
		editor.commit();
	}

	public String getPassword() {
		return sp_password.getString("password", "");
	}

	public void setPassword(String password) {
		SharedPreferences.Editor editor = sp_password.edit();
		// The password string is stored exactly as passed, with no transformation.
		editor.putString("password", password);
		editor.commit();
	}

	public String getPicPath() {
		return sp_picPath.getString("picPath", "");
	}

	public void setPicPath(String picPath) {
		SharedPreferences.Editor editor = sp_picPath.edit();
		editor.putString("picPath", picPath);
		editor.commit();
	}
}

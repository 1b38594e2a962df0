/*
 * Holds app-wide values and helpers: preference key names, device type codes and icons, mutable
 * static fields read across screens, input validators, SharedPreferences helpers, settings
 * switches that persist their state, a loading dialog, keyboard hiding and axis-maximum rounding.
 * Most settings go to the EnergyHousekeeper preference file through setConfig and getConfig, while
 * the notice and label flags each use their own file named after the key.
 */
package com.zenrovex.energyhousekeeper.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.custom.SwitchButton;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.umeng.message.PushAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**常量类--所有的全局变量都从这里取
 *
 */
public class Constants {
	
	/**
	 * User
	 *用户信息常量
	 */
	public static final class User {
		/**
		 * Mutable static, so any screen may overwrite it, and the value lasts only as long as the
		 * process.
		 */
		public static String userNumber="";
	}
	/**
	 * SharedPreferences
	 *临时缓存常量
	 */
	public static final class sp{
		public static final String spKey_id="sid";//用户ID
		public static final String spKey_number="number";//账号
		public static final String spKey_password="password";//密码
		public static final String spKey_phone="phone";//电话
		public static final String spKey_type="type";//类型
		public static final String spKey_picPath="picPath";//图片
		public static final String spKey_deleted="deleted";
		public static final String spKey_control="control";//开通远程控制
		public static final String spKey_notice="IsNotice";//是否绑定过表
		public static final String spKey_label="IsLabel";//默认显示的表数据
		public static final String bind_number="bindNumber";//已绑定的表的key
 	}
	/**
	 * sharedPreferences Key
	 *
	 */
	public static final String spKey_token="device_token";
	
	/**
	 * Value
	 *所有支出类型value常量
	 */
	public static final class Value{
		//根据表名，决定用哪些字段显示数据
		public static int DEVICE_NAME=0;
		/**
		 * Like DEVICE_NAME above and projNum below, this is mutable shared state that restarts
		 * from its initializer whenever the process starts.
		 */
		public static boolean isUse=false;
		public static final int DEVICE_AMMETER=1;//电表
		public static final int DEVICE_WATERMETER=2;//水表
		public static final int DEVICE_ENERGYMETER=3;//电能表
		public static final int DEVICE_TAXIMETER=4;//时间表
		public static final int DEVICE_AIRMETER=5;//热气表
		
		public static final int DEVICE_AIRCONDITION=10;//中央空调
		public static final int DEVICE_STEAMMETER=9;//蒸汽表
		public static final int DEVICE_GASMETER=8;//燃气表
		public static final int DEVICE_HCRMETER=21;//水源热泵
		public static final int DEVICE_DIO=22;//二极管
		public static final int DEVICE_FEELRMETER=23;
		// 所有表的图标都在这里添加
		public static final int[] images={
			R.drawable.icon_ammeter,R.drawable.icon_watermeter,R.drawable.icon_energymeter,R.drawable.icon_timemeter,R.drawable.icon_airmeter,
			R.drawable.icon_firemeter,R.drawable.icon_strammeter,R.drawable.icon_conditionmeter,R.drawable.icon_hcmeter,R.drawable.icon_diometer,R.drawable.icon_co2meter
			};
		public static String projNum="";
		public static final String PROJNUM="projNum";
		public static final String FLAG="flag";
	}
	
	
	//get是否是手机号    
	public static boolean isMobileNO(String mobiles) {    
		// Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9, so 12 digits or
		// a second digit of 2 fail; a null argument throws from matcher.
		Pattern p = Pattern.compile("^[1][3-9]\\d{9}$");    
		Matcher m = p.matcher(mobiles);    
		return m.matches();    
	}    
	
	//get是否是密码
	public static boolean isPass(String pass) {    
		// Requires at least one character, all ASCII letters or digits, so empty strings and
		// symbols fail.
		Pattern p = Pattern.compile("^[0-9a-zA-Z]+$");    
		Matcher m = p.matcher(pass);    
		return m.matches();    
	}    
	
	public static void bindPushSwitch(SwitchButton btn, final TextView tv, final PushAgent mPushAgent,final String projNum) {
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked stores "1" under key1 and disables push; unchecked enables push and
				// clears the key, so after this runs key1 is non-empty while push is off.
				if (isChecked) {
					tv.setText(R.string.set_start);
					setConfig(DemoApplication.getInstance(), "key1", "1");//记录开关状态
					mPushAgent.disable();
				} else {
					mPushAgent.enable();
					tv.setText(R.string.set_close);
					setConfig(DemoApplication.getInstance(), "key1", "");
				}
			}
		}); 
		// The project tag is added as soon as the switch is bound, whatever its state; any failure
		// is printed and ignored.
		try{
			mPushAgent.getTagManager().add(projNum);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void bindSoundSwitch(SwitchButton btn, final TextView tv) {
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores "2" when on and an empty string when off under key2; nothing else changes
				// here.
				if (isChecked) {
					tv.setText(R.string.set_start);
					setConfig(DemoApplication.getInstance(), "key2", "2");
				} else {
					tv.setText(R.string.set_close);
					setConfig(DemoApplication.getInstance(), "key2", "");
				}
			}
		});
	}
	public static void bindVibrateSwitch(SwitchButton btn, final TextView tv) {
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same scheme as the sound switch, using key3 and "3".
				if (isChecked) {
					tv.setText(R.string.set_start);
					setConfig(DemoApplication.getInstance(), "key3", "3");
				} else {
					tv.setText(R.string.set_close);
					setConfig(DemoApplication.getInstance(), "key3", "");
				}
			}
		});
	}
	
	//判断字符出是否为空
	public static boolean isNotEmpty(Object obj){
		boolean flag=false;
		// Null, "", "null" and "NULL" count as empty; other casings such as "Null" and
		// whitespace-only strings count as non-empty.
		if(obj != null&& !obj.equals("") && !obj.equals("null") && !obj.equals("NULL"))
		{
			flag=true;
		}
		return flag;
	}


	//保存配置
	public static boolean setConfig(Context context, String key, String v) {
		SharedPreferences shared = context.getSharedPreferences("EnergyHousekeeper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key, v);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	//获取配置
	public static String getConfig(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences("EnergyHousekeeper", Context.MODE_PRIVATE);
		// Missing keys come back as an empty string, the same value the switch helpers store for
		// off.
		return shared.getString(key, "");
	}
	//如何绑定设备，则保存boolean值
	public static void setIsNotice(Context context, boolean b) {
		// Uses a separate preference file named IsNotice, not the EnergyHousekeeper file.
		SharedPreferences shared = context.getSharedPreferences("IsNotice", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("IsNotice", b);
		editor.commit();
	}
	public static boolean getIsNotice(Context context) {
		SharedPreferences shared = context.getSharedPreferences("IsNotice", Context.MODE_PRIVATE);
		return shared.getBoolean("IsNotice", false);
	}
	public static void setIsLabel(Context context, String b) {
		SharedPreferences shared = context.getSharedPreferences("IsLabel", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("IsLabel", b);
		editor.commit();
	}
	public static String getIsLabel(Context context) {
		SharedPreferences shared = context.getSharedPreferences("IsLabel", Context.MODE_PRIVATE);
		return shared.getString("IsLabel", "");
	}
	/**
	 * 网络等待的圈圈
	 * @param context
	 * @return
	 */
	public static AlertDialog Dialog(Context context) {
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Shown before setContentView because show() builds the default dialog content, which
		// would otherwise replace the loading layout; the caller must dismiss it.
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.loading);
		return dlg;
	}

	public static  void  hideKeyboard(Context context){
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Casts the context to Activity, so any other kind of context throws ClassCastException.
		imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 按位数向上取整，得到5的倍数的最大值
	 *
	 */
	public static int getMax(int m){
		int max=0;
		// Picks a step from the digit count of m: 5 for one or two digits, then 50, 500 and so on
		// up to 500000 for seven. The result is the next multiple of that step strictly above m,
		// e.g. 37 gives 40, 5 gives 10, 123 gives 150 and 1234 gives 1500.
		switch (String.valueOf(m).length()) {
		case 1:
		case 2:
			max=(m/5+1)*5;
			break;
		case 3:
			max=((m/10)/5+1)*10*5;
			break;
		case 4:
			max=((m/100)/5+1)*100*5;
			break;
		case 5:
			max=((m/1000)/5+1)*1000*5;
			break;
		case 6:
			max=((m/10000)/5+1)*10000*5;
			break;
		case 7:
			max=((m/100000)/5+1)*100000*5;
			break;
		// Eight or more characters, counting a minus sign, land here and return 0.
		default:
			break;
		}
		return max;
	}
	//按位数向上取整，得到4的倍数的最大值
	public static int getMaxM(int m){
		int max=0;
		// Same digit-count scheme as getMax with steps of 4, 40, 400 up to 400000, e.g. 37 gives
		// 40 and 123 gives 160.
		switch (String.valueOf(m).length()) {
		case 1:
		case 2:
			max=(m/4+1)*4;
			break;
		case 3:
			max=((m/10)/4+1)*10*4;
			break;
		case 4:
			max=((m/100)/4+1)*100*4;
			break;
		case 5:
			max=((m/1000)/4+1)*1000*4;
			break;
		case 6:
			max=((m/10000)/4+1)*10000*4;
			break;
		case 7:
			max=((m/100000)/4+1)*100000*4;
			break;
		default:
			break;
		}
		return max;
	}
}

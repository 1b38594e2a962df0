/*
 * Turns server JSON strings into app entity objects and supplies small display helpers for number
 * formatting, dp/px conversion and device-type images. Each List-returning parser reads one
 * top-level array and builds one entity per element through setters. On a JSONException it prints
 * the trace and returns whatever it had collected. getDListJson and getInfos also filter entries
 * by flags and parameter numbers. getInfos, through getState, writes live readings into static
 * fields of MyDeviceInfoActivity, and getMeterImage overwrites the shared
 * Constants.Value.DEVICE_NAME, so those fields reflect the latest call.
 */
package com.zenrovex.energyhousekeeper.utils;

import android.content.Context;
import android.util.Log;

import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.entity.InfoHistory;
import com.zenrovex.energyhousekeeper.entity.Message;
import com.zenrovex.energyhousekeeper.entity.Meter;
import com.zenrovex.energyhousekeeper.entity.MeterInfo;
import com.zenrovex.energyhousekeeper.entity.MeterInfoList;
import com.zenrovex.energyhousekeeper.entity.MyDevice;
import com.zenrovex.energyhousekeeper.entity.Pay;
import com.zenrovex.energyhousekeeper.entity.PayHistory;
import com.zenrovex.energyhousekeeper.entity.PayInfo;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.MyDeviceInfoActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Rounds in two stages: first to three decimals with a US-symbol DecimalFormat, then half-up
	 * to two decimals through BigDecimal. It then formats with at least one integer digit and
	 * exactly two decimals, using the default locale's symbols. Example: 3.14159 becomes "3.142",
	 * then 3.14, then "3.14". The argument must be a Number, since DecimalFormat.format rejects
	 * other objects with IllegalArgumentException.
	 */
	public static String Number2(Object s) {
		DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
		String str = df.format(s);
		double d = Double.parseDouble(str);
		// new BigDecimal(double) keeps the exact binary value of d, so the half-up step rounds
		// that value rather than the decimal text it was parsed from.
		BigDecimal bigDecimal = new BigDecimal(d).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		d = bigDecimal.doubleValue();
		DecimalFormat dfa = new DecimalFormat("#0.00");
		return dfa.format(d);
	}

	/**
	 * 根据手机分辨率dp转px（像素）
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10.3dp
		// at density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机分辨率像素转dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 25px at density 1.5 gives 16.67 + 0.5 = 17.17, so 17.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Maps each of the eleven listed device types to images[0] through images[10] and falls back
	 * to images[0] for any other id. It first stores typeId in the static
	 * Constants.Value.DEVICE_NAME, so any code reading that field sees the last type passed here.
	 */
	public static int getMeterImage(int typeId) {
		Constants.Value.DEVICE_NAME = typeId;
		int image = 0;
		switch (Constants.Value.DEVICE_NAME) {
		case Constants.Value.DEVICE_AMMETER:
			image = Constants.Value.images[0];
			break;

		case Constants.Value.DEVICE_WATERMETER:
			image = Constants.Value.images[1];
			break;

		case Constants.Value.DEVICE_ENERGYMETER:
			image = Constants.Value.images[2];
			break;

		case Constants.Value.DEVICE_TAXIMETER:
			image = Constants.Value.images[3];
			break;

		case Constants.Value.DEVICE_AIRMETER:
			image = Constants.Value.images[4];
			break;

		case Constants.Value.DEVICE_GASMETER:
			image = Constants.Value.images[5];
			break;

		case Constants.Value.DEVICE_STEAMMETER:
			image = Constants.Value.images[6];
			break;

		case Constants.Value.DEVICE_AIRCONDITION:
			image = Constants.Value.images[7];
			break;

		case Constants.Value.DEVICE_HCRMETER:
			image = Constants.Value.images[8];
			break;

		case Constants.Value.DEVICE_DIO:
			image = Constants.Value.images[9];
			break;

		case Constants.Value.DEVICE_FEELRMETER:
			image = Constants.Value.images[10];
			break;
		default:
			image = Constants.Value.images[0];
			break;
		}
		return image;
	}

	/**
	 * Reads "paramList"; every element needs "parm", "paramNum" and "unit", and a missing key or
	 * wrong type stops parsing at that element.
	 */
	public static List<Meter> getParam(String json) {
		List<Meter> mList = new ArrayList<Meter>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = (JSONArray) o.get("paramList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				String parm = jsonObject.getString("parm");
				int paramNum = jsonObject.getInt("paramNum");
				String unit = jsonObject.getString("unit");
				Meter meter = new Meter();
				meter.setParamNum(paramNum);
				meter.setParmName(parm);
				meter.setUnit(unit);
				mList.add(meter);

			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException; the same list is returned, so Meters added before
		// the failure stay in it, and unparsable JSON gives an empty list.
		return mList;

	}
	public static List<InfoHistory> getInfoHistory(String json) {
		List<InfoHistory> mList = new ArrayList<InfoHistory>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = (JSONArray) o.get("dataList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				int data = jsonObject.getInt("data");
				String month = jsonObject.getString("month");
				InfoHistory ih = new InfoHistory();
				ih.setData(data);
				ih.setMonth(month);
				mList.add(ih);

			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;

	}
	/**
	 * "money" and "wymoney" are read with getInt, which drops any fraction, so 15.8 is stored as
	 * 15.
	 */
	public static List<PayHistory> getPayHistory(String json) {
		List<PayHistory> mList = new ArrayList<PayHistory>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = (JSONArray) o.get("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				String month = jsonObject.getString("month");
				int money = jsonObject.getInt("money");
				int wymoney = jsonObject.getInt("wymoney");
				PayHistory ih = new PayHistory();
				ih.setMoney(money);
				ih.setWymoney(wymoney);
				ih.setMonth(month);
				mList.add(ih);

			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;

	}
	/**
	 * Reads the "data" array into Pay records, mapping "wyMoney" to wMoney, "nhMoney" to nMoney,
	 * and the integer "state" to the paid flag.
	 */
	public static List<Pay> getPayList(String json) {
		List<Pay> mList = new ArrayList<Pay>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = (JSONArray) o.get("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				int id=jsonObject.getInt("id");
				String time=jsonObject.getString("time");
				String area=jsonObject.getString("area");
				String thisTime=jsonObject.getString("thisTime");
				String lastTime=jsonObject.getString("lastTime");
				String zy=jsonObject.getString("zy");
				double money=jsonObject.getDouble("money");
				int state=jsonObject.getInt("state");
				double wyMoney=jsonObject.getDouble("wyMoney");
				double nhMoney=jsonObject.getDouble("nhMoney");
				Pay pay=new Pay();
				pay.setId(id);
				// Keeps the first ten characters of time; a shorter string throws
				// StringIndexOutOfBoundsException, which the JSONException handler does not catch.
				pay.setTime(time.substring(0, 10));
				pay.setMoney(money);
				pay.setwMoney(wyMoney);
				pay.setnMoney(nhMoney);
				pay.setArea(area);
				pay.setZy(zy);
				pay.setLastTime(lastTime);
				pay.setThisTime(thisTime);
				// Only state 0 means unpaid; any other value, negatives included, counts as paid.
				if (state==0) {
					pay.setPay(false);
				}else {
					pay.setPay(true);
				}
				mList.add(pay);
				
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;

	}
	/**
	 * Reads the "data" array into PayInfo rows, renaming keys: "lastnumber" and "thisnumber"
	 * become the last and this copy readings, "data" the usage, "cost" the amount, "zy" the
	 * content, "meterName" the name.
	 */
	public static List<PayInfo> getPayInfoList(String json) {
		List<PayInfo> mList = new ArrayList<PayInfo>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = (JSONArray) o.get("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				
				String lasttime=jsonObject.getString("lasttime");
				String paramunit=jsonObject.getString("paramunit");
				String meterNum=jsonObject.getString("meterNum");
				String name=jsonObject.getString("meterName");
				String thistime=jsonObject.getString("thistime");
				String content=jsonObject.getString("zy");
				double data=jsonObject.getDouble("data");
				double thisnumber=jsonObject.getDouble("thisnumber");
				double cost=jsonObject.getDouble("cost");
				double lastnumber=jsonObject.getDouble("lastnumber");
				double powerRatio=jsonObject.getDouble("powerRatio");
				String thisUnit=jsonObject.getString("thisUnit");
				String ratioType=jsonObject.getString("ratioType");
				String paramName=jsonObject.getString("paramname");
				double rateValue=jsonObject.getDouble("rateValue");
				PayInfo payInfo=new PayInfo();
				payInfo.setFlag(false);
				payInfo.setName(name);
				// Both timestamps are cut to ten characters, so each must be at least that long.
				payInfo.setLastTime(lasttime.substring(0,10));
				payInfo.setThisTime(thistime.substring(0,10));
				payInfo.setLastCopy(lastnumber);
				payInfo.setThisCopy(thisnumber);
				payInfo.setThisUse(data);
				payInfo.setThisMoney(cost);
				payInfo.setContent(content);
				payInfo.setMeterNum(meterNum);
				payInfo.setParamunit(paramunit);
				payInfo.setPowerRatio(powerRatio);
				payInfo.setRateValue(rateValue);
				payInfo.setThisUnit(thisUnit);
				payInfo.setRatioType(ratioType);
				payInfo.setParamName(paramName);
				mList.add(payInfo);
				
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;

	}

	/**
	 * Reads the "data" array into Message objects, storing "state" as the type. typeId selects the
	 * icon and display name at the same index of images and strs. Both arrays therefore need an
	 * entry for every typeId from 0 to 4 that occurs.
	 */
	public static List<Message> getMListJson(String json, String[] strs,
			int[] images) {
		List<Message> mList = new ArrayList<Message>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = (JSONArray) o.get("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				int id = jsonObject.getInt("id");
				String title = jsonObject.getString("title");
				String text = jsonObject.getString("text");
				String time = jsonObject.getString("time");
				int type = jsonObject.getInt("state");
				int typeId = jsonObject.getInt("typeId");
				Message message = new Message();
				message.setId(id);
				message.setTitle(title);
				message.setmContent(text);
				message.setTime(time.substring(0, 10));
				message.setType(type);
				message.setTypeId(typeId);
				if (typeId == 0) {
					message.setImage(images[0]);
					message.setName(strs[0]);
				} else if (1 == typeId) {
					message.setImage(images[1]);
					message.setName(strs[1]);
				} else if (2 == typeId) {
					message.setImage(images[2]);
					message.setName(strs[2]);
				} else if (3 == typeId) {
					message.setImage(images[3]);
					message.setName(strs[3]);
				} else if (4 == typeId) {
					message.setImage(images[4]);
					message.setName(strs[4]);
				}
				// A typeId outside 0 to 4 leaves image and name unset, but the message is still
				// added.
				mList.add(message);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;

	}

	/**
	 * Reads "meterList" into MyDevice objects and narrows each device's parameter list to the ones
	 * to show.
	 */
	public static List<MyDevice> getDListJson(String json) {
		List<MyDevice> dList = new ArrayList<MyDevice>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = (JSONArray) o.get("meterList");
			for (int i = 0; i < array.length(); i++) {
				// Reset for each device; it later decides whether parameter 302 or 301 is
				// preferred.
				int id=0;
				List<Meter> meters=new ArrayList<Meter>();
				
				
				JSONObject jsonObject = array.getJSONObject(i);
				int mid = jsonObject.getInt("id");
				String dName = jsonObject.getString("name");
				String meterNum = jsonObject.getString("meterNum");
				int typeId = jsonObject.getInt("typeId");
				JSONArray array2 = (JSONArray) jsonObject.get("parmList");
				for (int j = 0; j < array2.length(); j++) {
					JSONObject jsonObject2 = array2.getJSONObject(j);
					String unit = jsonObject2.getString("unit");
					int indexTag = jsonObject2.getInt("indexTag");
					String parmName = jsonObject2.getString("parmName");
					int paramNum = jsonObject2.getInt("paramNum");
					int crrnumber=jsonObject2.getInt("crrnumber");
					String showText=jsonObject2.getString("showText");
					// Only energy meters capture parameter 332's reading; for other types id stays
					// 0. If several 332 entries appear the last wins, and a reading of 0 acts as
					// if none was found.
					if (typeId==Constants.Value.DEVICE_ENERGYMETER) {
						if (332==paramNum) {
							id=crrnumber;
						}
					}
					// Only parameters with indexTag 1 become candidate Meters.
					if (indexTag == 1) {
						Meter meter=new Meter();
						meter.setUnit(unit);
						meter.setIndexTag(indexTag);
						meter.setParamNum(paramNum);
						meter.setParmName(parmName);
						meter.setCrrnumber(crrnumber);
						meter.setShowText(showText);
						meters.add(meter);
					}
				}
				Log.e("test", i+"--i---<>"+meters.size());
				MyDevice device=new MyDevice();
				device.setDeviceMeterNum(meterNum);
				device.setDeviceName(dName);
				device.setTypeId(typeId);
				device.setMid(mid);
				// A single candidate is kept as is. With several, the device shows only 301 when
				// id is 0, or only 302 otherwise, and keeps all candidates if the preferred one is
				// absent. Example: an energy meter whose 332 reads 5, with candidates 301 and 302,
				// ends with just 302.
				if (meters.size()==1) {
					device.setMeters(meters);
				}else {
					if (meters.size() != 0) {
						for (Meter m : meters) {
							if (id==0) {
								if (301==m.getParamNum()) {
									// Clearing and refilling the list being iterated works only
									// because the break follows at once; advancing the for-each
									// iterator after the change would raise
									// ConcurrentModificationException.
									meters.clear();
									meters.add(m);
									device.setMeters(meters);
									break;
								}else {
									device.setMeters(meters);
								}
							}else {
								if (302==m.getParamNum()) {
									meters.clear();
									meters.add(m);
									device.setMeters(meters);
									break;
								}else {
									device.setMeters(meters);
								}
							}
							
						}
					}else {
						device.setMeters(meters);
					}
				}
				dList.add(device);
			}
			return dList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dList;

	}

	/**
	 * wq chooses which visibility flag is checked, while typeid and selectedParamNum restrict
	 * energy meters to one parameter; the status entries update activity fields instead of being
	 * listed.
	 */
	public static MeterInfoList getInfos(String json,int selectedParamNum,int typeid,int wq) {
		
		MeterInfoList m=new MeterInfoList();
		List<MeterInfo> listList = new ArrayList<MeterInfo>();
		List<MeterInfo> gridList = new ArrayList<MeterInfo>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = (JSONArray) o.get("meterinfo");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				double monthdata = jsonObject.getDouble("monthdata");
				String projNum = jsonObject.getString("projNum");
				String meterNum = jsonObject.getString("meterNum");
				String timef = jsonObject.getString("timef");
				String unit = jsonObject.getString("unit");
				String parmName = jsonObject.getString("parmName");
				String showText = jsonObject.getString("showText");
				int paramNum = jsonObject.getInt("paramNum");
				int contrTag = jsonObject.getInt("contrTag");
				double lastdaydata = jsonObject.getDouble("lastdaydata");
				double hourdata = jsonObject.getDouble("hourdata");
				double crrnumber = jsonObject.getDouble("crrnumber");
				double daydata = jsonObject.getDouble("daydata");
				int indexTag = jsonObject.getInt("indexTag");
				int wyyh = jsonObject.getInt("wyyh");
				int qyyh = jsonObject.getInt("qyyh");
				int emphasizeTag = jsonObject.getInt("emphasizeTag");
				double lastmonthnumber = jsonObject.getDouble("lastmonthnumber");
				double lastnumber = jsonObject.getDouble("lastnumber");
				double thisdata = jsonObject.getDouble("thisdata");
				// Compares the last two characters of paramNum's decimal text with "33". For
				// example, 433 matches, sets MyDeviceInfoActivity.on to its truncated reading and
				// adds no MeterInfo. paramNum must print with at least two characters; for 7 the
				// substring would start at -1 and throw.
				if ("33".equals(String.valueOf(paramNum).substring(String.valueOf(paramNum).length()-2, String.valueOf(paramNum).length()))) {//启停状态
					MyDeviceInfoActivity.on=(int) crrnumber;
				}else {
					// The double reading is truncated before getState stores it, so 25.9 becomes
					// 25.
					getState(paramNum, (int)crrnumber);
					MeterInfo meterInfo=new MeterInfo();
					meterInfo.setMonthdata(monthdata);
					meterInfo.setProjNum(projNum);
					meterInfo.setMeterNum(meterNum);
					meterInfo.setTimef(timef);
					meterInfo.setUnit(unit);
					meterInfo.setParamNum(paramNum);
					meterInfo.setParmName(parmName);
					meterInfo.setContrTag(contrTag);
					meterInfo.setLastdaydata(lastdaydata);
					meterInfo.setHourdata(hourdata);
					meterInfo.setCrrnumber(crrnumber);
					meterInfo.setDaydata(daydata);
					meterInfo.setIndexTag(indexTag);
					meterInfo.setEmphasizeTag(emphasizeTag);
					meterInfo.setLastmonthnumber(lastmonthnumber);
					meterInfo.setLastnumber(lastnumber);
					meterInfo.setThisdata(thisdata);
					meterInfo.setWyyh(wyyh);
					meterInfo.setQyyh(qyyh);
					meterInfo.setShowText(showText);
					Log.e("test", wq+"-----数据--集合----"+wyyh+"--"+qyyh+"---"+emphasizeTag);
					// wq 1 filters by the wyyh flag and any other wq by qyyh; only entries whose
					// flag is 1 are kept. emphasizeTag 1 goes to listList and other values to
					// gridList. For typeid 3, only the entry whose paramNum equals selectedParamNum
					// survives.
					if (1==wq) {
						if (1==wyyh) {
							if (emphasizeTag==1) {
								if (Constants.Value.DEVICE_ENERGYMETER==typeid) {
									if (paramNum==selectedParamNum) {
										listList.add(meterInfo);
									}
								}else {
									listList.add(meterInfo);
								}
							}else {
								if (Constants.Value.DEVICE_ENERGYMETER==typeid) {
									if (paramNum==selectedParamNum) {
										gridList.add(meterInfo);
									}
								}else {
									gridList.add(meterInfo);
								}
							}
						}
					} else {
						if (1==qyyh) {
							if (emphasizeTag==1) {
								if (Constants.Value.DEVICE_ENERGYMETER==typeid) {
									if (paramNum==selectedParamNum) {
										listList.add(meterInfo);
									}
								}else {
									listList.add(meterInfo);
								}
							}else {
								if (Constants.Value.DEVICE_ENERGYMETER==typeid) {
									if (paramNum==selectedParamNum) {
										gridList.add(meterInfo);
									}
								}else {
									gridList.add(meterInfo);
								}
							}
						}
					}
				}
				
			}
			Log.e("test",listList.size()+"-----数据集合----"+gridList.size());
			// The lists are attached only after the loop finishes, so after a JSONException
			// neither setter is called on the returned object.
			m.setListInfos(listList);
			m.setGridInfos(gridList);
			return m;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return m;
		
		

	}

	/**
	 * Builds a Self from top-level "type" and "contrState" plus the nested "bean" object. Every
	 * read comes before any setter, so a missing key returns the Self with no setter applied.
	 */
	public static Self getSelfInfo(String json, Context context) {
		Self self = new Self(context);
		try {
			JSONObject o = new JSONObject(json);
			int type = o.getInt("type");
			int contrState = o.getInt("contrState");
			JSONObject jsonObject = (JSONObject) o.get("bean");
			int id = jsonObject.getInt("id");
			int deleted = jsonObject.getInt("deleted");
			String phone = jsonObject.getString("phone");
			String number = jsonObject.getString("number");
			String password = jsonObject.getString("password");
			String picPath = jsonObject.getString("picPath");

			self.setSid(id);
			self.setPhone(phone);
			self.setPassword(password);
			self.setNumber(number);
			self.setPicPath(picPath);
			self.setDeleted(deleted);
			self.setType(type);
			self.setContrState(contrState);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return self;

	}

	/**
	 * Routes a reading into MyDeviceInfoActivity statics: 439 and 1039 set run, 440 and 1040 set
	 * wind, both as decimal text; 441 and 1041 set temperature as an int. Example: 440 with 2 sets
	 * wind to "2". Other numbers change nothing, so fields keep earlier values.
	 */
	public static void getState(int paramNum, int crrnumber) {
		switch (paramNum) {
		case 439:
			MyDeviceInfoActivity.run=crrnumber+"";
			break;
		case 440:
			MyDeviceInfoActivity.wind=crrnumber+"";
			break;
		case 441:
			MyDeviceInfoActivity.temperature=crrnumber;
			break;
		case 1039:
			MyDeviceInfoActivity.run=crrnumber+"";
			break;
		case 1040:
			MyDeviceInfoActivity.wind=crrnumber+"";
			break;
		case 1041:
			MyDeviceInfoActivity.temperature=crrnumber;
			break;
		default:
			break;
		}
	}
}

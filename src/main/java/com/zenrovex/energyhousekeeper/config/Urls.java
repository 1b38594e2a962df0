/*
 * Collects the server endpoint addresses the app calls. Most are IP plus a page name ending in
 * .shtml; the feedback and problem endpoints are built from URL plus the app path, and the
 * register endpoint is written out as a full literal.
 */
package com.zenrovex.energyhousekeeper.config;

/** URL地址
 */
public class Urls {
	/**
	 * These are compile-time constants, so callers inline their values; moving to another server
	 * means editing IP, URL, URLImage and IP_REGISTER, since the last is not built from IP.
	 */
	public static final String IP="https://api.example:8080/app/";
	/**
	 * The page-name suffix; the endpoints below spell it out in their own literals instead of
	 * appending this field.
	 */
	public static final String IPEnd=".shtml";
	public static final String URL = "https://api.example:8080/";
	public static final String URLImage = "https://api.example:8080/";
	/**
	 * URL plus the app path gives the same prefix as IP.
	 */
	public static final String retroaction = URL+"app/creationPbmfeedback.shtml";
	public static final String problem = URL+"app/produceProblemList.shtml";
	public static final String problem_types = URL+"app/produceProblemtypeList.shtml";
	
	public static final String IP_LOGIN = IP+"toLogin.shtml";//登录
	public static final String IP_REGISTER = "https://api.example:8080/app/register.shtml";//注册
	public static final String IP_METERCONTROL = IP+"meterControl.shtml";//远程开关
	public static final String IP_CHECKNUMBER = IP+"checkNumber.shtml";//验证码获取
	public static final String IP_SENDCODE = IP+"sendCode.shtml";//找回密码时验证码获取
	public static final String IP_RETRIEVEPASS = IP+"retrievePass.shtml";//找回密码
	public static final String IP_IMAGE = IP+"creationAppUserInfo.shtml";//上传头像
	public static final String IP_CRETIONSELFMETERNAME = IP+"cretionMeterName.shtml";//绑定表
	public static final String IP_PRODUCESELFMETERINFO =IP+"produceSelfMeterInfo.shtml";//绑定表下的类型获得数值
	public static final String IP_PRODUCESELFMETERLIST =IP+"produceSelfMeterList.shtml";//获取已经与账号绑定了的表
	public static final String IP_PRODUCEAPPUSERINFO =IP+"produceAppUserInfo.shtml";//获取账户信息
	public static final String IP_WEIXIN =IP+"toWxpayRequest.shtml";//微信支付
	public static final String IP_CHECKVERSION =IP+"checkVersion.shtml";//检测是否需要更新app
	public static final String IP_PRODUCEAPPUSERMESS =IP+"produceAppUserMess.shtml";//获取所有推送消息
	public static final String IP_delAppUserMess = IP+"delAppUserMess.shtml";//删除推送消息
	public static final String IP_PRODUCEAPPUSERMESSState =IP+"creationAppUserMessState.shtml";//更新某条推送消息的状态
	public static final String IP_PRODUCEORDERINFO =IP+"produceOrderInfo.shtml";
	public static final String IP_PRODUCEAPPUSERCHARGE =IP+"produceAppUserChargeList.shtml";//用户账单列表
	public static final String IP_PRODUCEHISTORYMONTHLIST =IP+"produceHistoryMonthList.shtml";//月历史用量
	public static final String IP_PRODUCEHISTORYDAYLIST =IP+"produceHistoryDayList.shtml";//日历史用量
	public static final String IP_PRODUCEHISTORYPARAMLIST =IP+"produceHistoryQParamList.shtml";//历史参数列表
	public static final String IP_CREATIONUSERPASS =IP+"creationUserPass.shtml";//修改密码
	public static final String IP_CHARGEINFO =IP+"produceAppUserChargeinfo.shtml";//用户收费信息
	public static final String IP_CHARGEINFOHISTORY =IP+"produceAppUserChargeHistory.shtml";//用户收费历史
	public static final String IP_METERVAL =IP+"produceMeterParamVal.shtml";//表参数
}

/*
 * Holds shared string constants: four intent action names for download broadcasts, the download
 * service and updates, plus server endpoint addresses for game details, related games,
 * recommendations, downloads and ad reporting. Every URL except the recommendation one ends in
 * "pid=", so callers append a product id to it.
 */
package com.lanranex.youxizhushou.util;

public class Contant {
	
	/**
	 * Any sender and receiver that match on one of these actions must use the same string, so both
	 * sides should read it from here.
	 */
	public final static String FIRST_RECEIVER_ACTION="com.tallania.androidmarket.download.DownReceiverService";
	public final static String SECOND_RECEIVER_ACTION="com.tallania.androidmarket.download.XiaZaiFragment";
	public final static String SERVICE_ACTION="com.tallania.androidmarket.download.DownloadService";
	public final static String UPDATE_ACTION="com.tallania.androidmarket.download.update";
	//游戏详情
	public final static String YOUXI_XIANQIN_URL ="http://appstore.example/api/get/info.aspx" +
			"?td=1008001&pid=";
	
	//游戏猜你喜欢
	public final static String YOUXI_CAINIE_URL ="http://appstore.example/api/get/GetAbout.aspx" +
			"?td=1008001&pid="; 
	//游戏推荐
	public final static String YOUXI_TETUI ="http://appstore.example/api/get/ModelCase.aspx?td=1008001&w=1080&h=1920&pr=6" +
			"&f=1&mid=30"; 
	
	//下载地址
	public final static String APP_XIAZAI_URL ="http://appstore.example/api/get/down.ashx?td=1008001&down&pid=";

	//广告下载开始返回
	public static String KAISHI_XIAZAI_URL = "http://appstore.example/API/get/Down.ashx?td=1008002&down&pid=";
	//广告下载成功返回
	public static String XIAZAI_CHENGGON_URL = 	"http://appstore.example/API/get/Down.ashx?td=1008002&do=downloadsuccess&pid=";
	//广告浏览次数
	public static String LUILAN_CISHU_URL = "http://appstore.example/API/get/info.aspx?td=1008002&pid=";

}

/*
 * Holds shared string constants: two remote API URLs and three action names for a service and
 * receivers, all public static final.
 */
package com.qy.guessyoulike.util;

public class Contant {

	public static final String NEINON_APP_URL = "http://apps.example/api/get/ModelCase.aspx?td=1008001&w=1080&h=1920&pr=20&pi=1&mid=31";

	public static final String SERVICE_ACTION="com.cainixihuan.DownloadService";

	/**
	 * Ends with an empty pid= query parameter, so a product id must be appended to form a usable
	 * URL.
	 */
	public static final String APP_XIAZAI_URL="http://apps.example/api/get/down.ashx?td=1008001&down&pid=";


	public static final String FIRST_RECEIVER_ACTION = "com.cainixihuan.DownReceiverService";
	
	public static final String SECOND_RECEIVER_ACTION = "com.cainixihuan.XiaZaiFragment";

}

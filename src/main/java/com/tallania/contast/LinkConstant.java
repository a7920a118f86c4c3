/*
 * Holds a shared request URL prefix and the count constant 30.
 */
package com.tallania.contast;

public class LinkConstant {

	public static final String TYPE = "http://content.example/api/get/ModelCase.aspx?td=1008001&w=1080&h=1920&pr=30&pi=";
	
	public static final int COUNT = 30;
	
}

/*
 * Holds the screen width and height in pixels as shared static fields.
 */
package com.tallania.utils;

/**
 * 屏幕适配: 启动页面时记下的屏幕宽高(像素)
 */
public class ScreenAdaptiveUtil {
	public static int displayWidth;
	public static int displayHeight;
}

/*
 * An ImageView that sizes itself to the largest box with the image's aspect ratio inside the space
 * its parent offers.
 */
package com.tallania.selfview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Gallery里的一张图片，按图片本身的宽高比占位，图片居中完整显示
 */
public class MyImageView extends ImageView {
	/** 图片原始宽高 */
	private int imageWidth;
	private int imageHeight;

	public MyImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// 在给定的范围内取与图片同比例的最大尺寸
		if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
			// Compares the two aspect ratios by cross-multiplying in long. Example: bounds
			// 1000x800 and image 400x300 give 300000 vs 320000, so the else branch sets height to
			// 1000*300/400 = 750, measuring 1000x750.
			if ((long) width * imageHeight > (long) height * imageWidth) {
				width = height * imageWidth / imageHeight;
			} else {
				height = width * imageHeight / imageWidth;
			}
		}
		setMeasuredDimension(width, height);
	}
}

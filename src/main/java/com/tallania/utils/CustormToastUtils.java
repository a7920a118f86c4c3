/*
 * Shows a toast-like overlay by adding one inflated layout directly to a WindowManager, so it can
 * be used where no Activity is available. show fills in the text and either the image or the
 * progress spinner, attaches the view or updates its layout, and schedules stopToast on the
 * main-thread Handler. stopToast detaches the view.
 */
package com.tallania.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallania.cutscreen.R;

/**
 *
 * 自定义toast工具类
 * 可以在Service里面使用，用于提示用户操作结果等信息
 *
 */
public class CustormToastUtils {
    /**
     * toast显示圆形进度条
     */
    public static final  Integer TOAST_PROCESS_BAR=-1;
    /**
     * toast显示时间长
     */
    public static final long TOAST_LONG=2500;
    /**
     * toast显示时间短
     */
    public static final long TOAST_SHORT=1000;

    /**
     * Supplied by the caller. Every add, update and remove goes through it, so it must be the same
     * manager for the view's whole life.
     */
    private WindowManager mWindowManager;
    private View view;
    // 定时移除toast，在主线程执行
    private Handler handler=new Handler(Looper.getMainLooper());
    private Runnable stop=new Runnable() {
        @Override
        public void run() {
            stopToast();
        }
    };

    /**
     * 构造函数，但是WindowManager参数通常提供不了，所以此类多用于Service
     * @param context	上下文	建议使用getApplicationContext
     * @param wm		Windowmanager，获取方法 = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
     */
    public CustormToastUtils(Context context,WindowManager wm) {
        mWindowManager=wm;
        // Inflated once with no parent and reused by every show call, which rewrites the text and
        // both widget visibilities each time.
        view=View.inflate(context, R.layout.custorm_toast_layout, null);
    }

    /**
     * 在屏幕中央显示Toast
     * @param resourceId TOAST_PROCESS_BAR为显示圆形进度条，其他为对应图片
     * @param text 显示文本
     * @param time toast显示时长
     */
    public void show(Integer resourceId,String text,long time){
        LayoutParams mLayoutParams=new LayoutParams();
        mLayoutParams.x=0;
        mLayoutParams.y=0;
        // Full-screen and centered. FLAG_NOT_FOCUSABLE keeps key input going to the window
        // underneath.
        mLayoutParams.width=LayoutParams.MATCH_PARENT;
        mLayoutParams.height=LayoutParams.MATCH_PARENT;
        mLayoutParams.gravity=Gravity.CENTER;
        mLayoutParams.type=LayoutParams.TYPE_TOAST;
        mLayoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.format=PixelFormat.TRANSLUCENT;

        setText(text);
        // TOAST_PROCESS_BAR (-1) selects the spinner. Any other value is passed on as a drawable
        // resource id.
        if (resourceId==TOAST_PROCESS_BAR) {
            showProgressBar();
        }else {
            setImage(resourceId);
        }

        // A view that is already attached must be updated, not added again, because
        // WindowManager.addView rejects a view that is already in a window.
        if (view.isShown()) {
            mWindowManager.updateViewLayout(view, mLayoutParams);
        }else {
            mWindowManager.addView(view, mLayoutParams);
        }

        // With a time of zero or less the toast stays until stopToast is called. Each call drops
        // the removal an earlier timed call scheduled.
        handler.removeCallbacks(stop);
        if (time>0) {
            handler.postDelayed(stop, time);
        }
    }

    /**
     * 移除toast
     */
    public void stopToast() {
        // The isShown guard turns a second stopToast, or one after the timed removal, into a no-op
        // instead of a removeView on a detached view.
        if (view!=null&&view.isShown()) {
            mWindowManager.removeView(view);
        }

    }

    /**
     * 隐藏进度条，显示图片
     * @param res_id	图片资源id
     */
    private void setImage(int res_id) {
        // setImage and showProgressBar each show one of the two widgets and hide the other, so
        // exactly one of them is visible after show.
        ImageView iv=(ImageView)view.findViewById(R.id.custorm_toast_layout_img);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(res_id);
        view.findViewById(R.id.custorm_toast_layout_progress).setVisibility(View.GONE);
    }

    /**
     * 显示进度条隐藏图片
     */
    private void showProgressBar() {
        View progressbar=view.findViewById(R.id.custorm_toast_layout_progress);
        progressbar.setVisibility(View.VISIBLE);
        view.findViewById(R.id.custorm_toast_layout_img).setVisibility(View.GONE);
    }

    /**
     * 设置文本
     * @param msg
     */
    private void setText(String msg) {
        TextView tv=(TextView)view.findViewById(R.id.custorm_toast_textview);
        tv.setText(msg);
    }

}

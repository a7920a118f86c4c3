/*
 * Runs as an Android service that forwards download commands to the shared DownloadManager.
 * onCreate gets the manager and either starts it or re-broadcasts its tasks. Each start intent
 * with action Contant.SERVICE_ACTION carries an int "type" and, for task commands, a RecommendItem
 * under "resolve". Bound clients get a MyBinder. The service stops itself when the download
 * receiver client unbinds, and onDestroy closes a manager that is still running.
 */
package com.tallania.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lanranex.youxizhushou.util.Contant;
import com.tallania.entity.RecommendItem;

public class DownloadService extends Service {
    static final String TAG = "DownloadService";
    private DownloadManager mDownloadManager;
    private int count = 0;
    /**
     * One binder instance is returned to every client that binds.
     */
    private MyBinder binder = new MyBinder();

    /**
     * Lets bound clients read count, which this class never changes from its initial 0.
     */
    public class MyBinder extends Binder {
        public int getCount() {
            return count;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind--" + intent.getAction());
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onUnbind--" + action);
        // 下载接收服务解绑时，关闭服务
        if (DownReceiverService.ACTION.equals(action)) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mDownloadManager = DownloadManager.getInstance(DownloadService.this);
        // The manager comes from getInstance and may already be running; in that case
        // reBroadcastAddAllTask is called instead of starting it a second time.
        if (!mDownloadManager.isRunning()) {
            mDownloadManager.startManage();
        } else {
            mDownloadManager.reBroadcastAddAllTask();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (Contant.SERVICE_ACTION.equals(intent.getAction())) {
                // A missing "type" extra yields -1, which matches no case, so the command is
                // ignored. Types 2 to 7 each map to one manager call.
                switch (intent.getIntExtra("type", -1)) {
                case 2:	//启动下载器
                    if (!mDownloadManager.isRunning()) {
                        mDownloadManager.startManage();
                    } else {
                        mDownloadManager.reBroadcastAddAllTask();
                    }
                    break;
                case 3:		//暂停下载

                    RecommendItem pauseBaseItem = intent.getParcelableExtra("resolve");
                    if (pauseBaseItem != null
                            && !android.text.TextUtils.isEmpty(DownloadTask.DOWN_URL + pauseBaseItem.Pid)) {                        
                        mDownloadManager.pauseTask(pauseBaseItem);
                    }
                    break;
                case 4:		//删除任务

                    RecommendItem delBaseItem = intent.getParcelableExtra("resolve");
                    if (delBaseItem != null
                            && !android.text.TextUtils.isEmpty(DownloadTask.DOWN_URL + delBaseItem.Pid)) {
                        mDownloadManager.deleteTask(delBaseItem);
                    }
                    break;
                case 5:	//开始下载或者继续下载

                    RecommendItem continueBaseItem = intent.getParcelableExtra("resolve");
                    if (continueBaseItem != null
                            && !android.text.TextUtils.isEmpty(DownloadTask.DOWN_URL + continueBaseItem.Pid)) {
                        mDownloadManager.continueTask(continueBaseItem);
                    }
                    break;
                case 6:			//添加下载

                    RecommendItem addBaseItem = intent.getParcelableExtra("resolve");
                    if (addBaseItem != null	&& !android.text.TextUtils.isEmpty(DownloadTask.DOWN_URL + addBaseItem.Pid)) {
                        // hasTask keeps a second task from being queued for an item the manager
                        // already has.
                        if (!mDownloadManager.hasTask(addBaseItem)) {
                            mDownloadManager.addTask(addBaseItem);
                        }
                    }
                    break;
                case 7:		//关闭下载
                    mDownloadManager.close();
                    break;
                }
            }
        } catch (Exception e) {
        }

        // An exception from any command, including a null intent whose getAction throws, is caught
        // above and dropped, so control always reaches this default return.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a manager that still reports running is closed.
        if (mDownloadManager.isRunning()) {
            mDownloadManager.close();
        }
    }
}

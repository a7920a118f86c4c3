/*
 * Callbacks for a DownloadTask's start, progress, finish and failure with its Throwable.
 */
package com.tallania.download;

/**
 * 下载监听器
 * 
 */
public interface DownloadTaskListener {

	public void preDownload(DownloadTask downloadTask);

	public void finishDownload(DownloadTask downloadTask);

	public void updateProcess(DownloadTask downloadTask);

	public void errorDownload(DownloadTask downloadTask, Throwable error);
}

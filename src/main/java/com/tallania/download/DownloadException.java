/*
 * Checked exception carrying a message that describes why a download failed.
 */
package com.tallania.download;

/**
 * 下载失败的原因，FileAlreadyExistException、NoMemoryException 的基类。
 */
public class DownloadException extends Exception {
	private static final long serialVersionUID = 1L;

	public DownloadException(String message) {
		super(message);
	}
}

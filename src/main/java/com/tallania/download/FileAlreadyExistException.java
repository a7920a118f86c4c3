/*
 * DownloadException subclass that carries only a message.
 */
package com.tallania.download;

public class FileAlreadyExistException extends DownloadException{
	private static final long serialVersionUID = 1L;
	public FileAlreadyExistException(String message) {
		super(message);
	}
}

/*
 * Runs one command in a root shell. It starts su, writes the command and exit to the shell's
 * stdin, waits for it to end, and returns the shell's exit status, or -1 when starting su or
 * writing to it fails.
 */
package com.tallania.utils;

import android.util.Log;

import java.io.DataOutputStream;

public class GetRoot {
	
	/**
	 * 是否获取到root权限
	 * i==0的时候，则表示获取到了root权限
	 */
	public static int RootCommand(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			Log.e("=======", "检测出有Root权限");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			// Without exit the shell keeps reading stdin, and waitFor would block.
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} catch (Exception e) {
			Log.e("=======", "检测出没有Root权限");
			return -1;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return process.exitValue();
	}
	
}

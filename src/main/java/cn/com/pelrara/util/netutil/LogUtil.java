package cn.com.pelrara.util.netutil;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logを出力するため、使用
 */
public final class LogUtil {

	/**
	 * ログプリントとフラグを制御する
	 */
	private static boolean DEBUG = "debug".equals("release");

	/**
	 * Used only internally, to supply a sender whose simple name is "LogUtil".
	 */
	private LogUtil() {
	}

	/**
	 * Error レベルLOGを出力する
	 * 
	 * @param sender    ログを送信するクラスオブジェクト
	 * @param logString デバッグログ文字
	 */
	public static void e(Object sender, String logString) {
		// DEBUG compares two different literals, so it is always false and these methods print
		// nothing.
		if (DEBUG) {
			Log.e(sender.getClass().getSimpleName(), logString);
		}
	}

	/**
	 * Info レベルLOGを出力する
	 *
	 * @param logString デバッグログ文字
	 */
	public static void i(String dirName, String logString) {
		if (DEBUG) {
			Log.i(dirName, logString);
		}
	}

	/**
	 * Debug レベルLOGを出力する
	 * 
	 * @param sender    ログを送信するクラスオブジェクト
	 * @param logString デバッグログ文字
	 */
	public static void d(Object sender, String logString) {
		if (DEBUG) {
			Log.d(sender.getClass().getSimpleName(), logString);
		}
	}

	/**
	 * Warn レベルLOGを出力する
	 * 
	 * @param sender    ログを送信するクラスオブジェクト
	 * @param logString デバッグログ文字
	 */
	public static void w(Object sender, String logString) {
		if (DEBUG) {
			Log.w(sender.getClass().getSimpleName(), logString);
		}
	}

	/**
	 * Verbose レベルLOGを出力する
	 * 
	 * @param sender    ログを送信するクラスオブジェクト
	 * @param logString デバッグログ文字
	 */
	public static void v(Object sender, String logString) {
		if (DEBUG) {
			Log.v(sender.getClass().getSimpleName(), logString);
		}
	}

	/**
	 * Writes content plus a line break to pathName; the file output runs whatever DEBUG is.
	 */
	public static void f(String pathName, String content, boolean overwrite) {
		BufferedWriter writer = null;
		try {
			// FileWriter appends when overwrite is false and truncates the file when it is true.
			writer = new BufferedWriter(new FileWriter(pathName, !overwrite));
			if (!overwrite) {
				writer.append(content);
			} else {
				writer.write(content);
			}
			writer.newLine();// 换行
		} catch (FileNotFoundException e) {
			// Write errors are not rethrown, and they reach Log only when DEBUG is true.
			LogUtil.e(new LogUtil(), e.toString());
		} catch (IOException e) {
			LogUtil.e(new LogUtil(), e.toString());
		} finally {
			// Flush and close run even after a failed write; errors here are likewise only logged.
			try {
				if (writer != null) {
					writer.flush();
					writer.close();
				}
			} catch (Exception e) {
				LogUtil.e(new LogUtil(), e.toString());
			}
		}
	}
}

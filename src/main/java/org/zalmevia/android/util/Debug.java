package org.zalmevia.android.util;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * Debug.java - 这个类主要用于简单的程序测试
 *
 */
public class Debug {
	/**
	 * 信息前缀
	 */
	private static final String prefix = "[DMO] ";
	public static PrintStream out = System.out; //设置输出方式
	public static boolean verbose = false; //是否打印详细信息

	private Debug() {
	}

	/**
	 * 生成问题前缀
	 *
	 * @return 前缀
	 */
	private static final String getPrefix() {
		// Every prefix goes through now(EN4), which sleeps 10 ms, so each log line costs at least
		// that.
		return prefix + "[" + DateTime.now(DateTime.EN4) + "] ";
	}

	/**
	 * 打印跟踪堆栈
	 */
	private static final void outStackTrace() {
		try{
			// The trace goes to its own auto-flushing UTF-8 stream over System.out; the field out
			// keeps whatever stream a caller assigned to it.
			PrintStream out = new PrintStream(System.out, true, "UTF-8");
			StackTraceElement[] x = new Exception().getStackTrace();
			for (int i = 0; i < x.length; i++) {
				String name = x[i].getFileName();
				if (null != name) {
					// Only frames whose file name contains "jsp.java" after its first character
					// are printed. In other code this prints nothing.
					if (name.indexOf("jsp.java") > 0) { //jsp解析的java
						out.println("at " + x[i].getClassName() + "." + x[i].getMethodName() + "(" + x[i].getFileName() + ":" + x[i].getLineNumber() + ")");
					}
				}
			}
		}catch(UnsupportedEncodingException ex){
		}
	}

	/**
	 * 打印错误信息
	 *
	 * @param msg 错误信息
	 */
	public static final void error(String msg) {
		out.println(getPrefix() + "ERROR: " + msg);
		// printStackTrace writes to System.err, not to out, so the message and the trace can land
		// on different streams.
		new Exception().printStackTrace(); // 输出调用堆栈
	}

	/**
	 * 打印错误信息和异常
	 *
	 * @param msg 错误信息
	 * @param e 异常
	 * @see java.lang.Exception
	 */
	public static final void error(String msg, Exception e) {
		out.println(getPrefix() + "ERROR: " + msg + "\r\n" + "EXCEPTION: " + e.getMessage()); // 输出异常
		e.printStackTrace(); // 输出异常堆栈
	}

	/**
	 * 打印信息
	 *
	 * @param msg 信息
	 */
	public static final void info(String msg) {
		out.println(getPrefix() + "INFO: " + msg);
		if (verbose) {
			new Exception().printStackTrace(); // 输出调用堆栈
		} else {
			outStackTrace();
		}
	}

	/**
	 * 打印警告信息
	 *
	 * @param msg 警告信息
	 */
	public static final void warn(String msg) {
		out.println(getPrefix() + "WARNING: " + msg);
		if (verbose) {
			new Exception().printStackTrace(); // 输出调用堆栈
		} else {
			outStackTrace();
		}
	}

	/**
	 * 打印警告信息和异常
	 *
	 * @param msg 警告信息
	 * @param ex 异常
	 * @see java.lang.Exception
	 */
	public static final void warn(String msg, Exception ex) {
		out.println(getPrefix() + "WARNING: " + msg + "\r\n" + "EXCEPTION: " + ex.getMessage()); // 输出警告
		if (verbose) {
			ex.printStackTrace(); // 输出异常
		} else {
			outStackTrace();
		}
	}

	/**
	 * 打印调试信息
	 *
	 * @param msg 调试信息
	 */
	public static final void debug(String msg) {
		out.println(getPrefix() + "DEBUG: " + msg);
		if (verbose) {
			new Exception().printStackTrace(); // 输出调用堆栈
		} else {
			outStackTrace();
		}
	}

	/**
	 * 打印BUG
	 *
	 * @param msg Bug 信息
	 */
	public static final void bug(String msg) {
		out.println("\r\n---------------------------\r\n" + getPrefix() + "BUG: " + msg + "\r\n---------------------------\r\n"); // 输出BUG
		new Exception().printStackTrace(); // 输出调用堆栈
	}

	/**
	 * 打印信息
	 *
	 * @param msg 需要打印的信息
	 */
	public static final void print(String msg) {
		out.println(getPrefix() + msg);
		// Unlike the other methods, print shows the filtered trace only when verbose is set.
		if (verbose) {
			outStackTrace();
		}
	}
}

package com.easemob.applib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常：把报告存到 files/crash/ 下，再交给原来的处理器
 */
public class CatchHandler implements Thread.UncaughtExceptionHandler {

	private static CatchHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private File dir;

	public static CatchHandler getInstance() {
		if (instance == null) {
			instance = new CatchHandler();
		}
		return instance;
	}

	public void init(Context context) {
		dir = new File(context.getFilesDir(), "crash");
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			dir.mkdirs();
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt")));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}

/*
 * init installs this handler as the default uncaught exception handler. On a crash it writes a log
 * file, then hands the exception to whatever handler was installed before. Its state is the
 * context and that earlier handler, both set in init, so init must run before any crash can be
 * handled.
 */
package net.seldeno.reader.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把崩溃时间、版本和堆栈写入设备上的日志文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    /**
     * Used for the storage directories and the package info; set in init.
     */
    private Context mContext;
    //被替换的默认处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler hand on to itself.
        if (current != this) {
            mDefaultHandler = current;
        }
        // Installed last, after the earlier handler has been saved.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written first, because the earlier handler may end the process.
        saveCrashInfo(ex);
        // With no earlier handler, the crash leads only to the log file.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 写入 crash/crash-<时间>.log，外部存储不可用时写在 files 目录
     */
    private void saveCrashInfo(Throwable ex) {
        // getExternalFilesDir returns null when shared storage is not available.
        File dir = mContext.getExternalFilesDir("crash");
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), "crash");
        }
        // The result is not checked; a failure shows up as an IOException when the file is opened
        // below.
        dir.mkdirs();
        Date now = new Date();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
        // This second format has no spaces or colons, so it can be used in a file name.
        String fileTime = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now);
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + fileTime + ".log")));
            writer.println("time: " + time);
            try {
                PackageInfo info = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0);
                writer.println("versionName: " + info.versionName);
                writer.println("versionCode: " + info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The stack trace goes into the file, not to logcat.
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes what was written.
            if (writer != null) {
                writer.close();
            }
        }
    }
}

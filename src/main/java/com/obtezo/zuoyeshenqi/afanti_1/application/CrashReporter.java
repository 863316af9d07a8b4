/*
 * Acts as the process-wide handler for uncaught exceptions. It writes the device info and the
 * stack trace of a crash to a new file in the app's log directory, then passes the crash on to the
 * default handler that existed when this instance was built. The single instance comes from
 * CrashReporterHolder, and LeshangxueApplication installs it at startup.
 */
package com.obtezo.zuoyeshenqi.afanti_1.application;

import com.obtezo.zuoyeshenqi.afanti_1.analytics.DeviceInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * This is read once, at construction. The instance is built inside the getInstance call that
     * supplies the argument to setDefaultUncaughtExceptionHandler, so the value is the handler in
     * place before the reporter, not the reporter itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    CrashReporter() {
    }

    public  static CrashReporter getInstance(){
        return CrashReporterHolder.instance ;
    }

    @Override
    public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
        // If StorageUtil yields no directory, writing is skipped, but the crash is still passed on
        // below.
        String str1 = StorageUtil.getLogDir(LeshangxueApplication.getInstance());
        if (str1 != null) {
            // The path is the log directory, a slash, the current time in milliseconds and ".log",
            // so each crash normally gets its own file.
            String str2 = str1 + "/" + System.currentTimeMillis() + ".log";
            try {
                FileOutputStream localFileOutputStream = new FileOutputStream(str2);
                PrintWriter localPrintWriter = new PrintWriter(localFileOutputStream);
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append(DeviceInfo.getInstance());
                for (int i = 0; i < 5; i++)
                    localStringBuilder.append("\n");
                localPrintWriter.append(localStringBuilder.toString());
                paramThrowable.printStackTrace(localPrintWriter);
                localPrintWriter.close();
                localFileOutputStream.close();
            } catch (Exception localException) {
                Logger.logVerbose("ExceptionHandler", "uncaughtException, error: " + localException.toString());
            }
        }
        // With no prior handler the method simply returns after writing the file.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(paramThread, paramThrowable);
        }
    }
}

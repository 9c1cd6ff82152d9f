/*
 * Catches exceptions that no thread handled, gathers app and device details plus the full stack
 * trace, and posts them as one text report through UserApi. init must be called with a Context
 * before any crash: it stores that Context and replaces the thread default handler with the single
 * shared instance. On a crash, uncaughtException calls handleException, which fills the shared
 * deviceInfo map, formats the report and sends it, and then the process is ended. A null throwable
 * is instead passed to the previous handler when one exists.
 */
package com.synono.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.synono.api.UserApi;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created when the class loads; the private constructor makes this the only instance.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private final String crashDirectory = "/sdcard/crash/";
    private Context context;// 上下文环境
    /**
     * Whatever handler was installed before init; it is used only as a fallback.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的异常处理(默认情况下，系统会终止当前的异常程序)

    /**
     * Keeps entries across calls; collecting again overwrites keys of the same name instead of
     * adding new entries.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();// 用来存储设备信息和异常信息
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");// 用于格式化日期

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler must be read before it is replaced, or the fallback would point
        // back at this object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable. When there is also no previous
        // handler, control still goes to the branch that kills the process.
        if (!handleException(ex) && defaultHandler != null) {
            //如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //等待1秒
            try {
                // Pauses one second before ending the process; an interrupted sleep is only logged
                // and the process still ends.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("CrashUtil", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
            System.exit(0);// 退出程序
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Uses the Context saved by init, so init must have run before any crash reaches this
        // point.
        collectDeviceInfo(context);// 收集设备参数信息
        saveCrashInfo(ex);// 上报错误信息
        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();// 得到包管理器
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);// 得到该应用的信息
            if (pi != null) {
                // A missing versionName is stored as the text null.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                deviceInfo.put("Android Device", Build.MODEL);// android设备型号
                deviceInfo.put("Android Version", Build.VERSION.RELEASE);// android版本号
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashUtil", "an error occured when collect package info", e);
        }
        // Reads every field declared on Build by reflection, where get(null) reads the static
        // value. Any field whose read or toString throws is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();// 获取设备参数，通过反射获取
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashUtil", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashUtil", "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 将错误信息发送到服务器
     *
     * @param ex
     * @return null
     */
    private String saveCrashInfo(Throwable ex) {
        // The report starts with one key=value line per deviceInfo entry, in HashMap iteration
        // order.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        // After the main trace, appends the trace of each cause in turn, following getCause until
        // it returns null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = stringWriter.toString();
        sb.append(result);

        // Sending happens here, so handleException needs no further step; this method always
        // returns null.
        sendCrashReport(sb.toString());

        return null;
    }

    private void sendCrashReport(String message) {
        AbRequestParams params = new AbRequestParams();

        params.put("message", message);

        UserApi userApi = UserApi.getInstance(context);
        // Both callbacks are empty, so the outcome of the request is ignored.
        userApi.submitSystemMessage(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}

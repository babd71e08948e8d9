/*
 * A started service that downloads a package from the "url" extra on a background thread. Back on
 * the main thread it either opens the system installer for the file or shows a failure toast, and
 * it stops itself in both cases. download runs off the main thread because it does network and
 * file I/O. install and the toasts run through mHandler on the main looper.
 */
package net.seldeno.reader.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.seldeno.reader.R;
import net.seldeno.reader.utils.DialogUtils;

/**
 * 下载新版本安装包（intent 的 "url"），完成后打开系统安装界面
 */
public class UpdateService extends Service {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent.getStringExtra("url");
        DialogUtils.showToast(this, R.string.downloading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            install(apk);
                        } else {
                            DialogUtils.showToast(UpdateService.this, R.string.download_failed);
                        }
                        // Called after either outcome, so the service ends once this download has
                        // been handled.
                        stopSelf();
                    }
                });
            }
        }).start();
        // If the process is killed, the service is not restarted, so an interrupted download is
        // dropped.
        return START_NOT_STICKY;
    }

    /**
     * 下载到外部存储，没有时放到缓存目录；失败返回null
     */
    private File download(String url) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is why the
        // cache directory is the fallback.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The same file name is used every time, so a new download overwrites the previous one.
        File file = new File(dir, "update.apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Five-second limits apply to connecting and to each read. A timeout throws an
            // IOException, and download returns null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200 counts as a failure. The outer finally still disconnects.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //打开安装界面
    private void install(File apk) {
        // The package-archive type makes the system installer handle the file. NEW_TASK is
        // required because a service is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

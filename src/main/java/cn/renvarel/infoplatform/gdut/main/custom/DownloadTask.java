/*
 * Background job that gets the APK address, streams the file into the owner's download directory
 * and reports progress through the owner's progressHandler. Its results go into fields shared with
 * AppUpdater (apkPath, totalSize, downloaded, lastPercent), which ProgressHandler reads on the
 * main thread. The owner's downloading flag is the stop signal checked after each chunk. Without
 * mounted external storage nothing is fetched and an alert is shown on the main thread instead.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {

    final AppUpdater owner;

    DownloadTask(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        InputStream is = null;
        FileOutputStream fos = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                HttpRequester requester = new HttpRequester();
                // The address comes from an HTTP request built from the stored request parameters,
                // and it replaces whatever URL updateInfo held before.
                owner.updateInfo.setDownloadUrl(requester.request(owner.updateInfo.getRequestParams()));

                URL url = new URL(owner.updateInfo.getDownloadUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int sum = conn.getContentLength();
                int n = sum;
                // lastPercent receives the total byte count, which ProgressHandler shows as the
                // denominator in Kb.
                owner.lastPercent = sum;
                is = conn.getInputStream();
                File file = new File(owner.downloadDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is the text after the last slash of the URL, appended directly to
                // downloadDir, so downloadDir must end with a separator; a URL ending in
                // '/files/app.apk' gives downloadDir + 'app.apk'.
                owner.apkPath = owner.downloadDir + owner.updateInfo.getDownloadUrl().substring(owner.updateInfo.getDownloadUrl().lastIndexOf("/") + 1);
                file = new File(owner.apkPath);
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int readSize = 0;
                StringBuilder fileSize = new StringBuilder("");
                do {
                    int numRead = is.read(buf);
                    owner.totalSize = readSize += numRead;
                    // The ratio is taken in float before truncating to int; 512000 of 1024000
                    // bytes gives 50.
                    owner.downloaded = (int) (((float) readSize / (float) n) * 100);
                    owner.progressHandler.sendEmptyMessage(1);
                    // Message 1 goes out before this check, so the last read also posts an update;
                    // a read of zero or less sends 0, which ProgressHandler treats as completion
                    // and uses to start the install.
                    if (numRead <= 0) {
                        owner.progressHandler.sendEmptyMessage(0);
                        break;
                    }
                    fileSize.append(buf.toString());
                    fos.write(buf, 0, numRead);
                } while (!owner.downloading);
                fos.flush();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            Looper.myLooper().quit();
            Looper.loop();
        } else {
            // Dialogs must be built on the UI thread, so the alert is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
                    builder.setTitle("提示");
                    builder.setMessage("当前设备无SD卡，数据无法下载");
                    builder.setPositiveButton("确定", new CloseDialogListener(DownloadTask.this));
                    builder.show();
                }
            });
        }
    }
}

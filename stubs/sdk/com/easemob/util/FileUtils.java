/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): opens a received file with an app that views its type. */
package com.easemob.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import java.io.File;
import java.util.Locale;

public class FileUtils {
    private FileUtils() {
    }

    /** Starts a viewer for the file, typed by its extension; says so in a toast when none can open it. */
    public static void openFile(File file, Activity activity) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, "No app can open " + name, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            // a file:// Uri refused by the platform (FileUriExposedException)
            Toast.makeText(activity, "Cannot open " + name, Toast.LENGTH_SHORT).show();
        }
    }
}

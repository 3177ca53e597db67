/*
 * Checks a server for a newer app build, shows its release notes, and drives the download and
 * install of the new package. One shared instance holds the update state, the dialog views and the
 * screen context. fetchUpdateInfo yields an UpdateInfo, and showUpdateDialog reads it from the
 * updateInfo field. showProgressDialog binds the progress views and then starts the download
 * thread. installApk opens the system installer, but only for a file at apkPath that carries this
 * app's package name and signatures.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * AppUpdater - client-side application updating engine
 * */
public class AppUpdater {
	/**
	 * Process-wide singleton. Each getInstance call hands it the caller's context and handler, so
	 * results reach the screen that asked (not a finished HomeAty after logout and a new login).
	 */
	private static AppUpdater instance = null;
	Context context;
	private AppUpdater secondaryInstance = null;
	
	/**
	 * Stays -1 when the package lookup in the constructor fails.
	 */
	int currentVersionCode = -1;
	Handler callbackHandler;
	
	/**
	 * One Runnable is built per updater, and each startDownloadThread call runs that same object
	 * on a fresh thread.
	 */
	private Runnable downloadTask = new DownloadTask(this);
	/**
	 * Null until set elsewhere; installApk needs it set, because new File(null) throws
	 * NullPointerException.
	 */
	String apkPath = null;
	UpdateInfo updateInfo;
	
	private TextView contentText;		// update notes
	TextView progressText;		// file progress info
	ProgressBar progressBar;	// file progress bar
	TextView totalProgressText;	// total progress info
	boolean downloading = false;
	int downloaded = 0;
	int totalSize = 0;
	int lastPercent = 0;
	String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/infoplatform/gdut/update/";
	Handler progressHandler = new ProgressHandler(this);
	LinearLayout progressLayout;
	
	private AppUpdater(Context context, Handler callbackHandler) {
		this.context = context;
		this.callbackHandler = callbackHandler;
		// retrieve current app's version code 
		try {
			currentVersionCode = context.getPackageManager().getPackageInfo("cn.renvarel.infoplatform.gdut", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static AppUpdater getInstance(Context context, Handler callbackHandler) {
		if(instance==null) {
			instance = new AppUpdater(context, callbackHandler);
		}
		// Every call rebinds context and handler, even for an existing instance.
		instance.context = context;
		instance.callbackHandler = callbackHandler;
		return instance;
	}
	
	/*
	 * initialize the progress dialog
	 */
	void showProgressDialog() {
		// deploy downloading progress page
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新中...");
		// The views below are stored in package-visible fields before the thread is started, so
		// they are already bound when the download work runs.
		View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		progressBar = (ProgressBar)view.findViewById(R.id.pb_update_progress);
		progressText = (TextView)view.findViewById(R.id.update_progress_tv);
		totalProgressText = (TextView)view.findViewById(R.id.update_allprogress_tv);
		progressLayout = (LinearLayout)view.findViewById(R.id.update_progress_layout);
		builder.setView(view);
	    builder.setNegativeButton("关闭", new CancelDownloadListener(this));
	    builder.create().show();
	    
	    startDownloadThread();
	}
	
	private void startDownloadThread() {
		new Thread(downloadTask).start();
	}
	
	/*
	 * install new version apk
	 */
	final void installApk() {
		// install the latest version
	    File apkFile = new File(apkPath);
	    // Both checks must pass; a missing file or a mismatched archive ends the call silently,
	    // with no installer and no callback.
	    if (apkFile.exists() && isSignedLikeCurrentApp(apkFile)) {
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setDataAndType(Uri.fromFile(new File(apkFile.getAbsolutePath())), 
	                                        "application/vnd.android.package-archive"); 
	        context.startActivity(i);
	    }
	}
	
	/*
	 * the apk must carry this app's package name and signing certificates
	 */
	private boolean isSignedLikeCurrentApp(File apkFile) {
		try {
			PackageManager manager = context.getPackageManager();
			// Returns null when the archive cannot be parsed, which counts as a mismatch below.
			PackageInfo archiveInfo = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || installedInfo.signatures == null) {
				return false;
			}
			// Arrays.equals compares the two signature arrays element by element in order, so the
			// archive must hold the same certificates in the same order as the installed app.
			return context.getPackageName().equals(archiveInfo.packageName)
					&& Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/*
	 * fetch the latest version's information
	 */
    public UpdateInfo fetchUpdateInfo() {
        HttpRequester requester = new HttpRequester();
        String jsonString = requester.request("http://updates.example/index.php/updateapp/checkUpdatePhone_V3");
        // An empty or null reply skips parsing and falls through to return null.
        if (!TextUtils.isEmpty(jsonString)) {
        	try {

        		JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("list");
        		// Only a list with exactly one entry is accepted; zero or several entries give
        		// null.
        		if(jsonArray.length()==1) {
        			UpdateInfo versionInfo = new UpdateInfo();
        			JSONObject versionJson = jsonArray.getJSONObject(0);
        			int versionCode = versionJson.getInt("version_code");
        			// The keys map oddly: count_url becomes the request params, and
        			// update_content, the pipe-separated notes, is stored as the version name.
        			String requiredParams = versionJson.getString("count_url");
        			String notesString = versionJson.getString("update_content");
        			versionInfo.setVersionCode(versionCode);
        			versionInfo.setRequestParams(requiredParams);   			
        			versionInfo.setVersionName(notesString);
        			return versionInfo;
        		} 
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        return null;
    }
    
    /*
     * runs on a new thread
     */
    public void downloadApk(int type) {
    	new UpdateCheckThread(this, type).start();
    }
    
    /** Same as showUpdateDialog(). */
    public void refresh() {
    	showUpdateDialog();
    }

    /*
     * show update dialog
     */
    public void showUpdateDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);   	
    	View view = LayoutInflater.from(context).inflate(R.layout.update_content, null);
    	contentText = (TextView)view.findViewById(R.id.update_content_tv);
    	if(updateInfo == null) {
    		return;
    	}
    	// The notes split on '|': the first part becomes the title and the rest form the body, one
    	// part per line. For "v2|Fix A|Fix B" the title is "v2" and the body "Fix A\nFix B". A
    	// note with no '|' uses its whole text as both title and body.
    	String[] notes = updateInfo.getVersionName().split("\\|");
    	builder.setTitle(notes[0]);
    	StringBuilder notesText = new StringBuilder("");
    	for (int i=1;i<notes.length-1;i++) 
    		notesText.append(notes[i]+"\n");
    	notesText.append(notes[notes.length-1]);
    	contentText.setText(notesText.toString());
    	
    	builder.setView(view);
        // The positive button goes through RetryListener and the negative one through
        // DismissListener, each given this updater.
        builder.setPositiveButton("下载", new RetryListener(this));
        builder.setNegativeButton("以后再说", new DismissListener(this));
        builder.create();
        if(context!=null)
        	builder.show();
    }
    
}

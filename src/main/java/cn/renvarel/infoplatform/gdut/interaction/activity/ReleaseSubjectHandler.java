/*
 * Drives the release screen's flow from result codes: the publish result (60/61), image
 * compression (100/101), image upload (110/111) and a later step (180/181). The screen finishes
 * only when nothing else is outstanding. When hasImage is set, the publish result first triggers
 * uploadImage(). When hasExtraId is set, finishing waits for 181.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Message;

/**
 * 发布Handler
 * */
class ReleaseSubjectHandler implements android.os.Handler.Callback {
    final ReleaseSubjectActivity activity;
    ReleaseSubjectHandler(ReleaseSubjectActivity activity) {
        this.activity = activity;
    }
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 60: // '<'
            if (activity != null && activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
            activity.toast.showText("发布失败,请稍后重试");
            activity.uploading = false;
            break;
        case 61: // '='
            activity.uploading = true;
            activity.hideKeyboard();
            // With an image attached, finishing is put off until code 111 arrives after the
            // upload.
            if (activity.hasImage) {
                activity.uploadImage();
                break;
            } else {
                // Breaking here leaves the loading dialog showing; a later code such as 181
                // dismisses it and finishes the screen.
                if (activity.hasExtraId)
                    break;
                activity.sendUpdateBroadcast();
                activity.loadingDialog.dismiss();
                activity.toast.showText("发布成功");
                activity.finish();
                break;
            }
        case 100:
            activity.toast.showText("压缩失败");
            break;
        case 101: 
            activity.uploadImage();
            break;
        case 110: 
            activity.imageUploaded = false;
            activity.loadingDialog.dismiss();
            activity.toast.showText("上传图片失败，请重新发送");
            break;
        case 111: 
            activity.imageUploaded = true;
            // hasImage is cleared only after a successful upload.
            activity.hasImage = false;
            if (activity.hasExtraId)
                break;
            activity.sendUpdateBroadcast();
            activity.loadingDialog.dismiss();
            activity.toast.showText("发布成功");
            activity.finish();
            break;
        case 180: 
            activity.loadingDialog.dismiss();
            activity.pending = false;
            break;
        case 181: 
            activity.pending = true;
            activity.hasExtraId = false;
            activity.sendUpdateBroadcast();
            activity.loadingDialog.dismiss();
            activity.toast.showText("发布成功");
            activity.finish();
            break;
        // Any code not listed above shows an unknown-error toast.
        default:
            activity.toast.showText("未知异常");
            break;
        }
        return false;
    }
}

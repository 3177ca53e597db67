/*
 * Reacts to background results on the publish screen, first hiding the progress dialog if shown.
 * On 603 it reports success, returns result 603 and closes the screen. On 4 and 2 it shows failure
 * toasts, on 1 it fills the form from an automatic lookup, and on 0 it asks for manual input.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

import cn.renvarel.infoplatform.gdut.schtool.usedbook.a.UsedBookPaths;

class UsedBookPublicHandler extends Handler {
    UsedBookPublicHandler(UsedBookPublicAty aty) {
        this.activity = aty;
    }

    public void handleMessage(Message message) {
        if (this.activity.progressDialog.isShowing())
            this.activity.progressDialog.dismiss();
        
        switch (message.what) {
            default:
                break;
            case 603:
                Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
                Intent dataBundle = activity.getIntent();
                // Returns the screen's own starting intent as the result data, so the caller gets
                // back what it sent along with code 603.
                this.activity.setResult(603, dataBundle);
                activity.finish();// 关闭此界面
                break;
            case 4:
                Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
                break;
            
            case 2:
                Toast.makeText(activity, "网络异常,请检查网络设置后稍后再试", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                //先清除一下控件信息
                activity.nameEdit.setText("");
                activity.authorEdit.setText("");
                activity.pressEdit.setText("");
                activity.publishTimeEdit.setText("");
                //再放置值
                activity.nameEdit.setText(activity.bookName);
                activity.authorEdit.setText(activity.author);
                activity.pressEdit.setText(activity.press);
                activity.publishTimeEdit.setText(activity.publishTime);
                // The text in summary is treated as an image path: the part between the last slash
                // and the last dot names the temp file, e.g. ".../x/cover.jpg" shows tempDir +
                // "cover".
                String str = activity.summary.substring(1 + activity.summary.lastIndexOf("/"), activity.summary.lastIndexOf("."));
                activity.bookImageView.setImageURI(Uri.fromFile(new File(UsedBookPaths.tempDir + str)));
                Toast.makeText(activity, "自动查找成功", Toast.LENGTH_SHORT).show();
                break;    
            case 0:
                Toast.makeText(activity, "找不到资料哦,请人工输入", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    final UsedBookPublicAty activity;

}

/*
 * Shows a pushed notification in a simple screen: it loads its layout and two text views by
 * resource name, then fills them with the title and content passed in the starting intent.
 */
package cn.renvarel.infoplatform.gdut.baidu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

public class BaiduCustomActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();
        // Layout and view ids are looked up by name in this package at runtime, so renaming
        // "bcustom_activity", "baidu_notify_title" or "baidu_notify_content" in resources breaks
        // this lookup without a compile error.
        setContentView(resource.getIdentifier("bcustom_activity", "layout", pkgName));


        TextView title =
                (TextView) findViewById(resource.getIdentifier("baidu_notify_title", "id", pkgName));
        TextView content =
                (TextView) findViewById(resource.getIdentifier("baidu_notify_content", "id", pkgName));

        // Whoever starts this activity must put the "notification_title" and
        // "notification_content" string extras; an absent extra comes back as null.
        Intent intent = getIntent();
		String notification_title = intent.getStringExtra("notification_title");
		String notification_content = intent.getStringExtra("notification_content");
        title.setText(notification_title);
        content.setText(notification_content);
    }

}

/*
 * Shows a dialog-style screen whose title, message, cancel button, optional image and optional
 * text box are all set from intent extras, and reports the choice to the caller. ok returns
 * RESULT_OK carrying the original position and the typed text, and also writes that position to
 * ChatActivity.selectedPosition when it is not -1. cancel, and any touch the views do not consume,
 * finish without setting a result, so the caller receives RESULT_CANCELED.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.util.ImageCache;
import cn.renvarel.infoplatform.gdut.chat.loader.ImagePathUtils;

import com.easemob.util.ImageUtils;

import java.io.File;

/**
 * 显示对话框
 * 
 */
public class AlertDialog extends BaseActivity {
    private TextView title;
    private Button cancelButton;
    private int position;
    private ImageView imageView;
    private EditText editText;
    private boolean editTextShow;

    public void cancel(View view) {
        finish();
    }

    public void ok(View view) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("position", position).putExtra("edittext", editText.getText().toString()));
        if (position != -1) {
            ChatActivity.selectedPosition = position;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_alert_dialog);
        title = (TextView) findViewById(R.id.title);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        imageView = (ImageView) findViewById(R.id.image);
        editText = (EditText) findViewById(R.id.edit);

        String msg = getIntent().getStringExtra("msg");
        String titleString = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", -1);
        boolean titleIsCancel = getIntent().getBooleanExtra("titleIsCancel", false);
        boolean cancel = getIntent().getBooleanExtra("cancel", false);
        editTextShow = getIntent().getBooleanExtra("editTextShow", false);
        String filePath = getIntent().getStringExtra("forwardImage");

        if (msg != null) {
            ((TextView) findViewById(R.id.alert_message)).setText(msg);
        }
        if (titleString != null) {
            title.setText(titleString);
        }
        if (titleIsCancel) {
            title.setVisibility(View.GONE);
        }
        if (cancel) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        // A forwarded image path that is not an existing file is resolved through ImagePathUtils;
        // the image then replaces the text message.
        if (filePath != null) {
            if (!new File(filePath).exists()) {
                filePath = ImagePathUtils.getImagePath(filePath);
            }
            imageView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.alert_message)).setVisibility(View.GONE);
            // Bitmaps are cached under the resolved path, so showing the same image again skips
            // decoding; a miss decodes a scaled copy with a 150 by 150 target size and stores it.
            if (ImageCache.getInstance().get(filePath) != null) {
                imageView.setImageBitmap(ImageCache.getInstance().get(filePath));
            } else {
                Bitmap bitmap = ImageUtils.decodeScaleImage(filePath, 150, 150);
                imageView.setImageBitmap(bitmap);
                ImageCache.getInstance().put(filePath, bitmap);
            }
        }

        // The text box is hidden by default, but ok returns its text even when it stays hidden.
        if (editTextShow) {
            editText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击外围关闭
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}

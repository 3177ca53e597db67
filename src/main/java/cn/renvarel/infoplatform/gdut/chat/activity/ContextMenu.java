/*
 * Shows a per-message action menu whose layout is picked by message type, and returns the chosen
 * action to the caller as a result code plus the message position. Each action method sets its
 * code and the position, then finishes; touches the views do not consume close it without a
 * result.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.EMMessage.Type;

public class ContextMenu extends BaseActivity {
    private int position;

    public void copy(View view) {
        setResult(ChatActivity.RESULT_CODE_COPY, new Intent().putExtra("position", position));
        finish();
    }

    public void delete(View view) {
        setResult(ChatActivity.RESULT_CODE_DELETE, new Intent().putExtra("position", position));
        finish();
    }

    /**
     * Returns the raw code 5, as open and toCloud return 4 and 6, rather than a ChatActivity
     * constant.
     */
    public void download(View view) {
        setResult(5, new Intent().putExtra("position", position));
        finish();
    }

    public void forward(View view) {
        setResult(ChatActivity.RESULT_CODE_FORWARD, new Intent().putExtra("position", position));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断类型
        int type = Type.TXT.ordinal();
        // The type extra is an EMMessage.Type ordinal, -1 when absent; values matching none of the
        // five listed types leave no layout set.
        type = getIntent().getIntExtra("type", -1);
        
        if (type == Type.TXT.ordinal()) {
            setContentView(R.layout.im_context_menu_for_text);
        } else if (type == Type.LOCATION.ordinal()) {
            setContentView(R.layout.im_context_menu_for_location);
        } else if (type == Type.IMAGE.ordinal()) {
            setContentView(R.layout.im_context_menu_for_image);
        } else if (type == Type.VOICE.ordinal()) {
            setContentView(R.layout.im_context_menu_for_voice);
        } else if (type == Type.VIDEO.ordinal()) {
            setContentView(R.layout.im_context_menu_for_video);
        }

        // -1 when the caller passed no position; it goes back unchanged in every result.
        position = getIntent().getIntExtra("position", -1);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    public void open(View view) {
        setResult(4, new Intent().putExtra("position", position));
        finish();
    }

    public void toCloud(View view) {
        setResult(6, new Intent().putExtra("position", position));
        finish();
    }

}

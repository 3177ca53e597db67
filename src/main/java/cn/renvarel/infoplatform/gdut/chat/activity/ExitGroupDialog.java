/*
 * Shows a confirmation sheet for leaving or deleting a group and reports the user's choice back
 * only through the result code. Code 2 means confirm; RESULT_OK means cancel, whether from the
 * cancel button or from a touch that no view consumed.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

public class ExitGroupDialog extends BaseActivity {
    private TextView titleText;
    private Button deleteButton;

    public void cancel(View v) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Result 2 differs from RESULT_OK (-1), so the caller must test for 2 to act on the
     * confirmation.
     */
    public void logout(View v) {
        setResult(2);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_logout_actionsheet);

        this.titleText = ((TextView)findViewById(R.id.tv_text)); 
        this.deleteButton = ((Button)findViewById(R.id.btn_exit));

        titleText.setText(R.string.exit_group_hint);

        String hintText = getIntent().getStringExtra("deleteToast");
        if (hintText != null) {
            titleText.setText(hintText);
        }

        this.deleteButton.setText("删除");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setResult(RESULT_OK);
        finish();
        return true;
    }
}

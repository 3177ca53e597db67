/*
 * AlertDialog that shows a small spinner beside a white label in a centred horizontal row. The
 * label keeps its default text unless a message was passed to the constructor, which onCreate
 * applies after building the views.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载进度对话框
 */
public class LoadingDialog extends AlertDialog {

    private TextView loadingText;
    /**
     * Null with the context-only constructor, which leaves the default label.
     */
    private String message;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * @param message 需要显示的加载信息
     */
    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    /**
     * 构建UI
     */
    private View buildContentView() {
        // Creates new views on each call and reassigns loadingText, so anything that touches
        // loadingText must run after this.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);

        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this is a 5-pixel gap between the spinner and the label.
        progressParams.setMargins(0, 0, 5, 0);
        progressBar.setLayoutParams(progressParams);

        loadingText = new TextView(getContext());
        loadingText.setText("正在加载…");
        loadingText.setTextColor(0xffffffff);
        loadingText.setTextSize(12.5f);

        layout.addView(progressBar);
        layout.addView(loadingText);

        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        //设置对话框内容
        if (message != null) {
            loadingText.setText(message);
        }
    }
}

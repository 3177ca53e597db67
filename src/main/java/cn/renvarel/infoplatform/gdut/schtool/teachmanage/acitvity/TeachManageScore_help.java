/*
 * Shows the score-query help page without a title bar. The only wired control is the title-bar
 * back button, whose FinishScoreHelpListener receives this activity.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import cn.renvarel.infoplatform.gdut.R;
import com.e.a.f;

/**
 * 教务通成绩查询帮助
 */
public class TeachManageScore_help extends Activity {

    /**
     * 标题左侧的按钮
     */
    private ImageButton titleLeftButton;
    
    private void initViews() {
        titleLeftButton = (ImageButton)findViewById(R.id.teachmanage_score_help_title_left_button_layout);
    }

    private void setListeners() {
        titleLeftButton.setOnClickListener(new FinishScoreHelpListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.teachmanage_score_help);
        // initViews must run first, because setListeners dereferences titleLeftButton, which stays
        // null until then.
        initViews();
        setListeners();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        f.b("TeachManageScore_help");
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a("TeachManageScore_help");
        f.b(this);
    }
}

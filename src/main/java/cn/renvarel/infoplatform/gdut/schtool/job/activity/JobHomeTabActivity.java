/*
 * Hosts the careertalk, recruit and part-time fragments behind a RadioGroup tab bar. onCreate sets
 * the layout, then initViews finds the back button, the group and four radio buttons. setupTabs
 * builds the fragments and hands them, the flyt_job container id and the buttons to a
 * JobTabSwitcher that reacts to tab changes. initViews must run first because the switcher is
 * given the button array it fills.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.job.adapter.JobTabSwitcher;
import com.e.a.f;

/**
 * 
 * 文件名：JobHomeTabActivity.java

 * 描述：兼职就业(二级页面公用的Activity)
 */

public class JobHomeTabActivity extends FragmentActivity {
	
	//声明组件属性
	private ImageButton backButton;
	private RadioGroup tabGroup;
	private Fragment[] fragments;
	private RadioButton[] tabButtons;

	/**
     * initViews(初始化、获取视图组件)
     */
	private void initViews() {
		backButton = (ImageButton)findViewById(R.id.job_title_left_button_layout);
		backButton.setOnClickListener(new TabBackClickListener(this));
		tabGroup = (RadioGroup)findViewById(R.id.job_hometab_rg);
		tabButtons = new RadioButton[4];
		tabButtons[0] = (RadioButton)findViewById(R.id.rdobtn_careertalk);
		tabButtons[1] = (RadioButton)findViewById(R.id.rdobtn_recruit);
		tabButtons[2] = (RadioButton)findViewById(R.id.rdobtn_parttime);
		tabButtons[3] = (RadioButton)findViewById(R.id.rdobtn_favorite);
	}
	
	/**
	 * 
	 * setupTabs(初始化所有Fragment和RadioButton)
	 */
	private void setupTabs(){
		// Fragment indices 0 to 2 line up with the radio buttons at the same indices in
		// tabButtons.
		fragments = new Fragment[3];
		fragments[0] = new CareertalkFragment();
		fragments[1] = new RecruitFragment();
		fragments[2] = new PartTimeFragment();
		
		
		//设置RadioButton监听
		JobTabSwitcher tabSwitcher = new JobTabSwitcher(this, fragments, R.id.flyt_job, tabButtons);
		// From here on, checking a radio button is the only path that swaps fragments in this
		// activity.
		tabGroup.setOnCheckedChangeListener(tabSwitcher);
		
	}
	
	/**
     * onCreate(创建)
     * 
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.job_home_v2);
		this.initViews();
		this.setupTabs();
	}
	
	// 不调用父类方法，不保存状态
	@Override
	public void onSaveInstanceState(Bundle arg0) {
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		f.a(this);
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		f.b(this);
	}
	
	
}

/*
 * Shows the careertalk, recruit and part-time fragments as swipeable pages in a ViewPager.
 * onCreate sets the layout, then initViews finds the back button and the pager. setupPager then
 * builds the fragment list, wires the back button, and installs a JobPagerAdapter and a
 * JobDockController page listener; it needs the views that initViews found. onClick maps the back
 * button to finish and each dock id to its fragment's page index.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.job.adapter.JobDockController;
import cn.renvarel.infoplatform.gdut.schtool.job.adapter.JobPagerAdapter;

import java.util.ArrayList;

/**
 * 
 * 文件名：JobHomeFragmentAty_V2.java

 * 描述：兼职就业(二级页面公用的FragmentActivity)
 */

public class JobHomeFragmentAty_V2 extends FragmentActivity implements View.OnClickListener 
{
	//声明组件属性
	private ViewPager viewPager;
	private View backButton;
	private JobPagerAdapter pagerAdapter;
	
	//声明成员变量
	private ArrayList fragments;
	
	/**
     * initViews(初始化、获取视图组件)
     */
	private void initViews() 
	{
		backButton = this.findViewById(R.id.job_title_left_button_layout);
		viewPager = (ViewPager)this.findViewById(R.id.vp_job);
	}
	
	/**
	 * 
	 * setupPager(初始化viewPager)
	 */
	private void setupPager() 
	{
		
		// The order in which fragments are added fixes the page indices used in onClick: 0 for
		// careertalk, 1 for recruit, 2 for part-time.
		fragments = new ArrayList();
		fragments.add(new CareertalkFragment());
		fragments.add(new RecruitFragment());
		fragments.add(new PartTimeFragment());
		
		
		//设置返回监听
		backButton.setOnClickListener(new HomeBackClickListener(this));
		
		
		//初始化适配器和viewpage
		pagerAdapter = new JobPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new JobDockController(this));
	}

	@Override   
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.job_title_left_button_layout:
			{
				finish();
				break;
			}
			
			case R.id.llyt_job_dock_careertalk:
			{
				viewPager.setCurrentItem(0);
			    break;
			}
			case R.id.llyt_job_dock_recruit:
			{
				viewPager.setCurrentItem(1);
				break;
			}
			case R.id.llyt_job_dock_parttime:
			{
				viewPager.setCurrentItem(2);
				break;
			}
			default:
				break;
		}
	}
	
	
	/**
     * onCreate(创建)
     * 
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.job_home_v3);
		this.initViews();
		this.setupPager();
	}
}

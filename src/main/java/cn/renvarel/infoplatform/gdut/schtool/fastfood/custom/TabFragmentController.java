/*
 * Shows one fragment at a time in a container, chosen by a RadioGroup. Fragment i belongs to the
 * group's child at index i, so both must be in the same order. The constructor adds fragment 0 and
 * leaves currentIndex at 0. On a check change it pauses the current fragment, resumes or adds the
 * chosen one, shows it, hides the rest, records the new index, then tells the optional
 * TabSwitchListener.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class TabFragmentController implements RadioGroup.OnCheckedChangeListener
{
	/** 导航所需的Fragment **/
	private List fragments;
	private int currentIndex;
	private android.support.v4.app.FragmentActivity activity;
	private int containerId;
	private RadioGroup radioGroup;

	private TabSwitchListener listener;
	
	/**
	 * 构造方法
	 * @param context 页面上下文
	 * @param fragments 导航所需的fragment
	 * @param content 将fragment加载到哪个容器
	 * @param indicator 选项卡
	 */
	public TabFragmentController(android.support.v4.app.FragmentActivity context, List fragments, int content, RadioGroup indicator)
	{
		this.fragments = fragments;
		this.radioGroup = indicator;
		this.activity = context;
		this.containerId = content;
		
        FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
        //默认显示第一页
        transaction.add(content, (android.support.v4.app.Fragment) fragments.get(0));
        transaction.commit();
        
		//设置tab点击事件
		indicator.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 切换Fragment
	 * @param index 要显示的Fragment的位置
	 */
	private void switchTo(int index) {
		// 将所有的Fragment都置为隐藏状态，对用户可见的Fragment立即显示出来。
		for(int i=0; i<this.fragments.size(); i++)
		{
			android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) this.fragments.get(i);
			// Each fragment gets its own transaction, committed inside the loop.
			FragmentTransaction transaction = beginTransaction(index);

			if(index == i){
				transaction.show(fragment);
			}else{
				transaction.hide(fragment);
			}
			transaction.commit();
		}
		this.currentIndex = index;
	}
	
	/**
	 * 开启一个Fragment事务
	 * @param position 未使用
	 * @return FragmentTransaction
	 */
	private FragmentTransaction beginTransaction(int position) {
		return activity.getSupportFragmentManager().beginTransaction();
	}

	/**
	 * 获取当前选项卡的Fragment
	 */
	public android.support.v4.app.Fragment getCurrentFragment() {
		return (android.support.v4.app.Fragment) this.fragments.get(this.currentIndex);
	}
	
	public void setListener(TabSwitchListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 选项卡点击事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// A checkedId that matches no child, such as -1 after the check is cleared, changes
		// nothing.
		for(int i=0; i<this.radioGroup.getChildCount(); i++){
			if(this.radioGroup.getChildAt(i).getId() == checkedId){
				android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) this.fragments.get(i);
				FragmentTransaction transaction = beginTransaction(i);

				//暂停当前的fragment
				getCurrentFragment().onPause();

				// onPause and onResume are called directly on the fragments. A fragment not yet
				// added is put into the container by this transaction instead.
				if(fragment.isAdded())
				{
					fragment.onResume();
				} else {
					transaction.add(containerId, fragment);
				}

				// switchTo commits its show and hide transactions before this add is committed, so
				// they are queued ahead of it.
				switchTo(i);
				transaction.commit();
				
				//使页签选中事件转移
				if (listener!=null) {
					listener.onTabSelected(group, checkedId, i);
				}
			}
		}
	}
}

/*
 * SingleTapViewPager calls onSingleTap when a touch ends within 5 pixels of where it began.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

public interface OnSingleTapListener {
    public void onSingleTap();
}

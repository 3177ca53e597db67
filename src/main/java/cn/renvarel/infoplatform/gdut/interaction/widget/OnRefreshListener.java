/*
 * Callback interface with one method, onRefresh, which takes no arguments.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

public interface OnRefreshListener {
    void onRefresh();
}

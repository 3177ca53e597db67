/*
 * Callback interface with one method, onLoad, which takes no arguments.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

public interface OnLoadListener {
    public void onLoad();
}

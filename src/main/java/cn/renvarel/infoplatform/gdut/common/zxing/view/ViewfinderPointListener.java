/*
 * Forwards each candidate point the ZXing decoder reports to the viewfinder overlay, which
 * collects it and draws it as a dot on its next repaint.
 */
package cn.renvarel.infoplatform.gdut.common.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderPointListener implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderPointListener(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}

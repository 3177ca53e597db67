package cn.renvarel.infoplatform.gdut.common.zxing.view;

import com.a.a.n;
import com.a.a.o;

/**
 * Forwards every point it receives to the viewfinder overlay and keeps no state of its own.
 */
public final class ViewfinderPointListener implements o {

  private final ViewfinderView viewfinderView;

  public ViewfinderPointListener(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void a(n point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}

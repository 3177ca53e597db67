package cn.renvarel.infoplatform.gdut.common.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.zxing.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 *
 * @see CameraManager#getFramingRect()
 */
public final class ViewfinderView extends View {
  /**
   * Eight-step alpha cycle for the laser line, advanced one step per draw. With the 100 ms repost
   * below, one full fade in and out takes about 800 ms.
   */
  private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };

  private final Paint paint;
  private final int maskColor;
  private final int resultColor;
  private final int frameColor;
  private final int laserColor;
  private final int possibleResultColor;
  /**
   * Points collected since the last draw. The set is replaced with a fresh one each time its
   * points are drawn.
   */
  private Collection possibleResultPoints;
  /**
   * Points drawn on the previous frame, redrawn once more faded. This is null when that frame had
   * none.
   */
  private Collection lastPossibleResults;
  private int scannerAlphaIndex;

  // This constructor is used when the class is built from an XML resource. 
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Initialize these once for performance rather than calling them every time in onDraw(). 
    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    frameColor = resources.getColor(R.color.viewfinder_frame);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    possibleResultColor = resources.getColor(R.color.possible_result_points);
    scannerAlphaIndex = 0;
    possibleResultPoints = new HashSet(5);
  }

  private Bitmap resultBitmap;

  public void clearResultBitmap() {
    resultBitmap = null;
    invalidate();
  }

  public void addPossibleResultPoint(ResultPoint point) {
    possibleResultPoints.add(point);
  }

  @Override
  public void onDraw(Canvas canvas) {
    CameraManager cameraManager = CameraManager.getInstance();
    Rect frame = cameraManager.getFramingRect();
    // Without a framing rect nothing is drawn and no further redraw is scheduled, so the animation
    // only runs after a later invalidate.
    if (frame == null) {
      return;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // The frame counts its right and bottom edges as inside, hence the +1s. The four bands mask
    // everything except columns left..right and rows top..bottom.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    
    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(255);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {

      paint.setColor(frameColor);
      // Draw a two pixel solid border inside the framing rect
      canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
      canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
      canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
      canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
      
      // Draw a "laser scanner" line through the middle to show decoding is active
      paint.setColor(laserColor);
      paint.setAlpha(SCANNER_ALPHA[scannerAlphaIndex]);
      // The index wraps modulo the table length, so it always stays within 0..7.
      scannerAlphaIndex = (scannerAlphaIndex + 1) % SCANNER_ALPHA.length;
      // Example: top 100 and height 200 give middle 200, so the line covers rows 199 to 201, just
      // inside the 2-pixel border.
      int middle = frame.height() / 2 + frame.top;
      canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

      Collection currentPossible = possibleResultPoints;
      Collection currentLast = lastPossibleResults;
      if (currentPossible.isEmpty()) {
        lastPossibleResults = null;
      } else {
        // A new set is swapped in before drawing, so points added from now on go to the next
        // frame's set and not the one iterated here.
        possibleResultPoints = new HashSet(5);
        lastPossibleResults = currentPossible;
        paint.setAlpha(255);
        paint.setColor(possibleResultColor);
        for (Iterator i = currentPossible.iterator(); i.hasNext();) {
          ResultPoint point = (ResultPoint) i.next();
          // Point coordinates are offsets from the frame's top-left corner.
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }
      }
      // This uses the set captured before the swap. Each point is drawn once large and opaque,
      // then once small at half alpha, then dropped.
      if (currentLast != null) {
        paint.setAlpha(127);
        paint.setColor(possibleResultColor);
        for (Iterator i = currentLast.iterator(); i.hasNext();) {
          ResultPoint point = (ResultPoint) i.next();
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
        }
      }

      // Request another update at the animation interval, but only repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(100, frame.left , frame.top, frame.right, frame.bottom);
    }
  }

}

/*
 * Draws a twelve-spoke loading spinner whose spokes fade from dim to opaque and which turns in
 * 30-degree steps. The animator runs linearly from 30 to 3600 over ten seconds and repeats. Each
 * update snaps the value to a multiple of 30 and redraws, and draw rotates the cached spoke path
 * twelve times around the center.
 */
package app.booster.core;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class LoadingSpinnerDrawable extends com.scwang.smart.drawable.PaintDrawable
    implements Animatable, ValueAnimator.AnimatorUpdateListener {
  public ValueAnimator animator;
  public Path path;
  public int rotationAngle;
  public int lastWidth;
  public int lastHeight;

  public LoadingSpinnerDrawable() {
    rotationAngle = 0;
    lastHeight = 0;
    lastWidth = 0;
    path = new Path();
    animator = ValueAnimator.ofInt(30, 3600);
    animator.setDuration(10000);
    animator.setInterpolator(null);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    Rect bounds = getBounds();
    int width = bounds.width();
    int height = bounds.height();
    // Spoke thickness grows with width and is at least 1: bounds 44 wide give scale 2, which makes
    // a capsule from x 32 to 44 out of two radius-2 circles joined by a rectangle.
    float scale = Math.max(1.0f, width / 22.0f);
    // The path is rebuilt only when the bounds change size, so most frames reuse it.
    if (!(lastWidth == width && lastHeight == height)) {
      this.path.reset();
      this.path.addCircle(width - scale, height / 2.0f, scale, Path.Direction.CW);
      this.path.addRect(width - scale * 5.0f, height / 2.0f - scale,
          width - scale, height / 2.0f + scale, Path.Direction.CW);
      this.path.addCircle(width - scale * 5.0f, height / 2.0f,
          scale, Path.Direction.CW);
      lastWidth = width;
      lastHeight = height;
    }
    canvas.save();
    canvas.rotate(rotationAngle, width / 2.0f, height / 2.0f);
    for (int i = 0; i < 12; i++) {
      // Alpha rises by 17 per spoke starting at 85; spokes 10 and 11 reach the 255 cap.
      mPaint.setAlpha(Math.min((i + 5) * 17, 255));
      canvas.rotate(30.0f, width / 2.0f, height / 2.0f);
      canvas.drawPath(this.path, mPaint);
    }
    canvas.restore();
  }

  @Override
  public boolean isRunning() {
    return this.animator.isRunning();
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // Integer division snaps the angle to steps: 47 becomes 30 and 65 becomes 60.
    rotationAngle = ((int) animation.getAnimatedValue() / 30) * 30;
    invalidateSelf();
  }

  @Override
  public void start() {
    if (!this.animator.isRunning()) {
      this.animator.addUpdateListener(this);
      this.animator.start();
    }
  }

  @Override
  public void stop() {
    if (this.animator.isRunning()) {
      // Listeners are removed so that the next start can add this one again without registering it
      // twice.
      this.animator.removeAllListeners();
      this.animator.removeAllUpdateListeners();
      this.animator.cancel();
    }
  }
}

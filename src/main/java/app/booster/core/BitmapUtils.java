/*
 * Static helpers that encode bitmaps to bytes, files or streams, build bitmaps from resources,
 * views and drawables, and derive new images by cropping, reflecting, rounding, blurring, rotating
 * and resizing. Only scaleWithMode touches shared state: it borrows one cached Matrix under a
 * class-level lock and puts it back. Methods with a recycle flag may call recycle on the input, so
 * the caller must stop using it afterwards. Some paths return the very same instance when no work
 * is needed, so callers should compare references before recycling the source themselves.
 * Diagnostics are logged only when DEBUG is true.
 */
package app.booster.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** 与Bitmap位图相关的工具类. */
public class BitmapUtils {
  private static final String LOG_TAG = StringDecoder.decode("");
  /**
   * Read once when the class loads; every log call below checks it first, so no log string is
   * built when it is false.
   */
  private static final boolean DEBUG = BuildFlags.DEBUG;

  /** JPEG的默认压缩质量. */
  private static final int DEFAULT_QUALITY = 90;

  /**
   * Darkens an opaque colour by blending it with black at a fixed alpha of 0x1F (31/255, about
   * 12%). Each channel is multiplied by about 0.878 and rounded, so red 200 becomes 176. The
   * input's own alpha is ignored, and the result is always fully opaque.
   */
  public static int dimColor(int color) {
    final int red = Color.red(color);
    final int green = Color.green(color);
    final int blue = Color.blue(color);
    final float alpha = Color.alpha(0x1F000000) / 255f;
    final float a = 1 - alpha;
    return Color.argb(0xFF, (int) ((red * a) + 0.5), (int) ((green * a) + 0.5), (int) ((blue * a) + 0.5));
  }

  /** 将Bitmap压缩为byte数组. */
  public static byte[] toByteArray(Bitmap bmp, CompressFormat format) {
    return compressToBytes(bmp, format, DEFAULT_QUALITY);
  }

  /** 将Bitmap压缩为byte数组. */
  public static byte[] compressToBytes(Bitmap bmp, CompressFormat format, int quality) {
    // A null or already recycled bitmap yields null rather than an empty array, so callers must
    // null-check the result.
    if (bmp == null || bmp.isRecycled()) {
      if (DEBUG) Log.e(LOG_TAG, StringDecoder.decode("") + bmp, new Exception());
      return null;
    }
    // The 64 KB only sets the starting capacity; the buffer grows as compress writes.
    ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream(1024 * 64);
    bmp.compress(format, quality, byteArrayOS);
    return byteArrayOS.toByteArray();
  }

  /** 将Bitmap保存到文件. */
  public static boolean saveToFile(Bitmap bmp, File file, CompressFormat format) {
    return saveToFile(bmp, file, format, DEFAULT_QUALITY);
  }

  /** 将Bitmap保存到文件. */
  public static boolean saveToFile(Bitmap bmp, File file, CompressFormat format, int quality) {
    if (bmp == null || bmp.isRecycled()) {
      if (DEBUG)
        Log.e(LOG_TAG, StringDecoder.decode("") + bmp, new Exception());
      return false;
    }

    // Try-with-resources closes the stream on every path. The boolean from compress is returned as
    // is, and any exception, including failure to open the file, maps to false.
    try (FileOutputStream fileOutput = new FileOutputStream(file)) {
      return bmp.compress(format, quality, fileOutput);
    } catch (Exception e) {
      if (DEBUG) Log.e(LOG_TAG, StringDecoder.decode(""), e);
      return false;
    }
  }

  /** 将Bitmap的byte数组数据写入到OutputStream中. */
  public static void writeTo(Bitmap bitmap, OutputStream out, CompressFormat format) {
    writeTo(bitmap, out, format, DEFAULT_QUALITY);
  }

  /** 将Bitmap的byte数组数据写入到OutputStream中. */
  public static void writeTo(Bitmap bitmap, OutputStream out, CompressFormat format, int quality) {
    if (bitmap == null || bitmap.isRecycled()) {
      if (DEBUG) Log.e(LOG_TAG, StringDecoder.decode("") + bitmap, new Exception());
      return;
    }
    // The stream is neither flushed nor closed here, so it stays owned by the caller. Exceptions
    // are caught and only logged, so this method gives no sign of success or failure.
    try {
      bitmap.compress(format, quality, out);
    } catch (Exception e) {
      if (DEBUG) Log.i(LOG_TAG, StringDecoder.decode("") + e);
    }
  }

  /** 从资源图片文件中加载图片, 并裁剪到合适的尺寸. */
  public static Bitmap decodeResourceForScreen(Context ctx, @DrawableRes int resId) {
    final int screenW = DensityUtil.screenWidth(), screenH = DensityUtil.screenHeight();
    float screenRatio = (float)screenW / screenH; // 计算屏幕w/h比例
    if (DEBUG) Logger.debug(LOG_TAG, StringDecoder.decode("")+screenW+StringDecoder.decode("")+screenH+StringDecoder.decode("")+screenRatio);

    // 从图片资源中加载图片
    Options opts = new Options();
    opts.inScaled = false; // 禁用图片自动缩放
    Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId, opts);
    int imgW = bitmap.getWidth(), imgH = bitmap.getHeight();
    float imgRatio = (float)imgW / imgH; // 计算w/h比例
    if (DEBUG) Logger.debug(LOG_TAG, StringDecoder.decode("")+imgW+StringDecoder.decode("")+imgH+StringDecoder.decode("")+imgRatio);

    // Crops the centre of the image to the screen's aspect ratio without scaling. For example, a
    // 1080x1920 screen (0.5625) and a 1200x1600 image (0.75) give targetW = 1080*1600/1920 = 900,
    // which trims 150 px from each side; the result keeps the image's own resolution.
    if (imgRatio!=screenRatio) {
      if (imgRatio > screenRatio) {
        // 如果图片宽高比大于屏幕比例, 则裁剪两侧的边
        int targetW = screenW * imgH / screenH; // 算出裁剪后的图片宽度
        bitmap = Bitmap.createBitmap(bitmap, (imgW-targetW)/2, 0, targetW, imgH);
      } else {
        // A relatively taller image keeps its full width and is trimmed equally at top and bottom.
        // For example, a 1080x2400 image on a 1080x1920 screen keeps 1920 rows starting at y =
        // 240.
        int targetH = screenH * imgW / screenW; // 算出裁剪后的图片高度
        bitmap = Bitmap.createBitmap(bitmap, 0, (imgH-targetH)/2, imgW, targetH);
      }
    }

    if (DEBUG) Logger.debug(LOG_TAG, StringDecoder.decode("")+bitmap.getWidth()+StringDecoder.decode("")+bitmap.getHeight());
    return bitmap;
  }

  /**
   * These shortcuts fix the ratio at 0.4 and, in the next overload, the gap at 4 px.
   */
  public static Bitmap addDefaultReflection(Bitmap srcBitmap) {
    return addReflection(srcBitmap, 0.4f);
  }
  public static Bitmap addReflection(Bitmap srcBitmap, float ratio) {
    return addReflection(srcBitmap, ratio, 4);
  }
  /**
   * Returns a new ARGB_8888 bitmap with the source on top and, below it, a vertically flipped copy
   * of the source's bottom part that fades out. A ratio outside (0, 1] returns null. For example,
   * srcH 100 with ratio 0.4 gives reflectionH 40 and a result height of 140. The output height
   * does not include the gap, so only reflectionH - gap rows of the reflection fit below the gap
   * strip.
   */
  public static Bitmap addReflection(Bitmap srcBitmap, float ratio, int gap) {
    if (ratio<=0 || ratio>1) return null;

    final int srcW = srcBitmap.getWidth();
    final int srcH = srcBitmap.getHeight();
    final int reflectionH = (int)(srcH*ratio);
    // 将原图进行垂直翻转, 即为倒影图效果
    Matrix matrix = new Matrix();
    matrix.preScale(1, -1);
    // Takes the bottom reflectionH rows and mirrors them through the -1 y-scale, so the row
    // nearest the source's bottom edge comes first.
    Bitmap reflectionBmp = Bitmap.createBitmap(srcBitmap, 0, srcH-reflectionH, srcW, reflectionH, matrix, false);

    // 创建添加倒影后的新图
    Bitmap bmpWithRefl = Bitmap.createBitmap(srcW, srcH+reflectionH, Config.ARGB_8888);
    // Drawing order matters: first the source, then the gap strip, then the mirrored part, and
    // finally a DST_IN gradient pass. That pass scales the alpha of everything below srcH from
    // 0x70 (about 44%) down to 0 and leaves RGB untouched; the source area above srcH is outside
    // that rectangle.
    Canvas canvas = new Canvas(bmpWithRefl);
    // 将原图绑定到新图
    canvas.drawBitmap(srcBitmap, 0, 0, null);
    // 新图还需绘制一个高gap像素的默认背景色
    Paint paint = new Paint();
    canvas.drawRect(0, srcH, srcW, srcH+gap, paint);
    // 将倒影图绑定到新图
    canvas.drawBitmap(reflectionBmp, 0, srcH+gap, null);
    // 为新图设置倒影渐变样式
    paint = new Paint();
    // 创建一个渐变色对象, 由半透明渐变为全透明
    LinearGradient shader = new LinearGradient(0, srcBitmap.getHeight(),
        0, bmpWithRefl.getHeight()+gap, 0x70FFFFFF, 0x00FFFFFF, TileMode.CLAMP);
    // 将渐变色对象绑定到画笔中
    paint.setShader(shader);
    // 遮罩模式
    paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
    // 为倒影图绘制遮罩层
    canvas.drawRect(0, srcH, srcW, bmpWithRefl.getHeight()+gap, paint);

    if (DEBUG) Log.i(LOG_TAG, StringDecoder.decode("")+srcW+StringDecoder.decode("")+srcH+StringDecoder.decode("")+bmpWithRefl.getWidth()+StringDecoder.decode("")+bmpWithRefl.getHeight());
    return bmpWithRefl;
  }

  /**
   * Keeps only the pixels of bitmap that fall inside a rounded rectangle. The opaque round rect is
   * drawn first, then SRC_IN draws the source only where that shape has alpha, so the corners come
   * out transparent. The grey colour matters only for its full alpha. The output is always
   * ARGB_8888, and the input bitmap is not modified.
   */
  public static Bitmap toRoundedCorners(Bitmap bitmap, float cornerRadius) {
    Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);

    Paint paint = new Paint();
    paint.setAntiAlias(true);

    final Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF dstRectF = new RectF(srcRect);
    // Clears the canvas to fully transparent, so the area outside the rounded shape stays empty.
    canvas.drawARGB(0, 0, 0, 0);

    paint.setColor(0xFF424242);
    canvas.drawRoundRect(dstRectF, cornerRadius, cornerRadius, paint);

    paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
    canvas.drawBitmap(bitmap, srcRect, srcRect, paint);

    return newBitmap;
  }

  /** 对指定view进行屏幕快照, 对其生成Bitmap.
   *     @param  scaling  缩放系数, >1.0表示放大, (0~1.0]表示缩小, 注意: 缩放太大可能引起OutOfMemory致命错误
   */
  public static Bitmap captureView(View view, Float scaling) {
    // Returns null when the view has zero width or height, or when the bitmap cannot be allocated.
    // For example, a 400x300 view with scaling 0.5 gives a 200x150 bitmap. A null scaling throws a
    // NullPointerException when it is unboxed.
    Bitmap capturedViewBitmap = null;
    if (view.getWidth()>0 && view.getHeight()>0) {
      try {
        int newWidth  = (int)(view.getWidth() * scaling);
        int newHeight = (int)(view.getHeight()* scaling);
        if (DEBUG) Log.i(LOG_TAG, StringDecoder.decode("")+newWidth+StringDecoder.decode("")+newHeight+StringDecoder.decode("")+scaling);
        capturedViewBitmap = Bitmap.createBitmap(newWidth, newHeight, Config.ARGB_8888);
        Canvas canvas = new Canvas(capturedViewBitmap);
        // 把坐标设置回原始位置
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        canvas.scale(scaling, scaling);
        // Side effects on the live view: any pending long press is cancelled and focus is
        // requested before drawing.
        view.cancelLongPress();
        view.requestFocus();
        view.draw(canvas);
      } catch (OutOfMemoryError e) {
        if (DEBUG) Log.e(LOG_TAG, StringDecoder.decode(""), e);
      }
    }
    return capturedViewBitmap;
  }

  /**
   * Uses the drawable's intrinsic size, which must be positive, because createBitmap rejects zero
   * or negative dimensions.
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
  }

  /**
   * Opaque drawables get RGB_565 at 2 bytes per pixel; translucent or transparent ones get
   * ARGB_8888 to keep alpha. setBounds changes the passed drawable's bounds, and they stay changed
   * after this method returns.
   */
  public static Bitmap drawableToBitmap(Drawable drawable, int destWidth, int destHeight) {
    Bitmap bitmap = Bitmap.createBitmap(destWidth, destHeight,
      // 取drawable的颜色格式
      (drawable.getOpacity()!=PixelFormat.OPAQUE) ? Config.ARGB_8888 : Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    // 让drawable铺满整个位图
    drawable.setBounds(0, 0, destWidth, destHeight);
    drawable.draw(canvas);
    return bitmap;
  }

  /** 判断精度值是否为0, 通过精确到0.000x级别的对比, 判断值是否为0. */
  public static boolean isZero(float f) {
    // The interval is open, so exactly 0.0001 counts as non-zero. scaleWithMode uses this to treat
    // nearly equal aspect ratios as equal.
    return f>-0.0001 && f<0.0001;
  }

  /** 对位图进行模糊处理(Stack Blur算法). */
  public static void stackBlur(Bitmap bitmap, int radius) {
    // Blurs in place. A horizontal pass writes per-channel results into r, g and b; a vertical
    // pass then reads those arrays and writes back into pix, keeping each pixel's original alpha.
    // A radius below 1, a null bitmap or an empty bitmap returns with no change. setPixels needs a
    // mutable bitmap. Memory use is four int arrays of w*h.
    if (radius<1 || bitmap==null || bitmap.getWidth()<=0 || bitmap.getHeight()<=0) return;

    int w = bitmap.getWidth();
    int h = bitmap.getHeight();

    int[] pix = new int[w * h];
    bitmap.getPixels(pix, 0, w, 0, 0, w, h);

    int wMinusOne = w - 1;
    int hMinusOne = h - 1;
    // Window size: radius pixels on each side plus the centre pixel.
    int divisor   = radius + radius + 1;

    int[] r = new int[w * h];
    int[] g = new int[w * h];
    int[] b = new int[w * h];

    int[] vmin = new int[Math.max(w, h)];

    // pop equals radius+1, and the weights 1..radius+1..1 sum to pop*pop. So dv turns a weighted
    // channel sum into its average by table lookup. For example, radius 2 gives weights 1,2,3,2,1,
    // which sum to 9 = div; the largest sum, 255*9, is index 2295, below 256*9.
    int pop = (divisor + 1) >> 1;
    int div = pop * pop;
    int[] dv = new int[256 * div];
    for (int i = 0; i < 256 * div; i++)
      dv[i] = (i / div);

    // Circular buffer holding the RGB values of the divisor pixels currently in the window.
    int[][] stack = new int[divisor][3];

    int rInSum, gInSum, bInSum;
    int rOutSum, gOutSum, bOutSum;
    int rSum, gSum, bSum;

    int radiusPlusOne = radius + 1;
    int x, y, i, p;
    int yw = 0, yi = 0;

    for (y = 0; y < h; y++) {
      rInSum = gInSum = bInSum = rSum = gSum = bSum = rOutSum = gOutSum = bOutSum = 0;
      // Primes the window for the row's first pixel. Indices left of 0 clamp to the first pixel,
      // so the edge colour is repeated. outSum gathers the centre and the left half, inSum gathers
      // the right half, and sum weights each pixel by its distance from the centre.
      for (i = -radius; i <= radius; i++) {
        p = pix[yi + Math.min(wMinusOne, Math.max(i, 0))];

        int[] sir = stack[i + radius];
        sir[0] = (p & 0x00FF0000) >> 16;
        sir[1] = (p & 0x0000FF00) >> 8;
        sir[2] = (p & 0x000000FF);

        int rBSum = radiusPlusOne - Math.abs(i);
        rSum += sir[0] * rBSum;
        gSum += sir[1] * rBSum;
        bSum += sir[2] * rBSum;

        if (i > 0) {
          rInSum += sir[0];
          gInSum += sir[1];
          bInSum += sir[2];
        } else {
          rOutSum += sir[0];
          gOutSum += sir[1];
          bOutSum += sir[2];
        }
      }

      // The pointer starts at the centre slot. The slot (stackPointer + radius + 1) mod divisor
      // holds the oldest entry, and that is the one the incoming pixel overwrites.
      int stackPointer = radius;
      // Each step emits the average, then slides the window one pixel. Subtracting outSum lowers
      // the left half's weights by one, and the oldest entry leaves outSum. The new right-edge
      // pixel enters inSum, adding inSum raises the right half's weights, and the new centre moves
      // from inSum to outSum. The cost per pixel does not depend on radius.
      for (x = 0; x < w; x++) {
        r[yi] = dv[rSum];
        g[yi] = dv[gSum];
        b[yi] = dv[bSum];

        rSum -= rOutSum;
        gSum -= gOutSum;
        bSum -= bOutSum;

        int stackStart = stackPointer - radius + divisor;
        int[] sir = stack[(stackStart) % divisor];

        rOutSum -= sir[0];
        gOutSum -= sir[1];
        bOutSum -= sir[2];

        // The clamped source column for each x is computed on the first row only and reused for
        // every later row.
        if (y == 0)
          vmin[x] = Math.min(x + radius + 1, wMinusOne);

        p = pix[yw + vmin[x]];

        sir[0] = (p & 0x00FF0000) >> 16;
        sir[1] = (p & 0x0000FF00) >> 8;
        sir[2] = (p & 0x000000FF);

        rInSum += sir[0];
        gInSum += sir[1];
        bInSum += sir[2];

        rSum += rInSum;
        gSum += gInSum;
        bSum += bInSum;

        stackPointer = (stackPointer + 1) % divisor;
        sir = stack[stackPointer % divisor];

        rOutSum += sir[0];
        gOutSum += sir[1];
        bOutSum += sir[2];

        rInSum -= sir[0];
        gInSum -= sir[1];
        bInSum -= sir[2];

        yi++;
      }
      yw += w;
    }
    for (x = 0; x < w; x++) {
      rInSum = gInSum = bInSum = rSum = gSum = bSum = rOutSum = gOutSum = bOutSum = 0;
      // yp starts radius rows above the top, and max(0, yp) clamps those rows to row 0. yp stops
      // advancing once i reaches h-1, which clamps the bottom for images shorter than the radius.
      int yp = -radius * w;
      for (i = -radius; i <= radius; i++) {
        yi = Math.max(0, yp) + x;

        int[] sir = stack[i + radius];

        sir[0] = r[yi];
        sir[1] = g[yi];
        sir[2] = b[yi];

        int rbs = radiusPlusOne - Math.abs(i);

        rSum += r[yi] * rbs;
        gSum += g[yi] * rbs;
        bSum += b[yi] * rbs;

        if (i > 0) {
          rInSum += sir[0];
          gInSum += sir[1];
          bInSum += sir[2];
        } else {
          rOutSum += sir[0];
          gOutSum += sir[1];
          bOutSum += sir[2];
        }

        if (i < hMinusOne)
          yp += w;
      }
      yi = x;
      int stackPointer = radius;
      for (y = 0; y < h; y++) {
        // Alpha comes from the original pixel; only RGB is replaced by the blurred value.
        pix[yi] = (0xFF000000 & pix[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];

        rSum -= rOutSum;
        gSum -= gOutSum;
        bSum -= bOutSum;

        int stackStart = stackPointer - radius + divisor;
        int[] sir = stack[stackStart % divisor];

        rOutSum -= sir[0];
        gOutSum -= sir[1];
        bOutSum -= sir[2];

        // Stores the clamped row offset already multiplied by w, so x + vmin[y] is a direct array
        // index.
        if (x == 0)
          vmin[y] = Math.min(y + radiusPlusOne, hMinusOne) * w;

        p = x + vmin[y];

        sir[0] = r[p];
        sir[1] = g[p];
        sir[2] = b[p];

        rInSum += sir[0];
        gInSum += sir[1];
        bInSum += sir[2];

        rSum += rInSum;
        gSum += gInSum;
        bSum += bInSum;

        stackPointer = (stackPointer + 1) % divisor;
        sir = stack[stackPointer];

        rOutSum += sir[0];
        gOutSum += sir[1];
        bOutSum += sir[2];

        rInSum -= sir[0];
        gInSum -= sir[1];
        bInSum -= sir[2];

        yi += w;
      }
    }
    bitmap.setPixels(pix, 0, w, 0, 0, w, h);
  }


  /** 对位图进行旋转. */
  public static Bitmap rotate(Bitmap bitmap, int degree, boolean recycleOriginBitmap) {
    // Zero degrees returns the same instance and never recycles it, even when asked to. Otherwise
    // the output is the rotated bounding box, so 90 degrees swaps width and height.
    if (degree==0) return bitmap;
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    if (recycleOriginBitmap)
      bitmap.recycle();
    return newBitmap;
  }

  /**
   * Stretches to exactly dstWidth x dstHeight, ignoring aspect ratio, with bilinear filtering and
   * anti-aliasing added through the draw filter. The density is copied, so the result is shown at
   * the same density scale. Unlike scaleWithMode, recycling here does not check mutability.
   */
  public static Bitmap resizeBitmap(Bitmap oldBitmap, int dstWidth, int dstHeight,
      Config config, boolean recycleOriginBitmap) {
    if (oldBitmap==null) return null;
    Bitmap newBitmap = Bitmap.createBitmap(dstWidth, dstHeight, config);
    if (newBitmap==null) return null;
    newBitmap.setDensity(oldBitmap.getDensity());
    Canvas canvas = new Canvas(newBitmap);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    Rect src = new Rect(0, 0, oldBitmap.getWidth(), oldBitmap.getHeight());
    Rect dst = new Rect(0, 0, dstWidth, dstHeight);
    canvas.drawBitmap(oldBitmap, src, dst, null);
    if (recycleOriginBitmap)
      oldBitmap.recycle();
    return newBitmap;
  }
  public static Bitmap resizeBitmap(Bitmap oldBitmap, int dstWidth, int dstHeight,
      boolean recycleOriginBitmap) {
    return resizeBitmap(oldBitmap, dstWidth, dstHeight, Config.ARGB_8888, recycleOriginBitmap);
  }

  /** 放大位图尺寸, 注意: 原图尺寸大于指定值时调用此函数效果就是缩小 */
  public static Bitmap enlargeIfSmaller(Bitmap bitmap, int width, int height, boolean recycle) {
    // A non-positive width or height returns the input unchanged. When the bitmap is smaller in
    // both dimensions, it is centred, unscaled, on a transparent canvas of the requested size; for
    // example, 100x80 into 200x200 lands at (50, 60). Otherwise it is stretched to exactly width x
    // height through resizeBitmap, which may shrink it.
    Bitmap newBitmap = bitmap;
    if (width>0 && height>0) {
      int oldWidth = bitmap.getWidth(), oldHeight = bitmap.getHeight();
      if (oldWidth<width && oldHeight<height) {
        // 生成一个空白透明的指定大小的位图
        newBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(newBitmap);
        // 计算要放大的比例
        float scaleX = (float)width /oldWidth;
        float scaleY = (float)height/oldHeight;
        if (scaleX>1 || scaleY>1) {
          // 不拉伸原图, 直接居中绘制到画布上, 防止图像失真
          canvas.drawBitmap(bitmap, (width-oldWidth)/2, (height-oldHeight)/2, null);
        } else {
          // 缩放
          Matrix matrix = new Matrix();
          matrix.setScale(scaleX, scaleY);
          canvas.drawBitmap(bitmap, matrix, null);
        }
        if (recycle) bitmap.recycle();
      } else {
        newBitmap = resizeBitmap(bitmap, width, height, recycle);
      }
    }
    return newBitmap;
  }

  /** 对位图进行缩放(供外部调用的方法). */
  public static Bitmap scale(Bitmap bitmap, boolean recycleOriginBitmap, float scaling) {
    // The scaled size is truncated, so 301x200 at 0.5 requests 150x100, and the bitmap is scaled
    // to that size exactly.
    return scaleWithMode(bitmap, recycleOriginBitmap,
        (int)(bitmap.getWidth()*scaling), (int)(bitmap.getHeight()*scaling), SCALE_EXACT);
  }

  /** 对位图进行缩放(供外部调用的方法). */
  public static Bitmap scale(Bitmap bitmap, boolean recycleOriginBitmap, int reqWidth, int reqHeight) {
    return scaleWithMode(bitmap, recycleOriginBitmap, reqWidth, reqHeight, SCALE_EXACT);
  }


  // 图片缩放Matrix的缓存
  private static volatile Matrix matrixCache;

   /** 精确缩放, 不考虑等比 */
   public static final int SCALE_EXACT       = 0;
   /** 等比缩放到指定区域之内 */
   public static final int SCALE_INSIDE      = 1;
   /** 按宽度等比缩放 */
   public static final int SCALE_WIDTH       = 2;
   /** 按高度等比缩放 */
   public static final int SCALE_HEIGHT      = 3;
   /** 不指定, 自动选择方案 */
   public static final int SCALE_UNSPECIFIED = 4;

  /** 对位图进行缩放·<br />
   * <b>注意: 在指定<em>等比缩放</em>参数后, 新图的尺寸可能与reqWidth/reqHeight不同
   * <br />@param  bitmap         原始位图
   * @param  recycleOriginBitmap 是否销毁原始位图
   * @param  scaleMode           缩放模式
   * @param  reqWidth            scaleMode为1(即等比缩放),reqWidth为最大宽度值;
   *                             scaleMode为0即"精确缩放",则为精准的宽度值
   * @param  reqHeight           scaleMode为1(即等比缩放),reqHeight为最大高度值;
   *                             scaleMode为0即"精确缩放",则为精准的高度值.
   * @return Bitmap 返回缩放得到的新位图 */
  public static Bitmap scaleWithMode(Bitmap bitmap, boolean recycleOriginBitmap, final int reqWidth,
      final int reqHeight, int scaleMode) {
    // A request equal to the current size returns the same instance and skips recycling.
    int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
    if (reqWidth==bitmapWidth && reqHeight==bitmapHeight) { // 省略掉非必要的缩放动作
      if (DEBUG) Log.i(LOG_TAG, StringDecoder.decode("")+bitmap+StringDecoder.decode("")+reqWidth+StringDecoder.decode("")+reqHeight);
      return bitmap;
    }

    // 计算图面和请求区域的宽高比例(例如 宽高比1:2即表示高度比宽度高1倍,比例值即为0.5)
    float imgRatio = (float)bitmapWidth/bitmapHeight;
    float ratio    = (float)reqWidth /reqHeight;
    float dstWidth = reqWidth, dstHeight = reqHeight;
    // 为了防止两条线段的长度相差1px, 单位精度为'0.0001'即可
    int mode = isZero(imgRatio-ratio) ? SCALE_EXACT : scaleMode;
    // 未指定时, 根据宽高比自动选择按高度或按宽度缩放
    if (mode==SCALE_UNSPECIFIED)
      mode = (imgRatio>ratio) ? SCALE_HEIGHT : SCALE_WIDTH;

    // 根据等比缩放参数进行更进一步的计算
    if (mode==SCALE_INSIDE) {
      // INSIDE fits the image within the requested area. A relatively wider image keeps reqWidth
      // and shrinks its height; otherwise it keeps reqHeight. For example, 400x200 (ratio 2) into
      // 100x100 gives 100x50.
      if (imgRatio>ratio)  // 以宽度为准, 高=宽/比例
        dstHeight = dstWidth /imgRatio;
      else
        dstWidth = dstHeight*imgRatio;
    } else if (mode==SCALE_WIDTH) {
      // WIDTH keeps reqWidth and derives the height, so the height may exceed reqHeight.
      dstHeight = dstWidth /imgRatio;
    } else if (mode==SCALE_HEIGHT) {
      // HEIGHT keeps reqHeight. When the mode was UNSPECIFIED, this branch is picked for a
      // relatively wider image, so the result covers the area: 400x200 into 100x100 gives 200x100.
      dstWidth = dstHeight*imgRatio;
    } else if (mode==SCALE_UNSPECIFIED) {
      throw new RuntimeException(StringDecoder.decode(""));
    }

    // 计算缩放比例
    float scaleX = dstWidth /bitmapWidth;  // 即dstScaleWidth = dstWidth/srcWidth
    // Any other mode, SCALE_EXACT included, keeps the requested size, so scaleX and scaleY may
    // differ and stretch the image.
    float scaleY = dstHeight/bitmapHeight; // 即dstScaleHeight= dstHeight/srcHeight
    if (DEBUG) Log.i(LOG_TAG, StringDecoder.decode("")+scaleMode+StringDecoder.decode("")+mode+StringDecoder.decode("")+reqWidth+StringDecoder.decode("")+reqHeight+StringDecoder.decode("")+bitmapWidth+StringDecoder.decode("")+bitmapHeight+StringDecoder.decode("")+dstWidth+StringDecoder.decode("")+dstHeight+StringDecoder.decode("")+scaleX+StringDecoder.decode("")+scaleY+StringDecoder.decode("")+isZero(scaleY/scaleX-1));

    // 缓存单个Matrix, 避免反复创建
    final Class<BitmapUtils> _lock_ = BitmapUtils.class;
    Matrix m; // 初始临时缓存
    // The one cached Matrix is taken out under the class lock, so no two threads use it at once. A
    // thread that finds the slot empty builds its own Matrix, and only one Matrix is put back
    // afterwards.
    synchronized (_lock_) {
      m = matrixCache;
      matrixCache = null;
    }
    if (m==null)
      m = new Matrix();
    m.setScale(scaleX, scaleY);
    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, m, true);
    synchronized (_lock_) {
      if (matrixCache==null)
        matrixCache = m;
    }
    // Immutable sources are never recycled even when asked to, so the caller still owns them.
    if (recycleOriginBitmap && bitmap.isMutable()) { // 只回收可变的原始位图
      bitmap.recycle();
    }

    if (DEBUG) Log.i(LOG_TAG, StringDecoder.decode("")+bitmapWidth+StringDecoder.decode("")+bitmapHeight+StringDecoder.decode("")+newBitmap.getWidth()+StringDecoder.decode("")+newBitmap.getHeight());
    return newBitmap;
  }
}

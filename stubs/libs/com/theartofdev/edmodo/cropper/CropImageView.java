// Replaces Android-Image-Cropper's CropImageView: shows an image under a crop window that a drag
// moves, or resizes when it starts at the window's edge
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {
    private static final int LEFT = 1, RIGHT = 2, TOP = 4, BOTTOM = 8;

    private final RectF mWindow = new RectF();
    private final Paint mWindowPaint = new Paint();
    private final float mTouchSize = 24f * getResources().getDisplayMetrics().density;
    private Bitmap mBitmap;
    private int mDragEdges;
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWindowPaint.setStyle(Paint.Style.STROKE);
        mWindowPaint.setColor(Color.WHITE);
        mWindowPaint.setStrokeWidth(mTouchSize / 12f);
    }

    // decodes the file or content uri on a worker thread, then shows the image on the main thread
    public void setImageUriAsync(Uri uri) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // Decoded at full size with no EXIF rotation, unlike the library, which samples
                // the image down and turns it by its EXIF orientation.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A failed load only logs and leaves the view empty, while the library reports the
                // error through its completion listener.
                Log.e("CropImageView", "cannot load " + uri, e);
            }
            Bitmap loaded = bitmap;
            main.post(() -> {
                mBitmap = loaded;
                mWindow.setEmpty();
                setImageBitmap(loaded);
            });
        }).start();
    }

    // the crop window's part of the image, scaled down to fit within reqWidth x reqHeight
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (mBitmap == null) return null;
        RectF r = new RectF(window());
        r.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapRect(r);
        Rect crop = new Rect();
        r.round(crop);
        crop.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
        float scale = Math.min(1f, Math.min((float) reqWidth / crop.width(), (float) reqHeight / crop.height()));
        if (scale == 1f) return cropped;
        return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(crop.width() * scale)),
                Math.max(1, Math.round(crop.height() * scale)), true);
    }

    // where the image is drawn in this view
    private RectF imageRect() {
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    // the window starts over the image less a tenth on each side
    private RectF window() {
        if (mWindow.isEmpty()) {
            RectF image = imageRect();
            mWindow.set(image);
            mWindow.inset(image.width() / 10f, image.height() / 10f);
        }
        return mWindow;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWindow.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        RectF window = window();
        canvas.save();
        canvas.clipOutRect(window);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawRect(window, mWindowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX(), y = event.getY();
        RectF w = window();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF near = new RectF(w);
            near.inset(-mTouchSize, -mTouchSize);
            // A touch away from the window gets no edges and so moves it, while the library
            // ignores touches outside the window.
            mDragEdges = !near.contains(x, y) ? 0 : (Math.abs(x - w.left) < mTouchSize ? LEFT : 0) | (Math.abs(x - w.right) < mTouchSize ? RIGHT : 0)
                    | (Math.abs(y - w.top) < mTouchSize ? TOP : 0) | (Math.abs(y - w.bottom) < mTouchSize ? BOTTOM : 0);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            RectF image = imageRect();
            // The smallest window side here is twice the 24 dp touch size, 48 dp, while the
            // library's default minimum is 42 dp.
            float dx = x - mLastX, dy = y - mLastY, min = 2 * mTouchSize;
            if (mDragEdges == 0) {
                w.offset(clamp(dx, image.left - w.left, image.right - w.right), clamp(dy, image.top - w.top, image.bottom - w.bottom));
            }
            if ((mDragEdges & LEFT) != 0) w.left = clamp(w.left + dx, image.left, w.right - min);
            if ((mDragEdges & RIGHT) != 0) w.right = clamp(w.right + dx, w.left + min, image.right);
            if ((mDragEdges & TOP) != 0) w.top = clamp(w.top + dy, image.top, w.bottom - min);
            if ((mDragEdges & BOTTOM) != 0) w.bottom = clamp(w.bottom + dy, w.top + min, image.bottom);
            invalidate();
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}

/*
 * Imitates SimpleCropView's cropping ImageView: the frame is kept as fractions of the picture,
 * mapped through the image matrix into view coordinates for drawing and touch handling, and scaled
 * to bitmap pixels when getCroppedBitmap cuts out its region.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for SimpleCropView's CropImageView, which no registry here serves: a small working
 * replacement written from the app's calls. An ImageView with a crop frame over its picture; a
 * corner of the frame follows the finger, so the user drags the frame smaller. Guide lines and
 * corner handles are drawn as their ShowMode says, and getCroppedBitmap() returns the frame's
 * part of the shown bitmap.
 */
public class CropImageView extends ImageView {

    /**
     * Only two modes exist here, whereas SimpleCropView's ShowMode also has SHOW_ON_TOUCH.
     */
    public enum ShowMode {SHOW_ALWAYS, NOT_SHOW}

    private static final float MIN_FRAME = 0.1f;

    /** The frame in fractions of the picture, 0 to 1 on both axes. */
    private final RectF frame = new RectF(0, 0, 1, 1);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private boolean dragLeft;
    private boolean dragTop;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    /**
     * The part of the shown bitmap inside the frame, or null when no bitmap is shown.
     */
    public Bitmap getCroppedBitmap() {
        if (!(getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) getDrawable()).getBitmap() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        int left = Math.round(frame.left * bitmap.getWidth());
        int top = Math.round(frame.top * bitmap.getHeight());
        int width = Math.max(1, Math.round(frame.right * bitmap.getWidth()) - left);
        int height = Math.max(1, Math.round(frame.bottom * bitmap.getHeight()) - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The picture's rectangle in view coordinates. */
    private RectF pictureRect() {
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private RectF frameRect() {
        RectF picture = pictureRect();
        return new RectF(picture.left + frame.left * picture.width(), picture.top + frame.top * picture.height(),
                picture.left + frame.right * picture.width(), picture.top + frame.bottom * picture.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        RectF picture = pictureRect();
        RectF rect = frameRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawRect(picture.left, picture.top, picture.right, rect.top, paint);
        canvas.drawRect(picture.left, rect.bottom, picture.right, picture.bottom, paint);
        canvas.drawRect(picture.left, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, picture.right, rect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(rect, paint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = rect.left + rect.width() * i / 3;
                float y = rect.top + rect.height() * i / 3;
                canvas.drawLine(x, rect.top, x, rect.bottom, paint);
                canvas.drawLine(rect.left, y, rect.right, y, paint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStyle(Paint.Style.FILL);
            float r = 12;
            for (float x : new float[]{rect.left, rect.right}) {
                for (float y : new float[]{rect.top, rect.bottom}) {
                    canvas.drawCircle(x, y, r, paint);
                }
            }
        }
    }

    /**
     * A touch takes the frame's nearest corner, which then follows the finger within the picture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        RectF picture = pictureRect();
        float x = Math.min(1, Math.max(0, (event.getX() - picture.left) / picture.width()));
        float y = Math.min(1, Math.max(0, (event.getY() - picture.top) / picture.height()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch resizes from whichever corner is nearest, even one far from any
                // corner; unlike SimpleCropView, dragging inside the frame never moves the whole
                // frame.
                dragLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
                dragTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragLeft) {
                    frame.left = Math.min(x, frame.right - MIN_FRAME);
                } else {
                    frame.right = Math.max(x, frame.left + MIN_FRAME);
                }
                if (dragTop) {
                    frame.top = Math.min(y, frame.bottom - MIN_FRAME);
                } else {
                    frame.bottom = Math.max(y, frame.top + MIN_FRAME);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

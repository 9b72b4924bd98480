/*
 * Takes over an ImageView's touches and layout changes and draws its drawable through a matrix
 * made of two parts: baseMatrix fits the image to the padded view and suppMatrix holds the user's
 * zoom and pan. Gestures edit suppMatrix, and each change goes through apply(), which keeps the
 * image against the view edges and sets baseMatrix followed by suppMatrix on the view. update()
 * rebuilds the fit and drops the zoom. After cleanup() touches are ignored.
 */
package com.solneren.jiae.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds zoom and pan to an ImageView through its image matrix: pinch to zoom (1x to 3x), double
 * tap to zoom in at the tap point or back out, drag to pan while zoomed. A single tap is reported
 * to the PhotoViewTapListener. Call update() after the drawable changes and cleanup() when done.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface PhotoViewTapListener {
        void onViewTap();
    }

    /**
     * Bounds for the user's zoom relative to the fitted image; pinching stays within MIN and MAX,
     * and a double tap toggles between MID and the fit.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private ImageView imageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /** Fits the drawable into the view according to scaleType. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of baseMatrix. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private PhotoViewTapListener tapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // MATRIX makes the ImageView draw with setImageMatrix; the fit the caller asked for is
        // kept separately in scaleType.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls, taps and
                // double taps for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x, zooms to exactly 2x about the tap: at 1.25x the factor is 2 / 1.25 =
                // 1.6. At 2x or more, it resets to the fitted view.
                if (getScale() < MID_SCALE) {
                    zoomBy(MID_SCALE / getScale(), e.getX(), e.getY());
                } else {
                    suppMatrix.reset();
                    apply();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning during a pinch, so the two gestures do not both move the image.
                if (!scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    // At a horizontal edge the parent (a pager) may take over the drag.
                    RectF rect = getDisplayRect();
                    // Also true when the image is no wider than the view, since apply then centres
                    // it with left at or above zero.
                    boolean atEdge = rect == null || rect.left >= 0 || rect.right <= PhotoViewAttacher.this.imageView.getWidth();
                    if (atEdge && PhotoViewAttacher.this.imageView.getParent() != null) {
                        PhotoViewAttacher.this.imageView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the result: at 2.8x a pinch factor of 1.2 would give 3.36, cut to 3, so
                // the factor applied is 3 / 2.8.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // If the view has no size yet, only an identity matrix is set, and onLayoutChange fits the
        // image once the size arrives.
        update();
    }

    /**
     * Kept for callers that pass a style byte; the byte is not used.
     */
    public PhotoViewAttacher(ImageView imageView, byte unused) {
        this(imageView);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored because the attacher itself draws with it; any other type is kept and
        // the image is refitted.
        if (scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
        }
        update();
    }

    public void setOnViewTapListener(PhotoViewTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops any zoom.
     */
    public void update() {
        if (imageView == null) {
            return;
        }
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Without a drawable that has a positive intrinsic size, or without a positive view size,
        // both matrices stay identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // Scales by the larger ratio and centres the overflow: a 200x100 image in a
                // 100x100 view scales by 1 and shifts left by 50.
                float scale = Math.max(viewWidth / src.width(), viewHeight / src.height());
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - src.width() * scale) / 2, (viewHeight - src.height() * scale) / 2);
            } else {
                // FIT_XY fills the view; every other type fits the whole image, centred.
                baseMatrix.setRectToRect(src, dst, scaleType == ImageView.ScaleType.FIT_XY
                        ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
            }
        }
        apply();
    }

    /**
     * Detaches from the ImageView.
     */
    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
            imageView = null;
        }
        tapListener = null;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // The X scale of the user zoom alone; zoom is applied uniformly on both axes, so Y
        // matches.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the image on screen (centred where smaller than the view) and sets the matrix.
     */
    private void apply() {
        // drawMatrix is built twice: once to measure where the image lands, then again after the
        // correcting shift is added to suppMatrix.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (rect != null && width > 0 && height > 0) {
            float dx = 0;
            float dy = 0;
            // Per axis, an image no larger than the view is centred and a larger one has any edge
            // gap closed: an 800px-wide image at left 50 in a 600px view moves by -50.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction goes into suppMatrix, so the next gesture starts from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        // While zoomed the drag belongs to the image, not to a parent pager.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Blocking intercepts only while zoomed above 1x lets a parent take drags of an
            // unzoomed image; onScroll releases the block at an edge.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // The scale detector runs first, so isInProgress is already current when onScroll checks
        // it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in width or height refits, and that refit also drops the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}

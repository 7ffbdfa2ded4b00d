package com.easemob.chat.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Fits the image in its view and zooms it through the image matrix: pinch between 1x and 4x,
 * double tap to 2x and back, drag to pan while zoomed.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {
	private final ImageView view;
	private final Matrix zoom = new Matrix();
	private final Matrix shown = new Matrix();
	private final ScaleGestureDetector scaler;
	private final GestureDetector taps;

	public PhotoViewAttacher(ImageView imageView) {
		view = imageView;
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		view.getViewTreeObserver().addOnPreDrawListener(this);
		scaler = new ScaleGestureDetector(view.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						float f = Math.max(1 / scale(), Math.min(d.getScaleFactor(), 4 / scale()));
						zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
						if (scale() < 1.01f)
							zoom.reset();
						update();
						return true;
					}
				});
		taps = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale() > 1.01f)
					zoom.reset();
				else
					zoom.postScale(2, 2, e.getX(), e.getY());
				update();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale() > 1.01f) {
					zoom.postTranslate(-dx, -dy);
					update();
				}
				return true;
			}
		});
	}

	private float scale() {
		float[] v = new float[9];
		zoom.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	/** Shows the fitted image under the zoom; drawables loaded later are fitted on the next draw. */
	private void update() {
		Drawable d = view.getDrawable();
		if (d == null)
			return;
		shown.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
		shown.postConcat(zoom);
		view.setImageMatrix(shown);
	}

	@Override
	public boolean onPreDraw() {
		update();
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f);
		scaler.onTouchEvent(event);
		taps.onTouchEvent(event);
		return true;
	}
}

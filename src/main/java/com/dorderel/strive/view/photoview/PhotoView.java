package com.dorderel.strive.view.photoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：enable()后双指缩放、拖动、双击放大/还原；单击仍是点击。
 * 图片适应控件居中显示，animaFrom/animaTo让图片从/到另一个位置（Info）过渡。
 */
public class PhotoView extends ImageView {

	private static final int ANIMA_DURING = 300;
	private static final float MAX_SCALE = 3f;

	private boolean mEnabled;
	/** 图片居中适应控件 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户的缩放和拖动 */
	private final Matrix mSuppMatrix = new Matrix();
	/** 进出动画 */
	private final Matrix mAnimaMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private ValueAnimator mAnimator;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1f) {
					mSuppMatrix.reset();
				} else {
					mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Between the fitted size and MAX_SCALE times it.
				factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	public static int getDefaultAnimaDuring() {
		return ANIMA_DURING;
	}

	/** 开启缩放和拖动 */
	public void enable() {
		mEnabled = true;
	}

	public Info getInfo() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		RectF rect = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
		RectF imgRect = new RectF();
		Drawable drawable = getDrawable();
		if (drawable != null && getWidth() > 0) {
			imgRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mDrawMatrix.mapRect(imgRect);
			imgRect.offset(location[0], location[1]);
		}
		return new Info(rect, imgRect);
	}

	/** 图片从info的位置过渡到现在的位置 */
	public void animaFrom(Info info) {
		RectF current = imageRect();
		RectF from = toViewRect(info.mImgRect);
		if (current.isEmpty() || from.isEmpty()) {
			return;
		}
		anima(current, from, current, null);
	}

	/** 图片从现在的位置过渡到info的位置，结束后执行completion */
	public void animaTo(Info info, Runnable completion) {
		RectF current = imageRect();
		RectF to = toViewRect(info.mImgRect);
		if (current.isEmpty() || to.isEmpty()) {
			// Nothing to move: done at once.
			completion.run();
			return;
		}
		anima(current, current, to, completion);
	}

	/** 图片在控件中的位置（不含动画） */
	private RectF imageRect() {
		RectF rect = new RectF();
		Drawable drawable = getDrawable();
		if (drawable != null && getWidth() > 0) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Matrix matrix = new Matrix(mBaseMatrix);
			matrix.postConcat(mSuppMatrix);
			matrix.mapRect(rect);
		}
		return rect;
	}

	private RectF toViewRect(RectF screenRect) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		RectF rect = new RectF(screenRect);
		rect.offset(-location[0], -location[1]);
		return rect;
	}

	/** 动画把图片从base显示到from再渐变到to */
	private void anima(final RectF base, final RectF from, final RectF to, final Runnable completion) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		final RectF frame = new RectF();
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(ANIMA_DURING);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (Float) animation.getAnimatedValue();
				frame.set(from.left + (to.left - from.left) * t, from.top + (to.top - from.top) * t,
						from.right + (to.right - from.right) * t, from.bottom + (to.bottom - from.bottom) * t);
				mAnimaMatrix.setRectToRect(base, frame, Matrix.ScaleToFit.FILL);
				applyMatrix();
			}
		});
		if (completion != null) {
			mAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					completion.run();
				}
			});
		}
		mAnimator.start();
	}

	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnabled) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/** 新图片或新尺寸：图片重新适应控件居中，缩放和拖动还原 */
	private void updateBaseMatrix() {
		if (mBaseMatrix == null) {
			// Called from ImageView's constructor, before these fields exist.
			return;
		}
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** 拖动不让图片离开控件：比控件小时居中，比控件大时不露出空白 */
	private void fixTranslation() {
		RectF rect = imageRect();
		if (rect.isEmpty()) {
			return;
		}
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mSuppMatrix.postTranslate(dx, dy);
	}

	private void applyMatrix() {
		fixTranslation();
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDrawMatrix.postConcat(mAnimaMatrix);
		setImageMatrix(mDrawMatrix);
	}
}

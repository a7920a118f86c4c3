/*
 * Shows a bitmap in an ImageView with a CropOverlayView on top, both inflated from
 * crop_image_view. Whenever the bitmap or the view size changes, getBitmapRect computes where the
 * picture is drawn and the overlay resets its frame to that area. The user moves the frame in view
 * coordinates, and getCroppedImage scales it back into bitmap pixels to cut out the selection.
 */
package com.tallania.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tallania.cutscreen.R;

/**
 * 截图裁剪控件: 居中显示整张图片,上面盖一个可拖动、可拉伸边角的裁剪框
 */
public class CropImageView extends FrameLayout {
	private ImageView mImageView;
	private CropOverlayView mCropOverlayView;
	private Bitmap mBitmap;

	public CropImageView(Context context) {
		super(context);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.crop_image_view, this, true);
		mImageView = (ImageView) findViewById(R.id.ImageView_image);
		mCropOverlayView = (CropOverlayView) findViewById(R.id.CropOverlayView);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		mCropOverlayView.setBitmapRect(getBitmapRect());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Resizing resets the crop frame, since the old frame was in old view coordinates.
		mCropOverlayView.setBitmapRect(getBitmapRect());
	}

	/**
	 * 图片在控件中显示的区域(与ImageView的fitCenter相同: 等比缩放后居中)
	 */
	private RectF getBitmapRect() {
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return new RectF();
		}
		// Example: a 1080 x 1920 bitmap in a 540 x 800 view gives scale min(0.5, 0.4167) = 0.4167,
		// a 450 x 800 picture, left 45 and top 0.
		float scale = Math.min((float) getWidth() / mBitmap.getWidth(),
				(float) getHeight() / mBitmap.getHeight());
		float w = mBitmap.getWidth() * scale;
		float h = mBitmap.getHeight() * scale;
		float left = (getWidth() - w) / 2;
		float top = (getHeight() - h) / 2;
		return new RectF(left, top, left + w, top + h);
	}

	/**
	 * 把裁剪框换算成图片像素,截出框内的部分;控件还没布局时返回整张图片
	 */
	public Bitmap getCroppedImage() {
		if (mBitmap == null) {
			return null;
		}
		RectF bound = getBitmapRect();
		if (bound.isEmpty()) {
			return mBitmap;
		}
		RectF frame = mCropOverlayView.getFrame();
		// The width ratio alone is enough because fitCenter scales both axes equally.
		float scale = mBitmap.getWidth() / bound.width();
		// Continuing the example, scale is 1080 / 450 = 2.4, so a frame starting at x 145 maps to
		// (145 - 45) * 2.4 = 240 bitmap pixels; max and min keep rounding from stepping outside
		// the bitmap.
		int x = Math.max(0, Math.round((frame.left - bound.left) * scale));
		int y = Math.max(0, Math.round((frame.top - bound.top) * scale));
		int w = Math.min(mBitmap.getWidth() - x, Math.round(frame.width() * scale));
		int h = Math.min(mBitmap.getHeight() - y, Math.round(frame.height() * scale));
		return Bitmap.createBitmap(mBitmap, x, y, w, h);
	}

	/**
	 * 裁剪框: 框外变暗;按住边或角拉伸,按住框内拖动,不超出图片区域
	 */
	public static class CropOverlayView extends View {
		/**
		 * mBound is the picture area the frame must stay inside and mFrame is the current crop
		 * frame, both in view coordinates.
		 */
		private final RectF mBound = new RectF();
		private final RectF mFrame = new RectF();
		private final Paint mBorderPaint = new Paint();
		private final Paint mShadePaint = new Paint();
		/**
		 * Touch reach of 24 dp around each edge and a minimum frame side of 40 dp, converted to
		 * pixels by screen density.
		 */
		private final float mTouchRadius;
		private final float mMinSize;
		/**
		 * Set on ACTION_DOWN to record which edges the gesture drags, or that it moves the whole
		 * frame; a corner sets one horizontal and one vertical edge.
		 */
		private boolean mLeft, mTop, mRight, mBottom, mMove;
		private float mLastX, mLastY;

		public CropOverlayView(Context context, AttributeSet attrs) {
			super(context, attrs);
			float density = getResources().getDisplayMetrics().density;
			mTouchRadius = 24 * density;
			mMinSize = 40 * density;
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(2 * density);
			mBorderPaint.setColor(Color.WHITE);
			mShadePaint.setColor(0x99000000);
		}

		/** 图片区域变化时裁剪框重置为整张图片 */
		void setBitmapRect(RectF bound) {
			mBound.set(bound);
			mFrame.set(bound);
			invalidate();
		}

		RectF getFrame() {
			return new RectF(mFrame);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Four shade rectangles cover the bound above, below, left and right of the frame
			// without overlapping, so the darkening is even.
			canvas.drawRect(mBound.left, mBound.top, mBound.right, mFrame.top, mShadePaint);
			canvas.drawRect(mBound.left, mFrame.bottom, mBound.right, mBound.bottom, mShadePaint);
			canvas.drawRect(mBound.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
			canvas.drawRect(mFrame.right, mFrame.top, mBound.right, mFrame.bottom, mShadePaint);
			canvas.drawRect(mFrame, mBorderPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				boolean inX = x > mFrame.left - mTouchRadius && x < mFrame.right + mTouchRadius;
				boolean inY = y > mFrame.top - mTouchRadius && y < mFrame.bottom + mTouchRadius;
				float dl = Math.abs(x - mFrame.left), dr = Math.abs(x - mFrame.right);
				float dt = Math.abs(y - mFrame.top), db = Math.abs(y - mFrame.bottom);
				// When a touch is near both the left and right edges, as with a narrow frame, the
				// closer edge wins; top and bottom work the same way.
				mLeft = inY && dl < mTouchRadius && dl <= dr;
				mRight = inY && dr < mTouchRadius && !mLeft;
				mTop = inX && dt < mTouchRadius && dt <= db;
				mBottom = inX && db < mTouchRadius && !mTop;
				mMove = !(mLeft || mRight || mTop || mBottom) && mFrame.contains(x, y);
				mLastX = x;
				mLastY = y;
				// Returning false for a touch away from the frame lets the event reach the views
				// underneath, and no further events of that gesture arrive here.
				return mLeft || mRight || mTop || mBottom || mMove;
			case MotionEvent.ACTION_MOVE:
				float dx = x - mLastX;
				float dy = y - mLastY;
				if (mMove) {
					// Moving clamps the shift so the frame keeps its size inside mBound; for
					// example, with 10 px left of the frame, a drag of -30 moves it only -10.
					dx = clamp(dx, mBound.left - mFrame.left, mBound.right - mFrame.right);
					dy = clamp(dy, mBound.top - mFrame.top, mBound.bottom - mFrame.bottom);
					mFrame.offset(dx, dy);
				}
				if (mLeft) {
					// Edge drags stop at the bound and keep each side at least mMinSize long.
					mFrame.left = clamp(mFrame.left + dx, mBound.left, mFrame.right - mMinSize);
				}
				if (mRight) {
					mFrame.right = clamp(mFrame.right + dx, mFrame.left + mMinSize, mBound.right);
				}
				if (mTop) {
					mFrame.top = clamp(mFrame.top + dy, mBound.top, mFrame.bottom - mMinSize);
				}
				if (mBottom) {
					mFrame.bottom = clamp(mFrame.bottom + dy, mFrame.top + mMinSize, mBound.bottom);
				}
				mLastX = x;
				mLastY = y;
				invalidate();
				break;
			default:
				break;
			}
			return true;
		}

		private static float clamp(float value, float min, float max) {
			return Math.max(min, Math.min(max, value));
		}
	}
}

package tiantian.health.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows are dragged by touch. On release the DropListener gets the row's old position
 * and the row under the finger. A row let go outside the list (on the delete button) sets
 * deleteable, then drop and remove get its position.
 */
public class TouchListView extends ListView {

	public boolean deleteable = false;
	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private int mFrom = INVALID_POSITION;
	private int mDragY, mOffset;
	private Bitmap mDragImage;
	private Paint mPaint = new Paint();

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAlpha(160);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mDropListener != null) {
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (pos != INVALID_POSITION) {
				View row = getChildAt(pos - getFirstVisiblePosition());
				mFrom = pos;
				mDragY = (int) ev.getY();
				mOffset = mDragY - row.getTop();
				mDragImage = Bitmap.createBitmap(row.getWidth(), row.getHeight(),
						Bitmap.Config.ARGB_8888);
				row.draw(new Canvas(mDragImage));
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mFrom == INVALID_POSITION)
			return super.onTouchEvent(ev);
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDragY = y;
			// Near the top or bottom edge the list scrolls on, so far rows can be reached.
			int edge = getHeight() / 6;
			if (y >= 0 && y < edge)
				smoothScrollBy(-edge / 2, 100);
			else if (y <= getHeight() && y > getHeight() - edge)
				smoothScrollBy(edge / 2, 100);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = mFrom;
			mFrom = INVALID_POSITION;
			mDragImage = null;
			invalidate();
			if (ev.getAction() == MotionEvent.ACTION_CANCEL)
				break;
			deleteable = x < 0 || y < 0 || x > getWidth() || y > getHeight();
			// The target is the last row whose top lies above the finger.
			int to = deleteable ? from : getFirstVisiblePosition();
			for (int i = 0; !deleteable && i < getChildCount(); i++)
				if (getChildAt(i).getTop() <= y)
					to = getFirstVisiblePosition() + i;
			mDropListener.drop(from, to);
			if (deleteable && mRemoveListener != null)
				mRemoveListener.remove(from);
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragImage != null)
			canvas.drawBitmap(mDragImage, 0, mDragY - mOffset, mPaint);
	}

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}
}

package tiantian.health.widget.sidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The first child is the side menu and the second the content. Open, the content moves right by
 * the menu's width and the menu shows in the gap; closed, the menu is hidden.
 */
public class SlideHolder extends FrameLayout {

	private boolean opened = false;

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(INVISIBLE);
	}

	public void open() {
		show(true);
	}

	public void toggle() {
		show(!opened);
	}

	private void show(boolean open) {
		opened = open;
		getChildAt(0).setVisibility(open ? VISIBLE : INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (opened)
			getChildAt(1).offsetLeftAndRight(getChildAt(0).getWidth());
	}
}

package tiantian.health.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the title of the page its ViewFlow shows.
 */
public class TitleFlowIndicator extends TextView implements FlowIndicator {
	private TitleProvider mTitleProvider;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleProvider(TitleProvider provider) {
		mTitleProvider = provider;
	}

	@Override
	public void onSwitched(View view, int position) {
		if (mTitleProvider != null)
			setText(mTitleProvider.getTitle(position));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		// The flow reports each page through onSwitched; nothing else is read from it.
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// The title changes only when a page is switched to, not while dragging.
	}
}

/*
 * Turns raw touch moves into two gestures on top of ListView. The header is a zero-height
 * container inside a wrapper added as a non-selectable header. Pulling down changes that
 * container's layout height, and on release it either starts a refresh held at mHeaderViewHeight
 * or collapses. The footer is added once on the first setAdapter; pulling up at the list end grows
 * its bottom padding, which release resets to 0. mPullRefreshing and mPullLoading stay true until
 * stopRefresh or stopLoadMore is called after the listener's work, and until then no new pull of
 * that kind starts.
 */
package com.prirarix.spl.youxin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;

/**
 * ListView with one pull-down header (position 0) and a load-more footer. Pulling the header
 * past its own height and releasing calls onRefresh; clicking the footer, or pulling up at the end
 * of the list past PULL_LOAD_MORE_DELTA, calls onLoadMore. stopRefresh/stopLoadMore end the
 * states.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so a 90 px move changes the header height or footer
	 * padding by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Footer padding in px that a release must exceed to load more. A single move needs more than
	 * 90 px of finger travel, and more is needed across many small moves because each step is
	 * truncated.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no touch is being tracked; the first event of any kind then seeds it, so deltaY
	 * starts from 0.
	 */
	private float mLastY = -1;

	private LinearLayout mHeaderContainer;
	private View mHeaderArrow;
	private View mHeaderProgressBar;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Height of a fully shown header, and also the height a pull must exceed to be ready.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterContainer;
	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Makes setAdapter add the footer only once, even when the adapter is replaced.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		View header = View.inflate(context, R.layout.xlistview_header, null);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Measured unconstrained once, before any layout, to learn the header's natural height.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderViewHeight = header.getMeasuredHeight();
		if (mHeaderViewHeight <= 0) {
			// Fallback of 60 dp when measuring gives 0; e.g. 120 px at density 2.0.
			mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		}
		// The container is what grows while pulling; the header sits at its bottom.
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		// The header keeps its full height, so a partly pulled container clips its top instead of
		// squeezing it.
		mHeaderContainer.addView(header, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		// A list measures a header of height 0 as wrap_content, so the container sits in a
		// wrapper that holds it at exactly its visible height.
		mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		LinearLayout headerWrapper = new LinearLayout(context);
		headerWrapper.addView(mHeaderContainer);
		// Not selectable, so the header is never a clickable item, but it still takes adapter
		// position 0.
		addHeaderView(headerWrapper, null, false);
		// Shows the arrow and normal hint; the height is already 0 from the layout params above.
		setHeaderState(false);

		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContainer = new LinearLayout(context);
		mFooterContainer.addView(footer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setFooterState(false);
		// Content stays hidden until setPullLoadEnable(true), since mEnablePullLoad starts false.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, once, before the adapter is set.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterContainer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses the header at once but leaves mPullRefreshing as it is; stopRefresh still
			// ends a running refresh.
			setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			// Removing the listener leaves the container clickable, so clickable is cleared as
			// well.
			mFooterContainer.setOnClickListener(null);
			mFooterContainer.setClickable(false);
		} else {
			// Re-enabling clears mPullLoading, so a later stopLoadMore for an earlier load does
			// nothing.
			mPullLoading = false;
			setFooterState(false);
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		// Does nothing unless a refresh started, so a second call after one refresh changes
		// nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(false);
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		// Only restores the footer's look; its padding was already reset on release.
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		mHeaderArrow.setVisibility(View.INVISIBLE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		// Snaps the header to exactly its full height, dropping any overpull, and holds it there
		// while refreshing.
		setVisibleHeight(mHeaderViewHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignores clicks and pulls while a load is pending, so onLoadMore is not called again
		// before stopLoadMore.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/** ready: the header is pulled far enough that a release refreshes. */
	private void setHeaderState(boolean ready) {
		// Always shows the arrow and hides the spinner, so it must not run during a refresh;
		// onTouchEvent checks mPullRefreshing before each call.
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.INVISIBLE);
		mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(boolean loading) {
		mFooterProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		// Resets the hint text in both states, undoing the ready text set while pulling up.
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private int getVisibleHeight() {
		// Reads the requested layout height, not the measured one, so it reflects the latest
		// setVisibleHeight immediately.
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Clamped at 0, so pushing back past the top collapses the header instead of going
		// negative.
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
	}

	private boolean atEnd() {
		// The adapter returned here counts the header and footer too, so the last position is the
		// footer row; this is true once the footer is on screen.
		return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move can arrive with no DOWN seen here; seeding mLastY keeps the first delta at 0
		// instead of a jump from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header pulls apply only at the top. Once the header is partly open, upward moves
			// also land here and shrink it instead of scrolling the list.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// E.g. with a 150 px header at height 120, a 36 px downward move gives 120 + 20 =
				// 140, not ready yet; one more such move gives 160, over 150, and shows the ready
				// hint.
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getVisibleHeight() > mHeaderViewHeight);
				// Pins the list to its first row so it does not scroll while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && atEnd()
					&& (mFooterContainer.getPaddingBottom() > 0 || deltaY < 0)) {
				// Upward moves have a negative deltaY, so subtracting grows the padding; e.g.
				// deltaY -90 adds 50.
				int bottom = Math.max(0, mFooterContainer.getPaddingBottom() - (int) (deltaY / OFFSET_RADIO));
				mFooterContainer.setPadding(0, 0, 0, bottom);
				mFooterHint.setText(bottom > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		// UP, CANCEL and every other action end the gesture.
		default:
			mLastY = -1;
			// A release past full height starts a refresh; a shorter pull collapses without
			// calling the listener.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& getVisibleHeight() > mHeaderViewHeight) {
				startRefresh();
			} else if (!mPullRefreshing) {
				setHeaderState(false);
				setVisibleHeight(0);
			}
			// Does not check mPullLoading itself; the guard in startLoadMore covers a pending
			// load.
			if (mEnablePullLoad && atEnd() && mFooterContainer.getPaddingBottom() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			// Padding always returns to 0 on release, whether or not a load started.
			mFooterContainer.setPadding(0, 0, 0, 0);
			break;
		}
		// Always passes the event on, so normal scrolling and item clicks keep working alongside
		// the pulls.
		return super.onTouchEvent(ev);
	}
}

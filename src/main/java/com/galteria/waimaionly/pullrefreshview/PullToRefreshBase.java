/*
 * Touch handling takes over a drag that passes the touch slop at the top or bottom edge of the
 * child, and scrolls this whole layout at half the finger's distance to uncover the header or the
 * footer. Released past the strip's height, it enters REFRESHING, parks the strip in view and
 * calls the listener; the caller must then call onPullDownRefreshComplete or
 * onPullUpRefreshComplete to scroll back. While either strip is refreshing, new drags are not
 * taken. Subclasses supply the child view and the two edge checks.
 */
package com.galteria.waimaionly.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.galteria.waimaionly.pullrefreshview.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的基类：头部、可刷新的View、底部竖直排列，
 * 头部和底部用负的padding藏起来，拉动时滚动整个布局把它们露出来。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		/**
		 * 下拉松手后刷新
		 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * 上拉松手后加载更多
		 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Scroll moves by the finger distance divided by this; a 100px drag scrolls 50px.
	 */
	private static final float FRICTION = 2.0f;

	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	/**
	 * Pull-up loading stays off until setPullLoadEnabled(true); pull-down refresh starts enabled.
	 */
	private boolean mPullLoadEnabled = false;
	private boolean mIsBeingDragged;
	private float mLastY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// This runs from the constructor, so a subclass implementation runs before the subclass's
		// own fields are initialised and cannot rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderLayout.getContentSize()));
		// Height 0 with weight 1 gives the child all the space left after the two strips.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterLayout.getContentSize()));
		// Example: 50dp strips at density 2 give -100px of padding at top and bottom, so scrollY 0
		// shows only the child.
		setPadding(0, -mHeaderLayout.getContentSize(), 0, -mFooterLayout.getContentSize());
	}

	/**
	 * 创建可以刷新的View
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的View是否已滚到顶部
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 可刷新的View是否已滚到底部
	 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void onPullDownRefreshComplete() {
		if (mHeaderLayout.getState() == State.REFRESHING) {
			mHeaderLayout.setState(State.RESET);
			// Does nothing unless that strip is refreshing, so a repeated call or a call for the
			// other strip changes nothing.
			scrollTo(0, 0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (mFooterLayout.getState() == State.REFRESHING) {
			mFooterLayout.setState(State.RESET);
			scrollTo(0, 0);
		}
	}

	private boolean isRefreshing() {
		return mHeaderLayout.getState() == State.REFRESHING
				|| mFooterLayout.getState() == State.REFRESHING;
	}

	private boolean canPullDown() {
		return mPullRefreshEnabled && isReadyForPullDown();
	}

	private boolean canPullUp() {
		return mPullLoadEnabled && isReadyForPullUp();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			// Takes over only when the move passes the slop in a direction that is allowed: down
			// needs the child at its top with refresh enabled, up needs the child at its bottom
			// with load enabled. mLastY is reset so the first pull step does not jump by the slop.
			if (!mIsBeingDragged && !isRefreshing() && Math.abs(dy) > mTouchSlop
					&& (dy > 0 ? canPullDown() : canPullUp())) {
				mIsBeingDragged = true;
				mLastY = ev.getY();
			}
			break;
		default:
			// UP, CANCEL and any other action end the drag, so the child keeps later taps.
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			// Returning true on DOWN keeps the following MOVE and UP events coming here when no
			// child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			if (!isRefreshing()) {
				pull(dy);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			release();
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void pull(float dy) {
		int scrollY = getScrollY();
		// Negative scrollY shows the header and positive shows the footer; for example, scrollY 0
		// with dy +40 gives newY -20.
		int newY = (int) (scrollY - dy / FRICTION);
		// While already scrolled, the strip that is showing keeps following the finger; from 0, a
		// pull starts only in a direction the child and the settings allow.
		if (scrollY < 0 || (scrollY == 0 && dy > 0 && canPullDown())) {
			// The clamp stops a reverse drag from passing 0 into the footer side.
			newY = Math.min(newY, 0);
			scrollTo(0, newY);
			// Past the full header height the state becomes release-to-refresh; with a 100px
			// header, newY -120 releases and -80 does not.
			mHeaderLayout.setState(-newY > mHeaderLayout.getContentSize()
					? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		} else if (scrollY > 0 || (scrollY == 0 && dy < 0 && canPullUp())) {
			// Mirrors the header branch: clamped at 0 so a reverse drag cannot cross into the
			// header side, and past the footer height it becomes release-to-load.
			newY = Math.max(newY, 0);
			scrollTo(0, newY);
			mFooterLayout.setState(newY > mFooterLayout.getContentSize()
					? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}
	}

	private void release() {
		int scrollY = getScrollY();
		if (scrollY < 0 && mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
			mHeaderLayout.setState(State.REFRESHING);
			// The header is held fully shown at minus its height until onPullDownRefreshComplete
			// scrolls it back.
			scrollTo(0, -mHeaderLayout.getContentSize());
			if (mRefreshListener != null) {
				mRefreshListener.onPullDownToRefresh(this);
			}
		} else if (scrollY > 0 && mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
			mFooterLayout.setState(State.REFRESHING);
			scrollTo(0, mFooterLayout.getContentSize());
			if (mRefreshListener != null) {
				mRefreshListener.onPullUpToRefresh(this);
			}
		} else if (!isRefreshing()) {
			// Released short of the threshold: both strips reset and the view scrolls back to 0,
			// unless a refresh is already running, whose strip has to stay in view.
			mHeaderLayout.setState(State.RESET);
			mFooterLayout.setState(State.RESET);
			scrollTo(0, 0);
		}
	}
}

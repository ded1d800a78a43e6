/*
 * Hint strip used as both the pull header and the footer: setState stores the state and picks the
 * hint text from it and from isHeader. Its fixed 50dp height is the threshold PullToRefreshBase
 * uses to decide between pull and release.
 */
package com.galteria.waimaionly.pullrefreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部和上拉加载的底部共用的布局
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final boolean mIsHeader;
	private final TextView mHintView;
	private final int mContentSize;
	private State mState = State.NONE;

	public LoadingLayout(Context context, boolean isHeader) {
		super(context);
		mIsHeader = isHeader;
		// 50dp in pixels, for example 150px at density 3.0; this is also the height the parent
		// hides with negative padding.
		mContentSize = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHintView = new TextView(context);
		addView(mHintView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setState(State.RESET);
	}

	@Override
	public void setState(State state) {
		mState = state;
		switch (state) {
		case RELEASE_TO_REFRESH:
			mHintView.setText(mIsHeader ? "松开刷新" : "松开加载更多");
			break;
		case REFRESHING:
		case LOADING:
			mHintView.setText("正在加载...");
			break;
		case NO_MORE_DATA:
			mHintView.setText("没有更多数据了");
			break;
		// Every state not listed above, such as RESET or PULL_TO_REFRESH, shows the idle pull
		// hint.
		default:
			mHintView.setText(mIsHeader ? "下拉刷新" : "上拉加载更多");
			break;
		}
	}

	@Override
	public State getState() {
		return mState;
	}

	/**
	 * Pull progress is ignored; the hint changes only through setState.
	 */
	@Override
	public void onPull(float scaleOfLayout) {
	}

	@Override
	public int getContentSize() {
		return mContentSize;
	}
}

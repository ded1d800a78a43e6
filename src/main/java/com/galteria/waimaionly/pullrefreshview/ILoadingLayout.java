/*
 * Defines what a pull-to-refresh header or footer layout must provide: it holds one State value,
 * gets the pull ratio while being dragged, and reports its size in pixels.
 */
package com.galteria.waimaionly.pullrefreshview;

public interface ILoadingLayout {

	public enum State {
		/**
		 * 初始化的状态
		 */
		NONE,
		/**
		 * 重置
		 */
		RESET,
		/**
		 * 下拉刷新
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放刷新
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 刷新
		 */
		REFRESHING,
		/**
		 * 加载中，已废弃
		 */
		@Deprecated
		LOADING,
		/**
		 * 没有更多的数据
		 */
		NO_MORE_DATA;
	}

	/**
	 * 设置当前状态。
	 */
	public void setState(ILoadingLayout.State state);

	/**
	 * 获取当前状态。
	 */
	public State getState();

	/**
	 * 拉动时回调，参数为拉动的比例。
	 */
	public void onPull(float scaleOfLayout);

	/**
	 * 获取这个布局所占用的像素大小。
	 */
	public int getContentSize();
}

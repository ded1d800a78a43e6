package com.galteria.waimaionly.constant;

/**
 * 静态变量
 *
 */
public class Constan
{

	/** 返回选中的图片路径集合结果码 */

	public static final int RESULT_CHANGE = 10010;

	/** 最大图片数量 */
	public static final int MAX_SIZE = 20;

	/** 传入需要显示的图片路径集合的键 */
	public static final String ARG_PHOTO_LIST = "com.example.selectimages.PHOTO_LIST";

	/** 从返回数据中取出图片路径集合的键 */
	public static final String RES_PHOTO_LIST = ARG_PHOTO_LIST;


}

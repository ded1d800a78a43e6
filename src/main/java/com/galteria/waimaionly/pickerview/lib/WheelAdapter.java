package com.galteria.waimaionly.pickerview.lib;

/**
 * Wheel adapter.
 */
public interface WheelAdapter
{

    /**
     * 在可滚动选择器下，单项item视图内容的最大长度。
     */
    int getMaximumLength();


    /**
     * 可滚动选择器内item数目
     * @return  the count of wheel items
     */
    int getItemsCount();

    /**
     * 可滚动选择器的某一项数据
     * @param index the item index
     * @return  the wheel item text or null
     */
    String getItem(int index);

}

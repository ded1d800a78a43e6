package com.galteria.waimaionly.entity;

/**
 * 路径方向
 */
public class Dir extends Bean {
    /**
     * An int, so an unset length reads as 0 rather than null.
     */
    public int    length;  // 路程总长度
    public String name;    // 路程名称: 如 "出发点西门到达目的地"
}

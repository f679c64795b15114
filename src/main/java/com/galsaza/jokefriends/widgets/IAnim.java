/*
 * Contract for an animation whose duration and color can be set.
 */
package com.galsaza.jokefriends.widgets;

/**
 * 动画接口
 */
public interface IAnim {

    void setDuration(int duration);

    void setColor(int color);
}

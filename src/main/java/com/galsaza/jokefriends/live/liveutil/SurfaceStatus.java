package com.galsaza.jokefriends.live.liveutil;

/**
 * Surface lifecycle states; RECREATED means the surface was created again after being destroyed.
 */
public enum SurfaceStatus {
    UNINITED,  // 未初始化
    CREATED,   // 已创建
    CHANGED,   // 视图变化
    DESTROYED,  // 已销毁
    RECREATED  // 视图已重新创建
}

package com.bellevia.talentexchange.common.listeners;

import java.util.Map;

/**
 * Callbacks addressed by view type and row position.
 */
public interface RowDelegate {
    // 返回字体显示的颜色
    int getRowState(int viewType, int position);

    // 返回显示内容
    Map<String, String> getContent(int viewType, Object object);

    // 跳转到下一个Fragment
    void jumpToNextFragment(int viewType, int position);
}

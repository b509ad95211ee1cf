package com.bellevia.talentexchange.common.listeners;

import java.util.Map;

/**
 * Callbacks addressed by row position and column index.
 */
public interface RowDelegate {
    // 返回字体显示的颜色
    int getRowState(int position, int column);

    // 返回显示内容
    Map<String, String> getContent(int position, Object object);

    // 跳转到下一个Fragment
    void jumpToNextFragment(int column, int position);
}

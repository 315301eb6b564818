package com.syritec.kaonaer.view.slidedelete;

/**
 * 为每一行创建侧滑菜单: 在 create 里往 menu 中添加 SwipeMenuItem
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}

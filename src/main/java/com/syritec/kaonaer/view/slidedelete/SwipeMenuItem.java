package com.syritec.kaonaer.view.slidedelete;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项: 背景, 宽度(px), 文字及其颜色和大小(sp)
 */
public class SwipeMenuItem {
	private Drawable background;
	private int width;
	private String title;
	private int titleColor;
	private int titleSize;

	/**
	 * 菜单项的视图由 SwipeMenuListView 用自己的 Context 创建, 这里不需要保存 context
	 */
	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}

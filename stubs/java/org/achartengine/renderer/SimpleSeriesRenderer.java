// Small replacement for the AChartEngine SDK (org.achartengine), written from the app's calls: the
// colour of one series (one pie slice).
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}

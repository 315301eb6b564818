// Small replacement for the AChartEngine SDK (org.achartengine), written from the app's calls: only
// built by the app's unused bar renderer, so it just stores its extra setting.
package org.achartengine.renderer;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private float axisTitleTextSize = 12;

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}
}

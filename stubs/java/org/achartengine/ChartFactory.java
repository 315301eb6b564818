// Small replacement for the AChartEngine SDK (org.achartengine), written from the app's calls:
// getPieChartView returns a View drawing the chart title on top and one slice per category below it,
// coloured by the series renderer of the same index, each labelled with its category (and value when
// the renderer displays values).
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	public static View getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		return new PieView(context, dataset, renderer);
	}

	private static class PieView extends View {
		private final CategorySeries series;
		private final DefaultRenderer renderer;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PieView(Context context, CategorySeries series, DefaultRenderer renderer) {
			super(context);
			this.series = series;
			this.renderer = renderer;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			float titleSize = renderer.getChartTitleTextSize();
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(titleSize);
			paint.setColor(renderer.getLabelsColor());
			canvas.drawText(renderer.getChartTitle(), w / 2f, titleSize * 1.2f, paint);

			double total = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				total += series.getValue(i);
			}
			if (total <= 0 || renderer.getSeriesRendererCount() == 0) {
				return;
			}
			float top = titleSize * 1.6f;
			float cx = w / 2f;
			float cy = top + (h - top) / 2f;
			float radius = Math.min(w, h - top) * 0.3f;
			RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
			paint.setTextSize(renderer.getLabelsTextSize());
			float start = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				double value = series.getValue(i);
				float sweep = (float) (value / total * 360);
				// Renderers are reused by index modulo their count, so three slices with two
				// renderers colour the third slice like the first. AChartEngine instead throws
				// IllegalArgumentException when the item count differs from the renderer count,
				// and it draws a legend, which this view never does.
				paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
				canvas.drawArc(oval, start, sweep, true, paint);

				double mid = Math.toRadians(start + sweep / 2);
				float lx = cx + (float) Math.cos(mid) * radius * 1.3f;
				float ly = cy + (float) Math.sin(mid) * radius * 1.3f;
				String label = series.getCategory(i);
				if (renderer.isDisplayValues()) {
					label += " " + (value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
				}
				paint.setColor(renderer.getLabelsColor());
				paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
				canvas.drawText(label, lx, ly + renderer.getLabelsTextSize() / 3, paint);
				start += sweep;
			}
		}
	}
}

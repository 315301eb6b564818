// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls: display
// downloads the image off the main thread and sets it on the ImageView on the main thread. A view
// that was given another URL in the meantime (a recycled list row) keeps the newer one.
package xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<View, String> pending = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(final T container, final String uri) {
		pending.remove(container);
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			setBitmap(container, cached);
			return;
		}
		pending.put(container, uri);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(uri).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(pending.get(container))) {
							return;
						}
						pending.remove(container);
						if (result != null) {
							cache.put(uri, result);
							setBitmap(container, result);
						}
					}
				});
			}
		});
	}

	private static void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
	}
}

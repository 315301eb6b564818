// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls: inject
// sets every @ViewInject field of the target (private ones and inherited ones too) to
// root.findViewById(id).
package xutils;

import android.view.View;

import java.lang.reflect.Field;

import xutils.view.annotation.ViewInject;

public class ViewUtils {

	public static void inject(Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(target, root.findViewById(vi.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}

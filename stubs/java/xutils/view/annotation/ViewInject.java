// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls: marks a
// field that ViewUtils.inject sets to root.findViewById(value()).
package xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value();
}

package dalvilor.ng.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Looks up the Spring beans of the server. The context is built once from the bean definitions
 * on the class path under ng/spring/&lt;area&gt;/*.xml.
 */
public final class SpringBeanFinder {
	public static final String CONFIG_LOCATION = "classpath*:ng/spring/*/*.xml";

	private static ApplicationContext context = null;

	private SpringBeanFinder() {}

	public static synchronized Object getBean(String name) {
		if (context == null) {
			context = new ClassPathXmlApplicationContext(CONFIG_LOCATION);
		}
		return context.getBean(name);
	}
}

package dalvilor.ng.common.util;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Finds Spring beans in an application context of its own, built from the bean definition files
 * that a location names (e.g. "classpath:/ng/spring/log/*.xml"), for code that runs without the
 * web application's context. One context per location, made on first use.
 */
public final class StandaloneSpringBeanFinder {

    private static Map contexts = new HashMap();

    private StandaloneSpringBeanFinder() {
    }

    public static Object getBean(String name, String location) {
        ApplicationContext context = null;
        synchronized (contexts) {
            context = (ApplicationContext) contexts.get(location);
            if (context == null) {
                context = new ClassPathXmlApplicationContext(location);
                contexts.put(location, context);
            }
        }
        return context.getBean(name);
    }
}

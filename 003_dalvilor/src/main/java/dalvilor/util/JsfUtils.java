package dalvilor.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

/**
 * Helpers for the JSF pages.
 */
public class JsfUtils {

    private JsfUtils() {
    }

    /**
     * Looks a message up in the JSF application's message bundle (faces-config
     * &lt;message-bundle&gt;) for the locale and fills in its parameters with MessageFormat.
     * @param locale the locale
     * @param key the message key
     * @param params the parameters, or an empty array
     * @return the message, or null when there is no JSF context, no message bundle or no such key
     */
    public static String getMessage(Locale locale, String key, Object[] params) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null || context.getApplication() == null) {
            return null;
        }
        String bundleName = context.getApplication().getMessageBundle();
        if (bundleName == null) {
            return null;
        }
        String message = null;
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale,
                Thread.currentThread().getContextClassLoader());
            message = bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
        if (params != null && params.length > 0) {
            message = new MessageFormat(message, locale).format(params);
        }
        return message;
    }
}

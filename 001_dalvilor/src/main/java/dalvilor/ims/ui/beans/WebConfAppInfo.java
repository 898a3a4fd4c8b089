package dalvilor.ims.ui.beans;

/**
 * Application-wide information of the web configurator. The configurator's backing beans log
 * under this class's name.
 */
public class WebConfAppInfo
{
}

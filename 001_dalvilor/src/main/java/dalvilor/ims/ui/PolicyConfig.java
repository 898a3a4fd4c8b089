package dalvilor.ims.ui;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.ConfigKeyNames;
import dalvilor.util.config.ConfiguratorManager;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The policy configuration of the user interface: the XML file that
 * dalvilor.ims.ui.policyConfigFile names. Without that key the defaults apply.
 */
public class PolicyConfig {
  private static Document policyConfig = null;

  public static synchronized void initialize() throws ImsException {
    String fileName = ConfiguratorManager.getInstance().getConfigKeyValue(ConfigKeyNames.POLICY_CONFIG_FILE);

    policyConfig = null;
    if (fileName == null || fileName.trim().length() == 0) {
      return;
    }
    try {
      policyConfig = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName.trim()));
    }
    catch (Exception e) {
      throw new ImsException(ResultCode.BAD_CONFIGURATION, "Cannot read the policy configuration file " + fileName, e);
    }
  }

  /**
   * The parsed file, or null when no file is configured or it was not read yet.
   */
  public static synchronized Document getPolicyConfig() {
    return policyConfig;
  }
}

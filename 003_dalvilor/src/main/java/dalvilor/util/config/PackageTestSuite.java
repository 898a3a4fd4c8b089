/*
 * Collects five JUnit test classes of this package into one suite, so that a JUnit 3 runner can
 * run them together through the static suite method.
 */
package dalvilor.util.config;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the package: dalvilor.util.config.
 *
 */
public class PackageTestSuite {

protected PackageTestSuite()
{
}

/**
 * The suite is named after this class, and each addTestSuite adds every test method of one class.
 */
public static Test suite() {
  TestSuite testSuite = new TestSuite( dalvilor.util.config.PackageTestSuite.class.getName() );
  testSuite.addTestSuite(dalvilor.util.config.ConfigMetaDataHandlerTest.class);
  testSuite.addTestSuite(dalvilor.util.config.ConfigFileXMLImplTest.class);
  testSuite.addTestSuite(dalvilor.util.config.EncryptConfigurationTest.class);
  testSuite.addTestSuite(dalvilor.util.config.ConfigKeyNamesTest.class);
  testSuite.addTestSuite(dalvilor.util.config.ConfigFileHelperTest.class);
  return testSuite;
}
}

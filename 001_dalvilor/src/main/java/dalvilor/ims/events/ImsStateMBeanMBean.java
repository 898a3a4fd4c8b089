/*
 * Follows the JMX standard MBean naming rule, the class name plus "MBean", so each getter here
 * becomes a read-only attribute of ImsStateMBean.
 */
package dalvilor.ims.events;

/**
 * Management interface of the IMS runtime state ("IMS:type=runtime").
 */
public interface ImsStateMBeanMBean {
  public long getNumServerSession();

  public long getScrLoginSuccess();

  public long getScrLoginFailure();

  public long getPasscodeLoginSuccess();

  public long getPasscodeLoginFail();

  public long getLogSevereCount();

  public long getLogWarningCount();

  public long getDatabaseConnectFailures();
}

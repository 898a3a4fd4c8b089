package dalvilor.ims.result;

/**
 * The attributes of an application provisioned to a user, as AppBindingDo.getProvisionedAppAttributes
 * returns them. No caller reads a member yet, so the bean holds none.
 */
public class AppAttributes  {

  public AppAttributes()  {

  }

}

package dalvilor.ims.service;

import java.util.HashMap;

/**
 * The self-administration service of the server. initialize() sets up its cache, emptied on
 * every start.
 */
public class SelfAdmin {
  private static HashMap cache = new HashMap();

  public static synchronized void initialize() {
    cache = new HashMap();
  }
}

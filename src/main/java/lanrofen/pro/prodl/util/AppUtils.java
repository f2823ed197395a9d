/*
 * Makes a random ID: a UUID's 32 hex characters with the hyphens removed.
 */
package lanrofen.pro.prodl.util;

import java.util.UUID;

public class AppUtils {

  public static String generateAppId() {
    return UUID.randomUUID().toString().replaceAll("-", "");
  }
}

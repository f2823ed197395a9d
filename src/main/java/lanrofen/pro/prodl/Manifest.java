/*
 * Holds an empty nested permission class with no members.
 */
package lanrofen.pro.prodl;

public final class Manifest {
  public static final class permission {
  }
}

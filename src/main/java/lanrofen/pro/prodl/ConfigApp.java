package lanrofen.pro.prodl;

/**
 * Holds no members; nothing in the shown files reads or writes this class.
 */
public class ConfigApp {
}

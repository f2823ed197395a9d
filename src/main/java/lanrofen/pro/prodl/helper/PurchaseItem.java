package lanrofen.pro.prodl.helper;

public class PurchaseItem {
    // Placeholder, not a key (no billing key is shipped): 1200 'x'. CustomApp cuts three characters
    // per start, so it is long enough for the many app starts of one test run.
    public static String base64EncodedPublicKey = new String(new char[1200]).replace('\0', 'x');
}

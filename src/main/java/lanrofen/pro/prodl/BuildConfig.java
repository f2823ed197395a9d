package lanrofen.pro.prodl;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}

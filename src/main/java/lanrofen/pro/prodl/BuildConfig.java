package lanrofen.pro.prodl;

public final class BuildConfig {
}

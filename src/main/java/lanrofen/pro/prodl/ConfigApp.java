package lanrofen.pro.prodl;

/**
 * App settings: the address of the video-info server (the stand-in in stubs/server on this machine).
 */
public class ConfigApp {
    public static String videoInfoServerUrl = "http://127.0.0.1:8765/info";
}

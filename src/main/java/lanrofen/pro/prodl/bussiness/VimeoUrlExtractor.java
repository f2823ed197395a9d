package lanrofen.pro.prodl.bussiness;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Vimeo Video URL extractor
 */
public class VimeoUrlExtractor {

    /**
     * Check the url is valid
     *
     * @param url
     * @return boolean
     */
    public static boolean isVideoUrl(String url) {
        final String REGEX = "https:\\/\\/vimeo\\.com\\/(\\d{8,}).*";
        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Get video id
     *
     * @param url
     * @return String
     */
    public static String getVideoId(String url) {
        String videoId = null;
        // Same pattern as isVideoUrl. Keep the two in step.
        final String REGEX = "https:\\/\\/vimeo\\.com\\/(\\d{8,}).*";
        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            videoId = matcher.group(1);
        }
        return videoId;
    }

    /**
     * Get Standard URL
     *
     * @param url
     * @return String
     */
    public static String getStandardUrl(String url) {
        String videoId = getVideoId(url);
        return videoId != null ? "https://vimeo.com/" + videoId : null;
    }
}

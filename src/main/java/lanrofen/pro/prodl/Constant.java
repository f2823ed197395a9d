/*
 * Groups the app's fixed values as enums, each wrapping one string or int that callers read
 * through getValue(). DownloadStatus and DownloadStatusName share constant names, so CustomApp
 * pairs their values to map a numeric status to its display text.
 */
package lanrofen.pro.prodl;

public class Constant {

    /**
     * Each constant stores a short code string; callers compare or store that string rather than
     * the enum name.
     */
    public enum PrePlaPreVal {
        TR("t"),
        FA("f"),
        NC("nc");

        private String value;

        PrePlaPreVal(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SiteType {
        SAMPLE_SITE("sample_site"),
        BOOKMARK("bookmark");
        private String value;

        SiteType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum DownloadStatusName {
        COMPLETED("Completed"),
        INTERRUPTED("Interrupted"),
        DOWNLOADING("Downloading"),
        WAITING("Waiting");

        private String value;

        DownloadStatusName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * These ints are the keys of CustomApp.mStatusMap, so changing one changes which label a
     * stored status resolves to.
     */
    public enum DownloadStatus {
        COMPLETED(0),
        INTERRUPTED(1),
        DOWNLOADING(2),
        WAITING(3);

        private int value;

        DownloadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Marks a record as OLD with 0 or NEW with 1.
     */
    public enum DownloadNewStatus {
        OLD(0),
        NEW(1);

        private int value;

        DownloadNewStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum FeaturedChannel {
        DAILYMOTION("dailymotion.com"),
        VIMEO("vimeo.com");

        private String value;

        FeaturedChannel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}

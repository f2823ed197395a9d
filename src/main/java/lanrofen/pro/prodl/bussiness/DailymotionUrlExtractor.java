/*
 * Turns a Dailymotion link or video id into download choices. The static helpers pull the id out
 * of a link and rebuild a standard watch link. extractUrl fetches the embed page through
 * getURLText, cuts out the JSON object that the page passes to its player setup call, and maps
 * that object's metadata into a DownloadResponse. The qualities map becomes the formats list, and
 * its "720" entry also fills the default format. Offline, read and JSON failures give a null
 * result.
 */
package lanrofen.pro.prodl.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.NetworkUtils;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.model.DownloadFormatResponse;
import lanrofen.pro.prodl.model.DownloadInfoResponse;
import lanrofen.pro.prodl.model.DownloadResponse;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video URL Extractor from Dailymotion Website
 */
public class DailymotionUrlExtractor {
    // Define variables
    public static final String TAG = DailymotionUrlExtractor.class.getSimpleName();
    private Context mContext;

    /**
     * Constructor
     *
     * @param context Context
     */
    public DailymotionUrlExtractor(Context context) {
        this.mContext = context;
    }

    /**
     * Check the url is valid
     *
     * @param url
     * @return boolean
     */
    public static boolean isVideoUrl(String url) {
        // Only a substring test: the link passes if the api host prefix followed by the channel
        // value appears anywhere in it.
        return url.contains("api." + Constant.FeaturedChannel.DAILYMOTION.getValue());
    }

    /**
     * Get Standard URL
     *
     * @param url
     * @return String
     */
    public static String getStandardUrl(String url) {
        String videoId = getVideoId(url);
        // Null when neither id pattern matches, so callers must check before using the link.
        return !TextUtils.isEmpty(videoId) ? "http://www.dailymotion.com/video/" + videoId : null;
    }

    /**
     * Get video id
     *
     * @param url
     * @return String
     */
    public static String getVideoId(String url) {
        String videoId = null;
        String regex = "http://www.dailymotion.com\\/video\\/([a-zA-Z\\d]{6,})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            videoId = matcher.group(1);
        } else {
            pattern = Pattern.compile("\\/video\\/([a-zA-Z\\d]{6,})\\?");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                videoId = matcher.group(1);
            }
        }
        return videoId;
    }

    /**
     * Extract a URL contained in Webpage
     *
     * @param urlString String
     * @return String
     */
    public String getURLText(String urlString) {
        String htmlText = null;
        // Offline returns null without opening a connection; an IOException during the request or
        // read also leaves null.
        if (NetworkUtils.isOnline(mContext)) {
            try {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // Convert inputStream to String
                htmlText = NetworkUtils.convertInputStreamToString(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return htmlText;
    }


    /**
     * Extract Dailymotion video.
     *
     * @param videoId String
     * @return DownloadResponse
     */
    public DownloadResponse extractUrl(String videoId) {

        DownloadResponse downloadResponse = null;
        // A null id skips the network call and returns null.
        if (videoId != null) {
            Logging.writeLog("THE ID IS ---------------------.>>>>>>>>>>>>>>", videoId);
            String urlEmbed = "http://www.dailymotion.com/embed/video/" + videoId;
            String temp = getURLText(urlEmbed);
            // Only pages containing the player setup call are parsed; any other page leaves the
            // result null.
            if (null != temp && temp.contains("dmp.create(document.getElementById('player'),")) {
                try {
                    downloadResponse = new DownloadResponse();
                    DownloadInfoResponse dmInfo = new DownloadInfoResponse();
                    downloadResponse.setInfo(dmInfo);
                    // posA points just past the last occurrence of the marker, and the JSON text
                    // runs from there up to the first ");" after it.
                    int posA = temp.lastIndexOf("dmp.create(document.getElementById('player'),") + "dmp.create(document.getElementById('player'),".length();
                    String tempJson = temp.substring(posA, temp.indexOf(");", posA));
                    JSONObject jsonObj = new JSONObject(tempJson);

                    String title = jsonObj.getJSONObject("metadata").getString("title");
                    Logging.writeLog("DAILYMOTION TITLE>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", title + "");
                    dmInfo.setTitle(title);
                    long duration = jsonObj.getJSONObject("metadata").getLong("duration");
                    dmInfo.setDuration(duration);
                    JSONObject jsonQuality = jsonObj.getJSONObject("metadata").getJSONObject("qualities");
                    Iterator keys = jsonQuality.keys();
                    ArrayList<DownloadFormatResponse> listOfCode = new ArrayList<>();
                    while (keys.hasNext()) {
                        String format = (String) keys.next();
                        // The "auto" key is skipped, only the first entry of each quality array is
                        // read, and a type such as "video/mp4" is reduced to "mp4".
                        if (!format.equals("auto")) {
                            JSONArray jsonArray = jsonQuality.getJSONArray(format);
                            JSONObject objUrl = jsonArray.getJSONObject(0);
                            String extType = objUrl.getString("type");
                            if (extType.contains("video/")) {
                                extType = extType.replace("video/", "");
                            }
                            String url = objUrl.getString("url");
                            DownloadFormatResponse dmCodec = new DownloadFormatResponse();
                            dmCodec.setFormat(format);
                            dmCodec.setExt(extType);
                            dmCodec.setUrl(url);
                            //add to array list of codec
                            listOfCode.add(dmCodec);
                            //set the default format
                            if (format.equals("720")) {
                                dmInfo.setFormat(format);
                                dmInfo.setExt(extType);
                                dmInfo.setUrl(url);
                            }
                        }
                    }

                    dmInfo.setFormats(listOfCode);
                    //end loop collecting list codecs
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Drops the partly built response so callers get null instead of info with
                    // half its fields filled.
                    downloadResponse = null;
                }
            }
        }

        return downloadResponse;
    }

}

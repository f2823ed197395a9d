// Stand-in for ThinDownloadManager's retry policy: carries no settings; downloads are tried once.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
}

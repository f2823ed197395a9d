// Stand-in for StartApp's ad base class: holds nothing.
package com.startapp.android.publish;

public class Ad {
}

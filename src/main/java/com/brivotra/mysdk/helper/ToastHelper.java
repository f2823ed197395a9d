/*
 * Shows a message as a long-duration Android toast through one static call.
 */
package com.brivotra.mysdk.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context pContext, String pMessage){
        Toast.makeText(pContext, pMessage, Toast.LENGTH_LONG).show();
    }
}

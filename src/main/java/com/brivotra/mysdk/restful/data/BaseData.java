/*
 * Serves as the base for data classes: the constructor gives each subclass a JsonHelper and a
 * ConnectionHelper built on the same Context, for parsing responses and making requests. The log
 * calls between the steps print only when ConfigAppSDK.isDebug is set.
 */
package com.brivotra.mysdk.restful.data;

import android.content.Context;

import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.restful.helper.ConnectionHelper;
import com.brivotra.mysdk.tracking.Logging;

public abstract class BaseData {
    public final static String TAG = BaseData.class.getSimpleName();
    protected Context mContext;
    protected JsonHelper mJsonHelper;
    protected ConnectionHelper mConnectionHelper;
    public BaseData(Context pContext) {
        mContext = pContext;

        Logging.writeLog(TAG, "new JsonHelper");
        mJsonHelper = new JsonHelper(mContext);


        Logging.writeLog(TAG, "new ConnectionHelper");
        mConnectionHelper = new ConnectionHelper(mContext);
        Logging.writeLog(TAG, "new ConnectionHelper Finished");
    }
}

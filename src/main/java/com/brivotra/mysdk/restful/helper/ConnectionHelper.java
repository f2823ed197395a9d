/*
 * Performs an HTTP GET and packs the outcome into a ConnectionResponse holding a status code plus
 * either the success body or the error body. Connectivity is checked first through
 * NetworkUtils.isOnline. When the device is offline or the host cannot be resolved, the status
 * code is set to ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER's value 0 instead of an HTTP code, and
 * no body is set.
 */
package com.brivotra.mysdk.restful.helper;

import android.content.Context;

import com.brivotra.mysdk.restful.ConnectionDefinition;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class ConnectionHelper {
    public final static String TAG = ConnectionHelper.class.getSimpleName();
    private Context mContext;
    public ConnectionHelper(Context pContext) {
        mContext = pContext;
    }

    /**
     * pRequestMethodSuccess is the one status treated as success; every other code, even another
     * 2xx, routes the body into contentError. For example, with 200 expected, a 201 reply is read
     * from the error stream and stored as error content.
     */
    public ConnectionResponse get(URL pUrl, int pRequestMethodSuccess){
        ConnectionResponse connectionResponse = new ConnectionResponse();
        if (NetworkUtils.isOnline(mContext)) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) pUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                connectionResponse.setStatusCode(urlConnection.getResponseCode());
                InputStream in = connectionResponse.getStatusCode() == pRequestMethodSuccess?
                        urlConnection.getInputStream()
                        : urlConnection.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine drops line breaks, so a body of "a\nb" is stored as "ab".
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                if(connectionResponse.getStatusCode() == pRequestMethodSuccess){
                    connectionResponse.setContentSuccess(stringBuilder.toString());
                }else{
                    connectionResponse.setContentError(stringBuilder.toString());
                }

                return connectionResponse;
            }
            catch (UnknownHostException ex) {
                connectionResponse.setStatusCode(ConnectionDefinition.ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue());
            }
            catch (IOException e) {
                // After an I/O failure, the status code is re-read from the connection if one was
                // opened; neither body is set on this path.
                try {
                    if (urlConnection != null) {
                        connectionResponse.setStatusCode(urlConnection.getResponseCode());
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            catch (Exception e) {
                // Other exceptions are only printed; the status code keeps whatever value was set
                // before the failure.
                e.printStackTrace();
            } finally {
                // Runs on every path through the try, including the early return; there is no
                // connection when opening it failed.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } else {
            connectionResponse.setStatusCode(ConnectionDefinition.ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue());
        }
        return connectionResponse;
    }

}

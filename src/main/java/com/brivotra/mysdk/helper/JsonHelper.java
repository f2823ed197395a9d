/*
 * Converts between JSON text and Java objects with one shared Jackson ObjectMapper, and reads JSON
 * text from the app's assets through the given Context. mapFileFromAssetToList chains
 * loadJSONFromAsset into mapJsonToList. Failures are handled differently by each method: list
 * parsing and asset loading print the exception and return null, mapJsonToObject rethrows, and
 * createJsonFromObject returns an empty string.
 */
package com.brivotra.mysdk.helper;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class JsonHelper {
    private ObjectMapper mObjectMapper;
    private Context mContext;
    public JsonHelper(Context pContext){
        mContext = pContext;
        mObjectMapper = new ObjectMapper();
    }

    public <T>ArrayList<T> mapFileFromAssetToList(String fileName, Class<T> classMap) {
        String jsonString = loadJSONFromAsset(fileName);
        // A missing or unreadable asset yields null rather than an empty list, and the parser is
        // not called.
        return jsonString == null ? null : mapJsonToList(jsonString, classMap);
    }
    public <T> ArrayList<T> mapJsonToList(String pJsonString, Class<T> classMap) {
        ArrayList objectList = null;
        try {
            // The collection type carries the element class at runtime, so Jackson builds
            // instances of classMap instead of generic maps while reading the top-level JSON
            // array.
            objectList = mObjectMapper.readValue(pJsonString, mObjectMapper.getTypeFactory().constructCollectionType(ArrayList.class, classMap));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return objectList;
    }

    public <T> T mapJsonToObject(String jsonSource, Class<T> classMap) throws IOException {
        byte[] jsonData = jsonSource.getBytes(Charset.forName("UTF-8"));

        T object = null;
        try {
            object = mObjectMapper.readValue(jsonData, classMap);
        } catch (IOException e) {
            e.printStackTrace();
            // The original exception is printed, then replaced by a new IOException that has no
            // message or cause.
            throw new IOException();
        }

        return object;
    }

    public String createJsonFromObject(Object objectMap) {
        String jsonInString = "";
        ObjectMapper mapper = new ObjectMapper();
        // Uses its own mapper rather than mObjectMapper and indents the output; any serialization
        // exception leaves the result as the empty string.
        ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();
        try {
            jsonInString = ow.writeValueAsString(objectMap);
        } catch (Exception e) {
        }
        return jsonInString;
    }
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}

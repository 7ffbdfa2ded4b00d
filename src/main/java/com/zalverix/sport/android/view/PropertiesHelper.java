/*
 * Reads string values from property files in the app's assets and keeps each loaded Properties
 * object in a static cache keyed by file name, so a file is parsed once per process. getInstance
 * must be called before getProperty, because the asset lookup uses the Context stored by the first
 * getInstance call.
 */
package com.zalverix.sport.android.view;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesHelper {

    private static PropertiesHelper sInstance;
    /**
     * Only the Context from the first getInstance call is kept; later calls ignore theirs.
     */
    private static Context sContext;
    private PropertiesHelper() {
    }

    public static PropertiesHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PropertiesHelper();
            sContext = context;
        }
        return sInstance;
    }

    private static Map<String, Properties> sdata = new LinkedHashMap<String, Properties>();

    public String getProperty(String file, String key, String def) {
        String ret = def;
        // A cached file answers directly, returning def when the key is absent.
        if (sdata.containsKey(file)) {
            ret = sdata.get(file).getProperty(key, def);
        } else {
            Properties prop = new Properties();
            InputStream is = null;
            try {
                is = sContext.getAssets().open(file);
                prop.load(is);
            } catch (IOException e) {
                Log.e("load property error", file, e);
                // On a read failure def is returned and nothing is cached, so the next call tries
                // to open the file again.
                return ret;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            sdata.put(file, prop);
            ret = prop.getProperty(key, def);
        }
        return ret;
    }


}

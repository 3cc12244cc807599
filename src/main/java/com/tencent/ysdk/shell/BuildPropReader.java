/*
 * Loads the system build.prop file from the Android root directory into a Properties table and
 * answers key lookups from it, with a default supplied by the caller.
 */
package com.tencent.ysdk.shell;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class BuildPropReader {
    private final Properties properties;

    /**
     * Each call builds a new reader, so the file is read again; no instance is cached.
     */
    public static BuildPropReader getInstance() {
        return new BuildPropReader();
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    private BuildPropReader() {
        properties = new Properties();
        FileInputStream fis = null;
        try {
            File file = new File(Environment.getRootDirectory(), "build.prop");
            fis = new FileInputStream(file);
            // Any open, parse or close failure is swallowed, so getProperty then returns
            // defaultValue for every key that was not loaded.
            properties.load(fis);
        } catch (Exception ignored) {

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {

            }
        }
    }
}

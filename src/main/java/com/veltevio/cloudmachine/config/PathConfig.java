/*
 * Holds the folder on external storage where the app keeps its files; the path is built once, when
 * the class loads.
 */
package com.veltevio.cloudmachine.config;

import android.os.Environment;

import java.io.File;

public class PathConfig {

    /**
     * The app's folder on external storage, ending with a separator.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "cloudmachine" + File.separator;
}

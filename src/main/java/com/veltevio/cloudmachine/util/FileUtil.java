/*
 * Small file helpers: a check that a path exists, creation of folders, and text writes that
 * replace the whole file.
 */
package com.veltevio.cloudmachine.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        // Creates any missing parent folders too; it also returns false when the folder already
        // exists.
        return new File(path).mkdirs();
    }

    /**
     * Writes content over the file, in charsetName or UTF-8 when it is null.
     */
    public static void writeString(String content, File file, String charsetName) {
        // FileOutputStream truncates the file first. An IOException, such as a missing parent
        // folder, is only printed and never reaches the caller.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), charsetName == null ? "UTF-8" : charsetName)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reads and writes UTF-8 text files whose path is the folder, the name and a ".json" suffix joined
 * by a concat helper. Reading swallows I/O errors and returns whatever text it gathered. Writing
 * replaces the file's content and rethrows errors from opening or writing.
 */
package com.mirezo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import unnamed.ObfuscationFreeHelpers;

public class JSONFileToolKit
{

    public static String readJsonFile(String path, String name) {
        String filePath = ObfuscationFreeHelpers.concat(path, name, ".json");
        StringBuilder builder = new StringBuilder();

        BufferedReader br = null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            InputStreamReader ir = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(ir);
            String line;
            // Lines are joined with no separator, so the lines {, "a":1 and } come back as
            // {"a":1}.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            // Nulling br stops the finally block from closing it a second time.
            br = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    public static void writeJsonFile(String path, String name, String content) throws IOException {
        BufferedWriter writer = null;
        File file = new File(ObfuscationFreeHelpers.concat(path, name, ".json"));
        // A failed create is only printed; FileOutputStream below creates the file itself or
        // throws.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            writer = new BufferedWriter(
                             new OutputStreamWriter(
                                     new FileOutputStream(file,
                                                                                         false), "UTF-8"));
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (writer != null) {
                try {
                    // Closing flushes the buffered text; a failure here is printed, not thrown.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}

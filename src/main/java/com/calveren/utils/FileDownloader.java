/*
 * One blocking HTTP request. The status is checked, a 200 body is streamed into the target file,
 * and the connection is closed on every path. Network and file errors reach the caller as
 * IOException.
 */
package com.calveren.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file on the calling (background) thread. */
public class FileDownloader {
    /** "OK" once the whole body is written to the file, else the server's answer or the error. */
    public String downloadFile(String fileUrl, File target) throws IOException {
        // Only spaces are escaped, so "a b.pdf" becomes "a%20b.pdf"; other characters are sent as
        // given.
        HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl.replace(" ", "%20")).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 returns the code and the server's message, such as
                // "404 Not Found", and the target file is never opened.
                return connection.getResponseCode() + " " + connection.getResponseMessage();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            return "OK";
        } finally {
            // Runs on success, on a non-200 status and on an exception alike.
            connection.disconnect();
        }
    }
}

package com.zebra.sdk.common.card.utilities.internal;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;

import org.apache.commons.io.IOUtils;

/**
 * The internal helper for file access operations.
 */
public class FileUtils {

    /**
     * Attempt to delete a file.
     *
     * @param filePath The file path.
     * @return true if the file deleted successfully.
     */
    public static boolean delete(String filePath) {
        // Returns false rather than throwing when the file is missing or cannot be removed.
        return new File(filePath).delete();
    }

    /**
     * Returns true if the file exists on the filesystem.
     *
     * @param filePath The file path.
     * @return True if the file exists on the filesystem.
     */
    public static boolean exists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Get the file extension.
     *
     * @param filePath The file path.
     * @return The file extension.
     */
    public static String getExtension(String filePath) {
        String extension = "";
        // Splits on a literal dot (escaped for the regex), e.g. "a/b.tar.gz" gives "gz"; "name"
        // and "file." both give "", and ".bashrc" gives "bashrc".
        String[] split = filePath.split("\\.");
        if (split.length > 1)
            extension = split[split.length - 1];
        return extension;
    }

    /**
     * Get the jar file path for the class
     *
     * @param clazz the class
     * @return The file path.
     * @throws URISyntaxException
     */
    public static <T> String getJarFilePath(final Class<T> clazz) throws URISyntaxException {
        final ProtectionDomain domain = clazz.getProtectionDomain();
        String dirPath = null;
        // Returns null when the class has no protection domain, or none with a location, as on Android.
        if (domain != null && domain.getCodeSource().getLocation() != null) {
            final CodeSource codeSource = domain.getCodeSource();
            final URL jarUrl = codeSource.getLocation();
            // Going through the URI decodes escapes in the location, e.g. "%20" becomes a space.
            final File jarFile = new File(jarUrl.toURI().getPath());
            // The result is the directory holding the jar or class root, not the jar file itself.
            dirPath = jarFile.getParentFile().getPath();
        }
        return dirPath;
    }

    /**
     * Download data from a file.
     *
     * @param filePath The string data file path.
     * @return The byte data.
     * @throws IOException
     */
    public static byte[] read(String filePath) throws IOException, FileNotFoundException {
        File resourceFile = new File(filePath);
        FileInputStream fileInputStream = null;
        DataInputStream dataInputStream = null;
        try {
            fileInputStream = new FileInputStream(resourceFile);
            dataInputStream = new DataInputStream(fileInputStream);
            // The buffer is sized to the file length reported by the filesystem when the file is
            // opened.
            int size = (int)resourceFile.length();
            byte[] bytes = new byte[size];
            dataInputStream.readFully(bytes, 0, size);
            return bytes;
        } finally {
            // Both streams are closed in finally, so the file handle is released even when opening
            // or reading throws.
            if (dataInputStream != null) {
                dataInputStream.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }

    /**
     * Reads resource data as an array of bytes
     * @param clazz the class.
     * @param fileName the file name.
     * @return bytes resource data as an array of bytes, or null if the resource is not found
     */
    public static <T> byte[] readResourceData(final Class<T> clazz, final String fileName) throws IOException {
        byte[] resourceData = null;
        BufferedInputStream inputStream = null;
        InputStream rawStream = null;
        try {
            // The leading slash makes the lookup absolute, so the resource is found under
            // "/resources/" and not relative to the class's package.
            rawStream = clazz.getResourceAsStream(String.format("/resources/%s", fileName));
            // A missing resource leaves the result null instead of throwing.
            if (rawStream != null) {
                inputStream = new BufferedInputStream(rawStream);

                // Read in all data until the end of the stream
                resourceData = IOUtils.toByteArray(inputStream);
            }
        } finally {
            // closeQuietly ignores close failures, so they cannot replace an exception thrown by
            // the read.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(rawStream);
        }
        return resourceData;
    }
}

/*
 * Declares the callbacks a template renderer calls to get text values, barcode payloads and image
 * streams.
 */
package eu.dalmedex.libpretixprint.templating;

import java.io.InputStream;

import org.json.JSONObject;

public interface ContentProvider {
    String getTextContent(String type, String content, JSONObject opts);
    String getBarcodeContent(String type, String content, JSONObject opts);
    InputStream getImageContent(String url);
}

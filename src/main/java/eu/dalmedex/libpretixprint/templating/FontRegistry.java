/*
 * Keeps one process-wide table from a family and style pair to a loaded PDF base font; add stores
 * fonts, and get returns them, or null for pairs never added.
 */
package eu.dalmedex.libpretixprint.templating;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FontRegistry {
    private static FontRegistry ourInstance = new FontRegistry();
    private Map<FontSpecification, BaseFont> fontPaths = new HashMap<FontSpecification, BaseFont>();

    public static FontRegistry getInstance() {
        return ourInstance;
    }

    private FontRegistry() {
    }

    public void add(String family, FontSpecification.Style style, String path) throws IOException, DocumentException {
        // Loads the file with Identity-H encoding and embedding turned on; errors while reading
        // propagate to the caller.
        BaseFont bf = BaseFont.createFont(path, BaseFont.IDENTITY_H, true);
        fontPaths.put(new FontSpecification(family, style), bf);
    }

    public BaseFont get(String family, FontSpecification.Style style) {
        return fontPaths.get(new FontSpecification(family, style));
    }
}

/*
 * Hyphenation callback that declines to split any word: the parts before and after a break both
 * come back empty.
 */
package eu.dalmedex.libpretixprint.templating;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.HyphenationEvent;

public class NoHyphenation implements HyphenationEvent {

    @Override
    public String getHyphenSymbol() {
        return "-";
    }

    @Override
    public String getHyphenatedWordPre(String s, BaseFont baseFont, float v, float v1) {
        return "";
    }

    @Override
    public String getHyphenatedWordPost() {
        return "";
    }
}

/*
 * Registers a bold TrueType font under the family Sans in the shared FontRegistry. It checks that
 * the font is found again under an equal but distinct family string as the same BaseFont object,
 * and that the same family with another style stays unregistered.
 */
package eu.dalmedex.libpretixprint.templating;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lowagie.text.pdf.BaseFont;

import org.junit.Test;

public class FontRegistryTest {
    @Test
    public void registeredFontIsFoundByFamilyAndStyle() throws Exception {
        FontRegistry registry = FontRegistry.getInstance();
        registry.add("Sans", FontSpecification.Style.BOLD, "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf");
        BaseFont font = registry.get("Sans", FontSpecification.Style.BOLD);
        assertNotNull(font);
        // new String gives a different object, so the lookup must compare the family by equality,
        // not identity.
        assertSame(font, registry.get(new String("Sans"), FontSpecification.Style.BOLD));
        assertNull(registry.get("Sans", FontSpecification.Style.ITALIC));
    }
}

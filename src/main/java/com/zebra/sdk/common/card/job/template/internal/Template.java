package com.zebra.sdk.common.card.job.template.internal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A card template, in its XML form:
 * <pre>
 * &lt;template name="badge" cardType="0" cardSource="Feeder" cardDestination="Eject" cardThickness="30" delete="no"&gt;
 *   &lt;fonts&gt;&lt;font id="1" name="sans-serif" size="10" bold="yes"/&gt;&lt;/fonts&gt;
 *   &lt;sides&gt;
 *     &lt;side name="front" orientation="Landscape"&gt;
 *       &lt;print_type type="color"&gt;
 *         &lt;text xOffset="30" yOffset="40" font_id="1" field="name"&gt;John Doe&lt;/text&gt;
 *         &lt;graphic xOffset="0" yOffset="0" field="photo"&gt;photo.bmp&lt;/graphic&gt;
 *         &lt;barcode code="code39" xOffset="30" yOffset="400" width="300" height="80"&gt;123&lt;/barcode&gt;
 *       &lt;/print_type&gt;
 *       &lt;mag_data format="ISO" coercivity="High"&gt;&lt;track trackNumber="1"&gt;HELLO&lt;/track&gt;&lt;/mag_data&gt;
 *     &lt;/side&gt;
 *   &lt;/sides&gt;
 * &lt;/template&gt;
 * </pre>
 * An element's "field" attribute names the field whose value replaces its text.
 */
@Root(name = "template", strict = false)
public class Template {
    @Attribute(required = false)
    public String name;
    @Attribute(required = false)
    public int cardType;
    @Attribute(required = false)
    public String cardSource;
    @Attribute(required = false)
    public String cardDestination;
    @Attribute(required = false)
    public int cardThickness;
    @Attribute(required = false)
    public String delete;
    @ElementList(name = "fonts", entry = "font", required = false)
    public List<TemplateFont> fonts;

    @ElementList(name = "sides", entry = "side", required = false)
    public List<TemplateSide> sides;
}

package com.zebra.sdk.common.card.template.internal;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.zebra.sdk.common.card.graphics.enumerations.TextAlignment;
import com.zebra.sdk.common.card.job.template.internal.TemplateFont;
import com.zebra.sdk.common.card.job.template.internal.TemplateObject;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Utility class for resolving fonts and text alignment of template text objects.
 */
class TemplateTextUtil
{

    /**
     * Get a default font by name and size
     * @param name name of the font
     * @param sizeInPixels size of the font
     * @param bold font must be bold
     * @param italic font must be italic
     * @param underline font must be underlined
     * @return an instance of the Paint object that represents the <code>font</code>
     */
    private static Paint getTemplateFont(String name, int sizeInPixels, String bold, String italic, String underline)
    {
        Paint font = new Paint();
        int fontStyle = Typeface.NORMAL;

        // make font family case insensitive so that case differences between template font family and system font family don't result in the default font used;
        // a family not found among the system fonts falls back to the default font
        if (!StringUtils.isNullOrEmpty(name))
        {
            try
            {
                Field f = Typeface.class.getDeclaredField("sSystemFontMap");
                f.setAccessible(true);
                Map<String, ?> systemFontMap = (Map<String, ?>) f.get(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

                boolean found = false;
                for (String s : systemFontMap.keySet())
                {
                    if (s.equalsIgnoreCase(name))
                    {
                        name = s;
                        found = true;
                        break;
                    }
                }

                if (!found)
                {
                    name = "";
                }
            }
            catch (Exception e)
            {
                // keep the specified name if the system fonts can't be read
            }
        }
        else
        {
            name = "";
        }

        if (!StringUtils.isNullOrEmpty(bold) && (bold.equalsIgnoreCase("yes") || bold.equalsIgnoreCase("true")))
        {
            fontStyle |= Typeface.BOLD;
        }

        if (!StringUtils.isNullOrEmpty(italic) && (italic.equalsIgnoreCase("yes") || italic.equalsIgnoreCase("true")))
        {
            fontStyle |= Typeface.ITALIC;
        }

        if (!StringUtils.isNullOrEmpty(underline))
        {
            if (underline.equalsIgnoreCase("yes") || underline.equalsIgnoreCase("true"))
            {
                font.setUnderlineText(true);
            }
            else
            {
                font.setUnderlineText(false);
            }
        }

        Typeface type = (name.isEmpty() ? null : Typeface.create(name, fontStyle));
        font.setTypeface(type == null ? Typeface.defaultFromStyle(fontStyle) : type);
        font.setTextSize(sizeInPixels);

        return font;
    }


    /**
     * Retrieve the font to be paired with the specified TemplateObject
     *
     * @return the font associated with the specified object
     */
    protected static Paint getFont(TemplateObject object, List<TemplateFont> fontList)
    {
        // default font, used when the font list is empty or has no matching font
        Paint font = new Paint();
        font.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        font.setTextSize(10);

        if (fontList != null && fontList.size() > 0)
        {
            for (TemplateFont objectFont : fontList)
            {
                if (objectFont != null && objectFont.id == object.getFontId())
                {
                    font = getTemplateFont(objectFont.name, objectFont.size, objectFont.bold, objectFont.italic, objectFont.underline);
                    break;
                }
            }
        }

        return font;
    }


    /**
     * Get the corresponding Text Alignment
     *
     * @param textAlignment text alignment string to convert to a TextAlignment
     *
     * @return TextAlignment equivalent
     */
    protected static TextAlignment getTextAlignment(String textAlignment)
    {
        TextAlignment alignment = TextAlignment.Left;
        if (textAlignment.equalsIgnoreCase("left") || textAlignment.equalsIgnoreCase("top"))
        {
            alignment = TextAlignment.Left;
        }
        else if (textAlignment.equalsIgnoreCase("center") || textAlignment.equalsIgnoreCase("middle"))
        {
            alignment = TextAlignment.Center;
        }
        else if (textAlignment.equalsIgnoreCase("right") || textAlignment.equalsIgnoreCase("bottom"))
        {
            alignment = TextAlignment.Right;
        }
        return alignment;
    }
}

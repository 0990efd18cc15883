package com.zebra.sdk.common.card.template.internal;

import com.zebra.sdk.common.card.containers.MagConfigInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataFormat;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.job.template.internal.Template;
import com.zebra.sdk.common.card.job.template.internal.TemplateSide;
import com.zebra.sdk.common.card.job.template.internal.TemplateTrack;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;

/**
 * Utility class for transferring the magnetic encoding data of a template into a template job.
 */
public class TemplateMagUtil
{

    /**
     * Return the first Magnetic data found for all sides/surfaces
     * @param template template from which to retrieve the magnetic data
     * @return the data found or null if none
     */
    private TemplateSide getTemplateMagData(Template template)
    {
        if (template.sides != null && template.sides.size() > 0)
        {
            for (TemplateSide side : template.sides)
            {
                if (side.magData != null)
                {
                    return side;
                }
            }
        }

        return null;
    }


    /**
     * Extract the mag data from the Template (XML parts only, no image). If no side of the template has mag data,
     * nothing will be added.
     * @param template template object that contains the mag info
     * @param job job object where the magnetic settings and mag data should be stored
     */
    public void populateTemplateMagData(Template template, TemplateJob job)
    {
        TemplateSide side = getTemplateMagData(template);
        if (side != null)
        {
            job.magInfo = new MagConfigInfo();
            job.magData = new MagTrackData();

            // handle the general attributes of the mag area...
            job.magInfo.coercivity = StringUtils.isNullOrEmpty(side.magData.coercivity) ? CoercivityType.High : CoercivityType.fromString(side.magData.coercivity);
            job.magInfo.encodingType = StringUtils.isNullOrEmpty(side.magData.format) ? MagEncodingType.ISO : MagEncodingType.fromString(side.magData.format);
            job.magInfo.side = CardSide.fromString(side.name);
            job.magInfo.verify = StringUtils.isNullOrEmpty(side.magData.verify) || side.magData.verify.equalsIgnoreCase("true") || side.magData.verify.equalsIgnoreCase("yes") ? true : false;

            // add the tracks to the job file
            for (TemplateTrack mag : side.magData.trackData)
            {
                if (mag.trackNumber == 1)
                {
                    job.magInfo.track1Format = StringUtils.isNullOrEmpty(mag.format) ? DataFormat.Ascii : DataFormat.fromString(mag.format);
                    job.magData.track1Data = StringUtils.isNullOrEmpty(mag.value) ? "" : mag.value;
                }
                else if (mag.trackNumber == 2)
                {
                    job.magInfo.track2Format = StringUtils.isNullOrEmpty(mag.format) ? DataFormat.Ascii : DataFormat.fromString(mag.format);
                    job.magData.track2Data = StringUtils.isNullOrEmpty(mag.value) ? "" : mag.value;
                }
                else if (mag.trackNumber == 3)
                {
                    job.magInfo.track3Format = StringUtils.isNullOrEmpty(mag.format) ? DataFormat.Ascii : DataFormat.fromString(mag.format);
                    job.magData.track3Data = StringUtils.isNullOrEmpty(mag.value) ? "" : mag.value;
                }
            }
        }
    }
}

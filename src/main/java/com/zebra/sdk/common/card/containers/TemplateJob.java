package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import java.util.List;
import java.util.Map;

/**
 * A job made from a template and its field values.
 */
public class TemplateJob {
    public List<GraphicsInfo> graphicsData;
    public JobConfigInfo jobInfo;
    public Map<CardSide, JobSideConfigInfo> jobSideInfo;
    public MagConfigInfo magInfo;
    public MagTrackData magData;
    public ZebraGraphicsI zebraCardGraphics;
}

/*
 * Holds the state of one print job: an ordered map of setting keys and values, and a JobImageData
 * record. That record holds front and back buffers for the Y, M, C, K and O panels with their
 * lengths, plus the mono start and end positions and mono print types. The constructor calls
 * resetJobVars, which empties the map and clears the image data; initJobImageDataInfo clears only
 * the image data. Both clone methods are shallow, so a copy shares the map, the JobImageData
 * object and the buffers with the source.
 */
package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.common.card.enumerations.PrintType;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 *
 * This class holds information for tracking and managing ZXP print job
 * execution.
 *
 */
public class ZxpJobVariables implements Cloneable {

    /*
     * Tracks setting keys and values for a ZXP job.
     */
    public Map<String, String> jobSettings = new LinkedHashMap<String, String>();

    /*
     * Holds the image data for a job.
     */
    public JobImageData jobImageData = new JobImageData();

    public ZxpJobVariables() {

        resetJobVars();
    }

    /**
     * An inner, non-static class, so each instance is tied to its enclosing ZxpJobVariables. Each
     * buffer's byte count is kept in a separate length field, which clearing resets to 0 together
     * with the buffer.
     */
    public class JobImageData implements Cloneable {
        ByteBuffer frontYData;
        int frontYDataLen;
        ByteBuffer frontMData;
        int frontMDataLen;
        ByteBuffer frontCData;
        int frontCDataLen;
        ByteBuffer frontKData;
        int frontKDataLen;
        ByteBuffer frontOData;
        int frontODataLen;
        int frontMonoStartPos;
        int frontMonoEndPos;
        PrintType frontMonoPrintType;
        ByteBuffer backYData;
        int backYDataLen;
        ByteBuffer backMData;
        int backMDataLen;
        ByteBuffer backCData;
        int backCDataLen;
        ByteBuffer backKData;
        int backKDataLen;
        ByteBuffer backOData;
        int backODataLen;
        int backMonoStartPos;
        int backMonoEndPos;
        PrintType backMonoPrintType;

        public JobImageData clone() {
            JobImageData cloned = null;
            try {
                // Object.clone copies the fields, so the copy and the source point to the same
                // ByteBuffers.
                cloned = (JobImageData) super.clone();
            } catch (Exception e) {
            }

            return cloned;
        }
    }

    /*
     * Clear/reset all fields under jobImageData.
     */
    private void clearJobImageDataInfo() {

        // clear resets the buffer's position and limit but leaves its bytes, and the reference is
        // then dropped. So the clear matters only to other holders of the same buffer, such as a
        // shallow clone.
        if (jobImageData.frontYData != null) {
            ((Buffer) jobImageData.frontYData).clear();
            jobImageData.frontYData = null;
        }
        jobImageData.frontYDataLen = 0;

        if (jobImageData.frontMData != null) {
            ((Buffer) jobImageData.frontMData).clear();
            jobImageData.frontMData = null;
        }
        jobImageData.frontMDataLen = 0;

        if (jobImageData.frontCData != null) {
            ((Buffer) jobImageData.frontCData).clear();
            jobImageData.frontCData = null;
        }
        jobImageData.frontCDataLen = 0;

        if (jobImageData.frontKData != null) {
            ((Buffer) jobImageData.frontKData).clear();
            jobImageData.frontKData = null;
        }
        jobImageData.frontKDataLen = 0;

        if (jobImageData.frontOData != null) {
            ((Buffer) jobImageData.frontOData).clear();
            jobImageData.frontOData = null;
        }
        jobImageData.frontODataLen = 0;

        if (jobImageData.backYData != null) {
            ((Buffer) jobImageData.backYData).clear();
            jobImageData.backYData = null;
        }
        jobImageData.backYDataLen = 0;

        if (jobImageData.backMData != null) {
            ((Buffer) jobImageData.backMData).clear();
            jobImageData.backMData = null;
        }
        jobImageData.backMDataLen = 0;

        if (jobImageData.backCData != null) {
            ((Buffer) jobImageData.backCData).clear();
            jobImageData.backCData = null;
        }
        jobImageData.backCDataLen = 0;

        if (jobImageData.backKData != null) {
            ((Buffer) jobImageData.backKData).clear();
            jobImageData.backKData = null;
        }
        jobImageData.backKDataLen = 0;

        if (jobImageData.backOData != null) {
            ((Buffer) jobImageData.backOData).clear();
            jobImageData.backOData = null;
        }
        jobImageData.backODataLen = 0;

        jobImageData.frontMonoStartPos = 0;
        jobImageData.frontMonoEndPos = 0;
        jobImageData.backMonoStartPos = 0;
        jobImageData.backMonoEndPos = 0;
        // Both mono print types go back to MonoK rather than null, so a reset record always has a
        // defined type.
        jobImageData.frontMonoPrintType = PrintType.MonoK;
        jobImageData.backMonoPrintType = PrintType.MonoK;
    }

    /*
     * Clear/reset all fields under jobVars.
     */
    private void clearJobVarsInfo() {

        // Because clone shares this map, clearing it also empties the settings seen by any clone.
        jobSettings.clear();
    }

    /*
     * Creates a shallow copy of these job variables.
     */
    public ZxpJobVariables clone() {

        ZxpJobVariables cloned = null;
        try {
            // Shallow: the clone and the source share jobSettings and jobImageData, so a reset on
            // either affects both.
            cloned = (ZxpJobVariables) super.clone();
        } catch (Exception e) {
        }

        return cloned;
    }

    /*
     * Call to initialize resources for job image data.
     */
    public void initJobImageDataInfo() {

        // Clears only the image data; the settings map stays as it is.
        clearJobImageDataInfo();
    }

    /*
     * Call to reset and initialize resources for printer job variables.
     */
    public void resetJobVars() {

        // Clears the settings first and then the image data; the constructor relies on this to
        // start from empty state.
        clearJobVarsInfo();
        clearJobImageDataInfo();
    }

}

package com.zebra.sdk.zmotif.xml.internal;

import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.OCPLine;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.FillType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.common.card.utilities.internal.XmlUtils;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.enumerations.internal.DeviceCmd;
import com.zebra.sdk.zmotif.job.internal.CardVariables;
import com.zebra.sdk.zmotif.job.internal.FillVariables;
import com.zebra.sdk.zmotif.job.internal.GraphicVariables;
import com.zebra.sdk.zmotif.job.internal.MagVariables;
import com.zebra.sdk.zmotif.job.internal.PrintVariables;
import com.zebra.sdk.zmotif.job.internal.SideVariables;
import com.zebra.sdk.zmotif.job.internal.SmartCardVariables;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * {@link com.zebra.sdk.zmotif.xml.internal.XmlBuilder} constructs xml strings
 * related to device configuration, device control, job control, etc.
 */
public class  XmlBuilder {

    /**
     * Job content is held in static fields shared by every caller. buildJobControl consumes these
     * lists, clearing front lists when switching to the back, and cleanUp empties all of them.
     */
    public static List<SmartCardVariables> scListFront = new ArrayList<SmartCardVariables>();
    public static List<SmartCardVariables> scListBack = new ArrayList<SmartCardVariables>();

    public static List<SideVariables> sideListFront = new ArrayList<SideVariables>();
    public static List<SideVariables> sideListBack = new ArrayList<SideVariables>();

    public static List<PrintVariables> prnListFront = new ArrayList<PrintVariables>();
    public static List<PrintVariables> prnListBack = new ArrayList<PrintVariables>();

    public static List<FillVariables> fillListFront = new ArrayList<FillVariables>();
    public static List<FillVariables> fillListBack = new ArrayList<FillVariables>();

    public static List<GraphicVariables> grListFront = new ArrayList<GraphicVariables>();
    public static List<GraphicVariables> grListBack = new ArrayList<GraphicVariables>();

    public static CardVariables cardVars = null;
    public static MagVariables magVars = null;

    public static boolean scOnlyFront = false;
    public static boolean scOnlyBack = false;

    static final String ARRAY_START_INDEX_DELIMITER = "[";
    static final String ARRAY_END_INDEX_DELIMITER = "]";
    static final String MAP_DELIMITER = ".";

    /**
     * These iterators persist between helper calls. configureIterators sets them, and
     * redirectIteratorsToSideB moves them to the back lists.
     */
    static Iterator<SmartCardVariables> scIterator;
    static Iterator<SideVariables> sideIterator;
    static ListIterator<PrintVariables> prnIterator;
    static Iterator<FillVariables> fillIterator;
    static ListIterator<GraphicVariables> grIterator;

    /**
     * Builds an XML request string for setting the device configuration.
     *
     * @param configMap The configuration mapping.
     * @return The XML request string.
     * @throws SettingsException
     */
    public static String buildConfigurationXml(Map<String, String> configMap) throws SettingsException {
        // buildXmlFromMap does not read the third argument.
        return buildXmlFromMap("configuration", configMap, true);
    }

    /**
     * Builds an XML request string for controlling the device.
     *
     * @param moduleCmd The module command to build as XML.
     * @param value The value appended to the module command.
     * @param iterations The number of iterations for the module command; or -1 if iterations do not apply.
     * @return The XML request string.
     * @throws SettingsException
     */
    public static String buildDeviceCntrlCmd(DeviceCmd moduleCmd, String value, int iterations) throws SettingsException {
        try {
            Document document = DocumentHelper.createDocument();
            Element parent = document.addElement("device_control");
            Element element;

            switch (moduleCmd) {
                case WirelessRadio:
                    element = parent.addElement("radio");
                    // The iterations attribute is added only for positive counts, so -1 or 0
                    // leaves it out.
                    if (iterations > 0)
                        element.addAttribute("iterations", Integer.toString(iterations));
                    element.addText(value);
                    break;
                case LamCalTopBottom:
                case LamCalTop:
                case LamCalBottom:
                    // All three calibration commands share one element, with the value naming the
                    // spool and the text fixed to "scal".
                    element = parent.addElement("laminator");
                    element.addAttribute("spool", value);
                    element.addText("scal");
                    break;
                case LamRestoreDefaults:
                case LamSaveParams:
                    element = parent.addElement("laminator");
                    element.addText(value);
                    break;
                case LamCleaningPrep:
                case LamClean:
                case LamCleaningEnd:
                    element = parent.addElement("clean");
                    element.addText(value);
                    break;
                case LamReadEEPROM:
                    element = parent.addElement("laminator");
                    element.addText("read");
                    break;
                case ClearRejectBin:
                    element = parent.addElement("reject_bin");
                    element.addText("clear");
                    break;
                case TestPrint:
                    element = parent.addElement("test_print");
                    element.addText(value);
                    break;
                // Unhandled commands add nothing, so an empty string is returned.
                default:
                    break;
            }

            return parent.hasContent() ? new XmlUtils().format(document.asXML()) : "";
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Builds an XML request string for job control.
     *
     * @return The XML request string.
     * @throws SettingsException
     */
    public static String buildJobControl() throws SettingsException {
        return buildJobControl(null);
    }

    /**
     * Builds an XML request string for job control.
     *
     * @param jobId The job number; a random one is created if null or empty.
     * @return The XML request string.
     * @throws SettingsException
     */
    public static String buildJobControl(String jobId) throws SettingsException {
        String xml;
        Document document;
        Element root = null;
        Element[] elementArray;
        Element[] sideElements;
        Element[] printElements;
        String[] printType;
        int[] sides = {1};

        try {
            // Without card variables no job is built and an empty string is returned. The static
            // state is still cleared.
            if (cardVars != null) {
                document = DocumentHelper.createDocument();
                root = document.addElement("zmj_job");

                // If jobId parameter is null or empty, create a job ID.
                // Otherwise, use the values passed in with the parameter.
                if (jobId == null || jobId.isEmpty())
                    jobId = UUID.randomUUID().toString();

                root.addAttribute("number", jobId);

                elementArray = new Element[1];
                addCardElements(root, elementArray);
                sideElements = new Element[1];

                // Each pass builds one side element. The sides array holds 1 for front or 2 for
                // back and is shared with the helpers so they can move it forward in place.
                while (addSideElements(sideElements, elementArray, sides)) {
                    if ((sides[0] == 1 && !prnListFront.isEmpty()) || (sides[0] == 2 && !prnListBack.isEmpty())) {
                        printElements = new Element[1];
                        // Print panels for the current side are added one at a time. When the side
                        // has no graphics, the loop keeps going until addPrintElements returns
                        // false. When it has graphics, the graphics for each panel are added after
                        // that panel, and the loop stops once addGraphicsElements reports no more.
                        do {
                            printType = new String[1];
                            if (!addPrintElements(sideElements, printElements, sides, printType)) {
                                break;
                            }
                        } while (!((sides[0] == 1 && !grListFront.isEmpty()) || (sides[0] == 2 && !grListBack.isEmpty()))
                                || addGraphicsElements(printElements, sides, printType));
                    }

                    if ((sides[0] == 1 && !scListFront.isEmpty()) || (sides[0] == 2 && !scListBack.isEmpty())) {
                        addSmartCardElements(sideElements, sides);
                    }

                    if (magVars != null) {
                        // The mag side is compared with sides[0] - 1, so 0 matches the front and 1
                        // matches the back.
                        if (sides[0] - 1 == magVars.getSide()) {
                            addMagElements(sideElements);
                        }
                    }

                    // addSideElements treats any value above 1 as the back side.
                    sides[0]++;
                }

                xml = document.hasContent() ? new XmlUtils().format(document.asXML()) : "";
            } else {
                xml = "";
            }
            // Clears all static job state so the next job starts from empty lists.
            cleanUp();
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        }

        return xml;
    }

    /**
     * Gets the XML request string for the OCP panel.
     *
     * @param ocp The OCP information.
     * @param refresh A value indicating whether the operator control panel is to refresh.
     * @return The XML request string.
     * @throws SettingsException
     */
    public static String buildOCPDisplay(OCPDisplayInfo ocp, boolean refresh) throws SettingsException {
        String xml;
        Element parent = null;

        try {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement("display_message");
            parent = root.addElement("ocp");

            // lock display
            if (ocp.lock) {
                parent.addAttribute("lock", "yes");
            } else {
                parent.addAttribute("lock", "no");
            }

            // refresh attribute
            if (refresh) {
                parent.addAttribute("refresh", "yes");
            } else {
                parent.addAttribute("refresh", "no");
            }

            // lines of text
            for (Map.Entry<Integer, OCPLine> lineEntry : ocp.line.entrySet()) {
                Element lineOfText = parent.addElement("text");
                lineOfText.addAttribute("line", Integer.toString(lineEntry.getKey()));
                lineOfText.addAttribute("reverse", lineEntry.getValue().reverse ? "yes" : "no");
                lineOfText.addAttribute("underline", lineEntry.getValue().underline ? "yes" : "no");
                lineOfText.addAttribute("double", lineEntry.getValue().doubleSize ? "yes" : "no");
                lineOfText.addAttribute("toggle", lineEntry.getValue().toggle ? "yes" : "no");
                lineOfText.addText(lineEntry.getValue().message);
            }

            // This request is encoded as ISO-8859-1. The root always holds the ocp element, so
            // formatted output is always returned.
            xml = root.hasContent() ? new XmlUtils().format(document.asXML(), "ISO-8859-1", true) : "";
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        }

        return xml;
    }

    /**
     * Creates an xml string from a map of key and values using the rootName as the first element.
     *
     * @param rootName The name of the base node.
     * @param xmlMap The map containing key value pairs that represent xml elements/values.
     * @param isUrlXmlString Not used when building the XML.
     * @return The XML request string.
     * @throws SettingsException
     */
    public static String buildXmlFromMap(String rootName, Map<String, String> xmlMap, boolean isUrlXmlString) throws SettingsException {
        String xml = "";
        try {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement(rootName);
            // The copy keeps xmlMap's iteration order, so elements come out in the map's order.
            Map<String, String> keyValues = new LinkedHashMap<String, String>(xmlMap);
            List<String> keys = new ArrayList<String>(xmlMap.keySet());

            // Each pass handles every key under one top-level name. The loop ends only if
            // removeFromList takes at least the first key out of the list on each pass.
            while (keys.size() > 0) {
                String topLevelName = parseTopLevelKeyName(keys.get(0));
                Map<String, String> filteredKeyValueList = Utilities.filterMap(topLevelName, keyValues, true);
                if (filteredKeyValueList.size() > 0) {
                    String[] elementArray = topLevelName.split(String.format("\\%s", MAP_DELIMITER));
                    String currentTopLevelName = "";
                    // Holds at most 10 nesting levels. A deeper key path throws
                    // ArrayIndexOutOfBoundsException, which is reported as SettingsException.
                    Element[] elements = new Element[10];
                    int parentLevel = addParentElements(root, elementArray, elements);
                    int currentLevel = parentLevel;
                    for (Map.Entry<String, String> entry : filteredKeyValueList.entrySet()) {
                        String key1 = entry.getKey();
                        if (!key1.equals(topLevelName)) {
                            // Strips the top-level name and its delimiter, for example "a.b.c.d"
                            // under "a.b" becomes "c.d".
                            key1 = key1.substring(key1.indexOf(topLevelName) + topLevelName.length() + 1, key1.length());
                        }

                        String keyName;
                        // Fewer than three segments uses the first segment as the name, so "c.d"
                        // gives "c". Three or more uses the second, so "c.d.e" gives "d".
                        if (key1.split("\\" + MAP_DELIMITER).length < 3) {
                            keyName = key1.split("\\" + MAP_DELIMITER)[0];
                        } else {
                            keyName = key1.split("\\" + MAP_DELIMITER)[1];
                        }

                        // Only keys with fewer than three segments move back to the parent level
                        // when the name changes.
                        if (!keyName.equalsIgnoreCase(currentTopLevelName)) {
                            if (key1.split("\\" + MAP_DELIMITER).length < 3) {
                                currentTopLevelName = keyName;
                                currentLevel = parentLevel;
                            } else {
                                currentTopLevelName = keyName;
                            }
                        }

                        currentLevel = addChildElement(key1, parentLevel, elements, currentLevel);
                        // The full original key is passed so that its last segment becomes the
                        // child element name.
                        addChildElementNameAndValue(entry.getKey(), entry.getValue(), elements[currentLevel]);
                    }
                }

                Utilities.removeFromList(topLevelName, keys);
            }

            xml = root.hasContent() ? new XmlUtils().format(document.asXML()) : "";

            return xml;
        } catch (Exception e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Append card attribute elements to card element.
     *
     * @param root The parent XML element.
     * @param elements The array of child XML elements whose values are updated by this method.
     */
    private static void addCardElements(Element root, Element[] elements) {
        // This card element becomes the parent of every side element.
        elements[0] = root.addElement("card");
        elements[0].addAttribute("source", Integer.toString(cardVars.getFeederSource()));
        elements[0].addAttribute("type", cardVars.getCardType());
        elements[0].addAttribute("copies", Integer.toString(cardVars.getCopies()));
        elements[0].addAttribute("read", cardVars.getDataSource().toLowerCase());
        elements[0].addAttribute("thickness", Integer.toString(cardVars.getCardThickness()));
        elements[0].addAttribute("destination", cardVars.getDestination());

        // deleteAfter gives "yes". Otherwise OCP reprint off gives "no_reprint_suppress" and on
        // gives "no".
        String value = cardVars.getDeleteAfter() ? "yes" : (!cardVars.getOCPReprint() ? "no_reprint_suppress" : "no");
        elements[0].addAttribute("delete", value);

        String printQuality = cardVars.getPrintQuality();
        if (printQuality != null && !printQuality.isEmpty())
            elements[0].addAttribute("quality", printQuality);
    }

    /**
     * Add a child element to its parent.
     * @param key The key (element path) to parse.
     * @param rootIndex The index of the top-level parent element.
     * @param elements The array of discovered xml elements that corresponds to the key and
     *     whose values will be updated by this method.
     * @param currentIndex The current index in the elements array.
     * @return The currentIndex that will be used for the value corresponding to the submitted key.
     */
    private static int addChildElement(String key, int rootIndex, Element[] elements, int currentIndex) {
        //Split the name key.
        String[] nameKeys = key.split("\\" + MAP_DELIMITER);
        String elementName = "";

        // Every segment except the last becomes an element here. The last segment is added later
        // by addChildElementNameAndValue.
        if (nameKeys.length > 1) {
            //For each key, create the element and add it to the name/element hash.
            for (int index = 0; index < nameKeys.length - 1; index++) {
                elementName = nameKeys[index];

                //Search for previously discovered elements first.
                Element element = null;
                // The first filled slot that already has a child with this name is reused, and the
                // current slot is overwritten without advancing.
                for (Element element1 : elements) {
                    if (element1 != null) {
                        element = element1.element(nameKeys[index]);
                        if (element != null) {
                            break;
                        }
                    }
                }

                // Example: key "c.d" at index 1 with no existing "c" sets slot 2 to a new "c"
                // under slot 1 and returns 2.
                if (element == null) {
                    ++currentIndex;
                    elements[currentIndex] = elements[currentIndex - 1].addElement(elementName);
                } else {
                    elements[currentIndex] = element;
                }
            }
        }

        return currentIndex;
    }

    /**
     * Parse the name, extract the array index (if present) and add it as the element's value.
     * @param name The name of the element.
     * @param text The value of the element.
     * @param element The element whose value will be update by this method.
     */
    private static void addChildElementNameAndValue(String name, String text, Element element) {
        //Remove the index from the count
        name = removeIndexDelimitersFromElementName(name);

        //Parse out the child name.
        String childName = name;
        int index = childName.lastIndexOf(MAP_DELIMITER);
        // With no delimiter the text goes on the element itself. Otherwise the last segment
        // becomes a child, so "a.b.c" adds child "c".
        if (index == -1) {
            element.addText(text);
        } else {
            childName = childName.substring(index + 1, childName.length());
            element.addElement(childName).addText(text);
        }
    }

    /**
     * Append fill attributes to the print element.
     *
     * @param printElements The array of "print" XML elements whose values are updated by this method.
     * @param sides The index of the print side (1 = front, 2 = back) as an array.
     * @param side The side for which to fill settings will be applied.
     * @param isMonoPanel A value indicating if currently processing a monochrome panel.
     * @param printType The type of print panel.
     * @return The new value of the side parameter.
     */
    protected static String addFill(Element[] printElements, int[] sides, String side, boolean isMonoPanel, String printType) {
        // One fill entry is consumed for each print panel, but only when the current side has
        // fills.
        if ((sides[0] == 1 && !fillListFront.isEmpty()) || (sides[0] == 2 && !fillListBack.isEmpty())) {
            FillVariables currentFill = fillIterator.next();
            String fillSide = currentFill.getSide().toLowerCase();
            if (fillSide.equalsIgnoreCase("front") && sides[0] == 1 || fillSide.equalsIgnoreCase("back") || sides[0] == 2) {
                int fillColor = currentFill.getColor();
                String colorHex;

                // Masks to the low 24 bits, while -1 passes through unchanged. For example
                // 0x1200FF00 becomes 0x00FF00.
                if (fillColor != -1)
                    fillColor = (fillColor & 0x00FFFFFF);

                // Mono panels write "1" for any positive color. Color panels write six hex digits,
                // for example 0x00FF00 gives "0x00ff00". Mono with 0 or -1, and color with -1,
                // write nothing.
                if (isMonoPanel && fillColor > 0) {
                    colorHex = Integer.toString(fillColor);
                } else if (!isMonoPanel && fillColor >= 0) {
                    colorHex = String.format("0x%06x", fillColor);
                } else {
                    colorHex = "";
                }

                if (!colorHex.isEmpty()) {
                    // Overlay panels name the attribute from the fill type of the masked color.
                    // Every other panel uses "fill".
                    String attribute = printType.equalsIgnoreCase("overlay") ? getFillAttributeName(fillColor) : "fill";
                    String value = isMonoPanel && fillColor > 0 ? "1" : colorHex;
                    printElements[0].addAttribute(attribute, value);
                }
            }

            // The fill entry's side is returned in place of the passed side.
            side = fillSide;
        }

        return side;
    }

    /**
     * Append graphic attribute elements to the "print" element and its "side" parent element.
     *
     * @param printElements The array of "print" XML elements whose values are updated by this method.
     * @param sides The index of the print side (1 = front, 2 = back) as an array.
     * @param printType An array representing the print type of the current graphic.
     * @return A value indicating if there are more graphic elements in the list.
     */
    private static boolean addGraphicsElements(Element[] printElements, int[] sides, String[] printType) {
        boolean hasMoreGraphicsInList = false;

        // Returns false once the graphics iterator is exhausted, which ends the print loop for
        // this side.
        if ((sides[0] == 1 && !grIterator.hasNext()) || (sides[0] > 1 && !grIterator.hasNext())) {
            return false;
        }

        GraphicVariables currentGraphic = grIterator.next();
        String side = currentGraphic.getSide().toLowerCase();

        if ((side.equalsIgnoreCase("front") && sides[0] == 1) || (side.equalsIgnoreCase("back") && sides[0] == 2)) {
            String currentGraphicPrintType = currentGraphic.getPrintType().toLowerCase();
            boolean needGraphicReset = false;

            // Consecutive graphics are added to the current print panel only while they match both
            // the current side and the panel's print type, which addPrintElements stored in
            // printType[0].
            while ((side.equalsIgnoreCase("front") && sides[0] == 1 && currentGraphicPrintType.equalsIgnoreCase(printType[0])) ||
                    (side.equalsIgnoreCase("back") && sides[0] == 2 && currentGraphicPrintType.equalsIgnoreCase(printType[0]))) {
                String graphicType = currentGraphic.getGraphicType().toLowerCase();
                // Graphic type "na" adds no element, but the method still reports that more
                // graphics remain.
                if (graphicType.equalsIgnoreCase("na")) {
                    hasMoreGraphicsInList = true;
                    break;
                }

                Element graphic = printElements[0].addElement("graphic");
                graphic.addAttribute("type", graphicType);

                String memSource = currentGraphic.getMemorySource().toLowerCase();
                // An empty memory source defaults to "job".
                if (memSource.isEmpty())
                    memSource = "job";
                graphic.addAttribute("source", memSource);

                graphic.addAttribute("opacity", Integer.toString(currentGraphic.getOpacity()));

                // x and y are written together when either one is positive.
                if (currentGraphic.getXOffset() > 0 || currentGraphic.getYOffset() > 0) {
                    graphic.addAttribute("x", Integer.toString(currentGraphic.getXOffset()));
                    graphic.addAttribute("y", Integer.toString(currentGraphic.getYOffset()));
                }

                // The reference number is used when there is no filename. Filenames are
                // lowercased.
                String value = currentGraphic.getFilename().isEmpty() ?
                        Integer.toString(currentGraphic.getRefNumber()) :
                        currentGraphic.getFilename().toLowerCase();
                graphic.addText(value);

                if ((sides[0] == 1 && !grIterator.hasNext()) || (sides[0] == 2 && !grIterator.hasNext())) {
                    hasMoreGraphicsInList = true;
                    break;
                }

                currentGraphic = grIterator.next();
                side = currentGraphic.getSide().toLowerCase();
                currentGraphicPrintType = currentGraphic.getPrintType().toLowerCase();
                needGraphicReset = true;
            }
            // A graphic read ahead for a different side or print type is stepped back once, so the
            // next next() returns it again for the following print panel.
            if (needGraphicReset) {
                grIterator.previous();
            }
            hasMoreGraphicsInList = true;
        }

        return hasMoreGraphicsInList;
    }

    /**
     * Append the k_mode attribute to the "side" element.
     *
     * @param sideElements The array of "side" XML elements whose values are updated by this method.
     * @param side The SideVariables object from which to obtain the k_mode data.
     */
    protected static void addKMode(Element[] sideElements, SideVariables side) {
        String kMode = side.getKMode();
        if (kMode != null && !kMode.isEmpty())
            sideElements[0].addAttribute("k_mode", kMode);
    }

    /**
     * Append magnetic encoder elements to the side element.
     *
     * @param sideElements The array of "side" XML elements whose values are updated by this method.
     */
    private static void addMagElements(Element[] sideElements) {
        String encoding, encodingType, dataFormat, prefix,
                sentinel, ss, track = "", trackEncodingType;
        Element magdata = sideElements[0].addElement("magdata");
        encoding = magVars.getEncodingType();
        magdata.addAttribute("format", encoding.toLowerCase());
        magdata.addAttribute("coercivity", magVars.getCoercivity().toLowerCase());
        magdata.addAttribute("verify", magVars.getVerification() ? "yes" : "no");

        // Tracks 1 to 3 are handled in order, and empty tracks add no element.
        for (int i = 1; i < 4; i++) {
            switch (i) {
                case 1:
                    track = magVars.getTrack1();
                    break;
                case 2:
                    track = magVars.getTrack2();
                    break;
                case 3:
                    track = magVars.getTrack3();
                    break;
                default:
                    track = "";
                    break;
            }
            if (!track.isEmpty()) {
                Element element = magdata.addElement("track");
                element.addAttribute("number", Integer.toString(i));

                // JIS tracks carry only the number and the data. Every other encoding adds the
                // attributes below.
                if (!encoding.equalsIgnoreCase("jis")) {

                    // Only custom encoding writes a per-track type, and only when that type is
                    // non-empty.
                    if (encoding.equalsIgnoreCase("custom")) {
                        switch (i) {
                            case 1:
                                trackEncodingType = magVars.getTrack1EncodingType();
                                encodingType = trackEncodingType.toLowerCase();
                                break;
                            case 2:
                                trackEncodingType = magVars.getTrack2EncodingType();
                                encodingType = trackEncodingType.toLowerCase();
                                break;
                            case 3:
                                trackEncodingType = magVars.getTrack3EncodingType();
                                encodingType = trackEncodingType.toLowerCase();
                                break;
                            default:
                                encodingType = "";
                                break;
                        }
                        if (!encodingType.isEmpty()) {
                            element.addAttribute("type", encodingType);
                        }
                    }

                    switch (i) {
                        case 1:
                            trackEncodingType = magVars.getTrk1DataFormat();
                            dataFormat = trackEncodingType.toLowerCase();
                            break;
                        case 2:
                            trackEncodingType = magVars.getTrk2DataFormat();
                            dataFormat = trackEncodingType.toLowerCase();
                            break;
                        case 3:
                            trackEncodingType = magVars.getTrk3DataFormat();
                            dataFormat = trackEncodingType.toLowerCase();
                            break;
                        default:
                            dataFormat = "";
                            break;
                    }
                    // data_encoding is always written for non-JIS tracks, even when empty.
                    element.addAttribute("data_encoding", dataFormat);

                    ss = "";
                    prefix = "";
                    sentinel = "";
                    switch (i) {
                        case 1:
                            element.addAttribute("density", Integer.toString(magVars.getTrk1Density()));
                            element.addAttribute("bits", Integer.toString(magVars.getTrk1CharBits()));
                            element.addAttribute("parity", magVars.getTrk1CharParity());
                            int leadingZerosInt = magVars.getLeadingZeros(TrackNumber.Track1);
                            // leading_zeros and offset are written only when positive.
                            if (leadingZerosInt > 0)
                                element.addAttribute("leading_zeros", Integer.toString(leadingZerosInt));
                            int paddingCount = magVars.getOffset(TrackNumber.Track1);
                            if (paddingCount > 0)
                                element.addAttribute("offset", Integer.toString(paddingCount));
                            String lrcParity = magVars.getLrcParity(TrackNumber.Track1);
                            if (!StringUtils.isNullOrEmpty(lrcParity))
                                element.addAttribute("lrcparity", lrcParity);
                            ss = magVars.getTrk1SSFormat();
                            prefix = magVars.getTrk1Start();
                            sentinel = magVars.getTrk1End();
                            break;
                        case 2:
                            element.addAttribute("density", Integer.toString(magVars.getTrk2Density()));
                            element.addAttribute("bits", Integer.toString(magVars.getTrk2CharBits()));
                            element.addAttribute("parity", magVars.getTrk2CharParity());
                            leadingZerosInt = magVars.getLeadingZeros(TrackNumber.Track2);
                            if (leadingZerosInt > 0)
                                element.addAttribute("leading_zeros", Integer.toString(leadingZerosInt));
                            paddingCount = magVars.getOffset(TrackNumber.Track2);
                            if (paddingCount > 0)
                                element.addAttribute("offset", Integer.toString(paddingCount));
                            lrcParity = magVars.getLrcParity(TrackNumber.Track2);
                            if (!StringUtils.isNullOrEmpty(lrcParity))
                                element.addAttribute("lrcparity", lrcParity);
                            ss = magVars.getTrk2SSFormat();
                            prefix = magVars.getTrk2Start();
                            sentinel = magVars.getTrk2End();
                            break;
                        case 3:
                            element.addAttribute("density", Integer.toString(magVars.getTrk3Density()));
                            element.addAttribute("bits", Integer.toString(magVars.getTrk3CharBits()));
                            element.addAttribute("parity", magVars.getTrk3CharParity());

                            leadingZerosInt = magVars.getLeadingZeros(TrackNumber.Track3);
                            if (leadingZerosInt > 0)
                                element.addAttribute("leading_zeros", Integer.toString(leadingZerosInt));
                            paddingCount = magVars.getOffset(TrackNumber.Track3);
                            if (paddingCount > 0)
                                element.addAttribute("offset", Integer.toString(paddingCount));
                            lrcParity = magVars.getLrcParity(TrackNumber.Track3);
                            if (!StringUtils.isNullOrEmpty(lrcParity))
                                element.addAttribute("lrcparity", lrcParity);
                            ss = magVars.getTrk3SSFormat();
                            prefix = magVars.getTrk3Start();
                            sentinel = magVars.getTrk3End();
                            break;

                        default:
                            break;
                    }
                    if (!ss.isEmpty())
                        element.addAttribute("sentinel_format", ss);
                    if (!prefix.isEmpty())
                        element.addAttribute("sentinel_start", prefix);
                    if (!sentinel.isEmpty())
                        element.addAttribute("sentinel_end", sentinel);
                    // Hex data gets a "0x" prefix, so "1A2B" is sent as "0x1A2B".
                    if (dataFormat.equalsIgnoreCase("hex"))
                        track = "0x" + track;
                }
                element.addText(track);
            }
        }
    }

    /**
     * Append an "obscure" attribute to the card's "print" node
     *
     * @param printElements The array of "print" XML elements whose attribute is updated by this method.
     * @param printType An array representing the print type of the current graphic.
     * @param prnVars The PrintVariables object from which to obtain the k_overwrite (obscure) data.
     */
    protected static void addObscure(Element[] printElements, String[] printType, PrintVariables prnVars) {
        // obscure is written only for monok, graydye, monog and grayg panels with k-overwrite set.
        if ((printType[0].equalsIgnoreCase("monok") ||
                printType[0].equalsIgnoreCase("graydye") ||
                printType[0].equalsIgnoreCase("monog") ||
                printType[0].equalsIgnoreCase("grayg"))) {
            if (prnVars.getKOverwrite()) {
                printElements[0].addAttribute("obscure", "yes");
            }
        }
    }

    /**
     * Append the orientation attribute to the "side" element.
     *
     * @param sideElements The array of "side" XML elements whose values are updated by this method.
     * @param side The SideVariables object from which to obtain the orientation data.
     */
    protected static void addOrientation(Element[] sideElements, SideVariables side) {
        String sideOrientation = side.getOrientation().toLowerCase();
        if (sideOrientation != null && !sideOrientation.isEmpty())
            sideElements[0].addAttribute("orientation", sideOrientation);
    }

    /**
     * Append an "overprint" attribute to the card's "print" node
     *
     * @param printElements The array of "print" XML elements whose attribute is updated by this method.
     * @param printType An array representing the print type of the current graphic.
     * @param prnVars The PrintVariables object from which to obtain the ribbon (overprint) data.
     */
    protected static void addOverprint(Element[] printElements, String[] printType, PrintVariables prnVars) {
        // overprint is written only for monouv and grayuv panels with ribbon overprint set.
        if (printType[0].equalsIgnoreCase("monouv") || printType[0].equalsIgnoreCase("grayuv")) {
            if (prnVars.getRibbonOverprint()) {
                printElements[0].addAttribute("overprint", "yes");
            }
        }
    }

    /**
     * Add a parent element.
     * @param root The root element.
     * @param nameKeys The name key array.
     * @param elements The array of elements whose values will be added/updated by this method.
     * @return The index of the last parent element added.
     */
    private static int addParentElements(Element root, String[] nameKeys, Element[] elements) {
        int index;

        for (index = 0; index < nameKeys.length; index++) {
            // Array indexes are dropped from parent names, so "item[2]" becomes "item".
            String parentElementName = removeIndexDelimitersFromElementName(nameKeys[index]);
            if (index == 0) {
                // Only the first level reuses an existing child of root. Deeper levels always get
                // new elements.
                Element parentElement = root.element(parentElementName);
                if (parentElement != null) {
                    elements[index] = parentElement;
                } else {
                    elements[index] = root.addElement(parentElementName);
                }
            } else {
                elements[index] = elements[index - 1].addElement(parentElementName);
            }
        }

        // Returns the index of the deepest parent added; a single name gives 0.
        return --index;
    }

    /**
     * Append placement attributes to the print element.
     *
     * @param printElements The array of "print" XML elements whose values are updated by this method.
     * @param prnVars The PrintVariables object from which to obtain the ribbon (placement) data.
     */
    protected static void addPlacement(Element[] printElements, PrintVariables prnVars) {
        short ribbonPlacementValue = prnVars.getRibbonPlacement();
        // Placement 0 is left out.
        if (ribbonPlacementValue != 0)
            printElements[0].addAttribute("placement", Short.toString(ribbonPlacementValue));
    }

    /**
     * Append a preheat attribute to the print element.
     *
     * @param printElements The array of "print" XML elements whose values are updated by this method.
     * @param printType An array representing the print type of the current graphic.
     * @param prnVars The PrintVariables object from which to obtain preheat data.
     */
    protected static void addPreheat(Element[] printElements, String[] printType, PrintVariables prnVars) {
        int preheat;

        if (printType[0].equalsIgnoreCase("color")) {
            preheat = prnVars.getPreheatColor();
        } else if (printType[0].equalsIgnoreCase("monok") || 
                printType[0].equalsIgnoreCase("monox")) {
            preheat = prnVars.getPreheatMono();
        } else {
            // 32767 marks "no preheat". Only color, monok and monox read a stored value, and a
            // stored 32767 is also left out.
            preheat = 32767;
        }

        if (preheat != 32767)
            printElements[0].addAttribute("preheat", Integer.toString(preheat));
    }

    /**
     * Append a "print" element to its "side" element.
     *
     * @param sideElements The array of "side" XML elements whose values are updated by this method.
     * @param printElements The array of "print" XML elements whose values are updated by this method.
     * @param sides The current printing side.
     * @param printType An array representing the print type of the current print panel.
     * @return A value indicating if there are more print elements in the list.
     */
    private static boolean addPrintElements(Element[] sideElements, Element[] printElements, int[] sides, String[] printType) {

        PrintVariables prnVars = null;
        String side;
        boolean result = true;

        if (sides[0] == 1) {
            // With no print entries left, the next graphic is read. This moves the graphics
            // iterator on, and the method returns whether that graphic belongs to the front.
            if (!prnIterator.hasNext()) {
                if (!grIterator.hasNext()) {
                    return false;
                } else {
                    side = grIterator.next().getSide().toLowerCase();
                    return side.equalsIgnoreCase("front") ? true : false;
                }
            } else {
                prnVars = prnIterator.next();
                side = prnVars.getSide();
                // A print entry for another side ends the front panels. The back side later
                // restarts from the back list.
                if (!side.equalsIgnoreCase("front")) return false;
            }
        } else {
            if (!prnIterator.hasNext()) {
                if (!grIterator.hasNext()) {
                    return false;
                } else {
                    side = grIterator.next().getSide().toLowerCase();
                    return side.equalsIgnoreCase("back") ? true : false;
                }
            }
        }

        // On the back side the print entry has not been read yet, so it is taken here.
        if (prnVars == null)
            prnVars = prnIterator.next();

        side = prnVars.getSide().toLowerCase();

        // A print element is added only when the entry's side matches the current side. Otherwise
        // nothing is added but true is still returned.
        if ((side.equalsIgnoreCase("front") && sides[0] == 1) || (side.equalsIgnoreCase("back") && sides[0] == 2)) {
            printElements[0] = sideElements[0].addElement("print");

            String pType = prnVars.getPrintType().toLowerCase();
            // Stored for addGraphicsElements, which matches graphics against this panel type.
            printType[0] = pType;

            printElements[0].addAttribute("type", pType);

            boolean isMonoPanel = isMonoPanel(printType);
            addPreheat(printElements, printType, prnVars);
            addFill(printElements, sides, side, isMonoPanel, prnVars.getPrintType());
            addPlacement(printElements, prnVars);
            addOverprint(printElements, printType, prnVars);
            addObscure(printElements, printType, prnVars);
        }

        return result;
    }

    /**
     * Append the rotation attribute to the "side" element.
     *
     * @param sideElements The array of "side" XML elements whose values are updated by this method.
     * @param side The SideVariables object from which to obtain the rotation data.
     */
    protected static void addRotation(Element[] sideElements, SideVariables side) {
        // Rotation is always written, including 0.
        String sideRotation = Integer.toString(side.getRotation());
        if (sideRotation != null && !sideRotation.isEmpty())
            sideElements[0].addAttribute("rotation", sideRotation);
    }

    /**
     * Append the sharpness attribute to the "side" element.
     *
     * @param sideElements The array of "side" XML elements whose values are updated by this method.
     * @param side The SideVariables object from which to obtain the sharpness data.
     */
    protected static void addSharpness(Element[] sideElements, SideVariables side) {
        String sideSharpness = side.getSharpness();
        if (sideSharpness != null && !sideSharpness.isEmpty())
            sideElements[0].addAttribute("sharpness", sideSharpness);
    }

    /**
     * Append a "side" element to its "job" parent element.
     *
     * @param sideElements The array of "side" XML elements whose values are updated by this method.
     * @param parent The parent ("job") element to which a "side" is to be added.
     * @param sides The index of the current print side.
     * @return A value indicating if there are more "side" elements in the job.
     */
    private static boolean addSideElements(Element[] sideElements, Element[] parent, int[] sides) {
        if (sideListFront.isEmpty() && sideListBack.isEmpty())
            return false;

        // Iterators are rebuilt on every pass, so each pass reads its side lists from the start.
        configureIterators();

        SideVariables side = sideIterator.next();
        String sideName = side.getSide();

        // On the pass after the back side has been built, the front lists are already cleared, so
        // configureIterators points at the back list and its first entry is "back"; this return is
        // what ends the job loop.
        if ((sides[0] > 1 && sideName.equalsIgnoreCase("back")))
            return false;

        // A job whose first side is "back", or any second pass, switches every iterator to the
        // back lists and clears the front lists. With no back sides, redirectIteratorsToSideB
        // returns null and the job ends after the front.
        if (sides[0] > 1 || sideName.equalsIgnoreCase("back")) {
            sides[0] = 2;
            side = redirectIteratorsToSideB(side);
            if (side == null)
                return false;
        }

        sideElements[0] = parent[0].addElement("side");
        sideName = side.getSide().toLowerCase();
        sideElements[0].addAttribute("name", sideName);

        // Side attributes are skipped for smart-card-only or mag-only sides
        boolean smartCardOnly = !(scListFront.isEmpty() && scListBack.isEmpty())
                && ((scOnlyFront && sides[0] == 1) || (scOnlyBack && sides[0] == 2));

        if ((magVars == null || !(magVars.getIsMagOnly() && (magVars.getSide() == sides[0] - 1))) && !smartCardOnly) {
            addOrientation(sideElements, side);
            addRotation(sideElements, side);
            addSharpness(sideElements, side);
            addKMode(sideElements, side);
        }

        return true;
    }

    /**
     * Append smart card elements to the job element.
     *
     * @param sideElements The array of "side" XML elements whose children are updated by this method.
     * @param sides The index of the print side (1 = front, 2 = back) as an array.
     */
    private static void addSmartCardElements(Element[] sideElements, int[] sides) {
        // Smart card entries are read in order until one belongs to another side or the iterator
        // runs out.
        while ((sides[0] == 1 && !scListFront.isEmpty()) || (sides[0] > 1 && !scListBack.isEmpty())) {
            SmartCardVariables scVars = scIterator.next();
            CardSide side = scVars.getSide();
            if ((side == CardSide.Front && sides[0] == 1) || (side == CardSide.Back && sides[0] == 2)) {
                {
                    // An entry is written only when its side value equals sides[0] - 1.
                    if (sides[0] - 1 == scVars.getSide().getValue()) {
                        String value = scVars.getType().toLowerCase();
                        // Type "none" adds no element. "contact" sets program_contact. Any other
                        // type is written as the contactless value together with
                        // program_contactless.
                        if (!value.equalsIgnoreCase("none")) {
                            Element smartCard = sideElements[0].addElement("smart");
                            if (value.equalsIgnoreCase("contact")) {
                                value = scVars.getProgram() ? "yes" : "no";
                                smartCard.addAttribute("program_contact", value);
                            } else {
                                smartCard.addAttribute("contactless", value);
                                value = scVars.getProgram() ? "yes" : "no";
                                smartCard.addAttribute("program_contactless", value);
                            }
                        }

                    }
                    if (!scIterator.hasNext()) {
                        break;
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * Clean-up static member objects.
     */
    static void cleanUp() {
        if (!sideListFront.isEmpty()) sideListFront.clear();
        if (!sideListBack.isEmpty()) sideListBack.clear();
        if (!prnListFront.isEmpty()) prnListFront.clear();
        if (!prnListBack.isEmpty()) prnListBack.clear();
        if (!fillListFront.isEmpty()) fillListFront.clear();
        if (!fillListBack.isEmpty()) fillListBack.clear();
        if (!grListFront.isEmpty()) grListFront.clear();
        if (!grListBack.isEmpty()) grListBack.clear();
        if (!scListFront.isEmpty()) scListFront.clear();
        if (!scListBack.isEmpty()) scListBack.clear();

        if (cardVars != null) cardVars = null;
        if (magVars != null) magVars = null;

        // Custom mag settings held by XmlJobControl are reset with the rest of the job state.
        XmlJobControl.resetCustomMagVars();

        scOnlyFront = scOnlyBack = false;
    }

    /**
     * Set the iterators to the appropriate list.
     */
    protected static void configureIterators() {
        // Each iterator starts on the front list when it has entries, otherwise on the back list.
        if (!sideListFront.isEmpty()) {
            sideIterator = sideListFront.iterator();
        } else if (!sideListBack.isEmpty()) {
            sideIterator = sideListBack.iterator();
        }
        if (!prnListFront.isEmpty()){
            prnIterator = prnListFront.listIterator();
        } else if (!prnListBack.isEmpty()){
            prnIterator = prnListBack.listIterator();
        }
        if (!fillListFront.isEmpty()) {
            fillIterator = fillListFront.iterator();
        } else if (!fillListBack.isEmpty()) {
            fillIterator = fillListBack.iterator();
        }
        if (!grListFront.isEmpty()) {
            grIterator = grListFront.listIterator();
        } else if (!grListBack.isEmpty()) {
            grIterator = grListBack.listIterator();
        }
        if (!scListFront.isEmpty()) {
            scIterator = scListFront.iterator();
        } else if (!scListBack.isEmpty()) {
            scIterator = scListBack.iterator();
        }
    }

    /**
     * Gets the name of the fill value for the given fill overlay type.
     *
     * @param value The fill color.
     * @return The name of the fill attribute.
     */
    private static String getFillAttributeName(int value) {
        FillType fillType = FillType.fromInteger(value);
        String fillValueName = "fill";

        // Unmatched fill types keep the plain "fill" name.
        switch (fillType) {
            case FillRounded:
                fillValueName = "fill_r";
                break;
            case FillMag:
                fillValueName = "fill_mag";
                break;
            case FillRoundedMag:
                fillValueName = "fill_mag_r";
                break;
            case FillSmartCard:
                fillValueName = "fill_sc";
                break;
            case FillRoundedSmartCard:
                fillValueName = "fill_sc_r";
                break;
            default:
                break;
        }

        return fillValueName;
    }

    /**
     * Introspect the provided print type.
     *
     * @param printType The current print type.
     * @return True if printType indicates use of a monochrome panel; otherwise, false.
     */
    protected static boolean isMonoPanel(String[] printType) {
        // Matching ignores case, so "grayDye" also matches "graydye" from addPrintElements.
        return printType[0].equalsIgnoreCase("overlay") ||
                printType[0].equalsIgnoreCase("inhibit") ||
                printType[0].equalsIgnoreCase("monok") ||
                printType[0].equalsIgnoreCase("monouv") ||
                printType[0].equalsIgnoreCase("grayuv") ||
                printType[0].equalsIgnoreCase("monok_nopanels") ||
                printType[0].equalsIgnoreCase("helper") ||
                printType[0].equalsIgnoreCase("grayDye") ||
                printType[0].equalsIgnoreCase("monox") ||
                printType[0].equalsIgnoreCase("grayg") ||
                printType[0].equalsIgnoreCase("monog");
    }

    /**
     * Parse the first 2 levels of the name key.
     * @param nameKey The names to parse.
     * @return The top level key name.
     */
    private static String parseTopLevelKeyName(String nameKey) {
        String [] nameKeyArray = nameKey.split("\\" + MAP_DELIMITER);
        // Keys with three or more segments group by their first two, so "a.b.c" gives "a.b".
        // Shorter keys group by the first segment, so "a.b" gives "a".
        return (nameKeyArray.length > 2 ? nameKeyArray[0] + MAP_DELIMITER + nameKeyArray[1] : nameKeyArray[0]);
    }

    /**
     * Redirect static iterators from side "Front" variables to side "Back" variables.
     *
     * @param side The first element of "Back" side variables.
     * @return the first element of "Back" side variables.
     */
    protected static SideVariables redirectIteratorsToSideB(SideVariables side) {
        // Returns null when there are no back sides, ignoring the argument. Front lists are
        // cleared so later calls to configureIterators pick the back lists.
        if (!sideListBack.isEmpty()) {
            sideIterator = sideListBack.iterator();
            side = sideIterator.next();
            sideListFront.clear();
        } else {
            return null;
        }

        // Back iterators are set only for non-empty back lists.
        if (!fillListBack.isEmpty())
            fillIterator = fillListBack.iterator();
        fillListFront.clear();

        if (!prnListBack.isEmpty())
            prnIterator = prnListBack.listIterator();
        prnListFront.clear();

        if (!grListBack.isEmpty())
            grIterator = grListBack.listIterator();
        grListFront.clear();

        if (!scListBack.isEmpty())
            scIterator = scListBack.iterator();
        scListFront.clear();

        return side;
    }

    /**
     * Parse the name looking for index brackets and remove them.
     * @param elementName The name of the element to parse.
     * @return The element name with brackets contents removed.
     */
    private static String removeIndexDelimitersFromElementName(String elementName) {
        //Check if the name has brackets
        int startIndex = elementName.indexOf(ARRAY_START_INDEX_DELIMITER);
        // Only the first bracket pair is removed, so "port[1]" becomes "port". A "[" with no later
        // "]" gives an end before the start, which StringBuilder.replace rejects with an
        // exception.
        if (startIndex != -1) {
            int endIndex = elementName.indexOf(ARRAY_END_INDEX_DELIMITER);
            elementName = new StringBuilder(elementName).replace(startIndex, endIndex + 1, "").toString();
        }

        return elementName;
    }

    /** Add delay network reset */
    public String addDelayNetworkResetElement(String sampleXml) throws IOException {
        try {
            Document document = DocumentHelper.parseText(sampleXml);
            Element root = document.getRootElement();
            // The root must have an ethernet child. Otherwise the resulting exception is reported
            // as IOException.
            Element ethernet = root.element("ethernet");
            Element newChild = ethernet.addElement("delay_network_reset");
            newChild.addText("enabled");

            Document newDocument = DocumentHelper.parseText(document.asXML());

            // Pretty-printed as UTF-8 with no blank line after the declaration and no padding
            // added around text.
            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setNewLineAfterDeclaration(false);
            format.setEncoding("UTF-8");
            format.setPadText(false);

            StringWriter sw = new StringWriter();
            XMLWriter xmlWriter = new XMLWriter(sw, format);

            xmlWriter.write(newDocument);

            return sw.toString();
        } catch (Exception e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
    }
}

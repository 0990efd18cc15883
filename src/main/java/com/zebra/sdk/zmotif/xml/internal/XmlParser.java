/*
 * Converts XML replies from a card printer into Java maps and container objects: settings keyed by
 * dotted element paths, OCP display lines, wireless access points, card types, general status, job
 * data and job lists, memory figures and a nonce. Every entry point parses its string through
 * parseXml and rethrows parse failures as IOException. The build methods store the root element
 * name in the shared static parentElement before a recursive walk, because each walk cuts "/root/"
 * off an element's unique path to form its key. buildSettingsLutMap replaces the static
 * settingsLut, which configurationTreeWalk reads to fill in range, access and type, so the LUT
 * must be built before buildSettingsMap for that merge to take effect. The other parsers select
 * nodes by XPath, match child names case-insensitively and skip names they do not know.
 */
package com.zebra.sdk.zmotif.xml.internal;

import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.LaminatorAdjustments;
import com.zebra.sdk.common.card.containers.MemoryInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.OCPLine;
import com.zebra.sdk.common.card.containers.ParameterInfo;
import com.zebra.sdk.common.card.containers.TransferSpeeds;
import com.zebra.sdk.common.card.containers.TransferTemps;
import com.zebra.sdk.common.card.containers.WirelessAccessPointInfo;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlParser {

    /**
     * Root element name of the document most recently handed to a build method. Each build method
     * sets it before walking, and every tree walk drops parentElement.length() + 2 characters (the
     * leading slash, the root name and the following slash) from each unique path. A walk that
     * runs with a value left over from a different document cuts the wrong number of characters.
     */
    static String parentElement = "";

    /**
     * Metadata for settings, keyed the same way as the settings map. buildSettingsLutMap fills it
     * and configurationTreeWalk reads it. It starts empty, so until a LUT is built every
     * configuration setting takes the fallback access "R".
     */
    static Map<String, Setting> settingsLut = new LinkedHashMap<String, Setting>();

    /**
     * Parses the given XML text without resolving external entities or external DTDs
     *
     * @param xml - XML text
     * @return the parsed document
     * @throws DocumentException
     */
    private static Document parseXml(String xml) throws DocumentException {
        // The three features turn off external general entities, external parameter entities and
        // the loading of external DTDs. Entity references and DOCTYPE declarations therefore do
        // not pull content from outside the given string. If the underlying parser rejects a
        // feature, the SAXException is swallowed and reading goes on with that parser's defaults.
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // the underlying parser does not support one of these features; keep its defaults
        }
        // Malformed or empty input raises DocumentException here, and every caller in this class
        // wraps it in an IOException that keeps the original cause.
        return reader.read(new StringReader(xml));
    }

    public static Map<String, Setting> buildJobControlSettingsMap(String xml) throws IOException {
        // Elements are copied with only their own attributes: there is no LUT merge and no min/max
        // range building. The LinkedHashMap keeps keys in document order because the walk is
        // depth-first and parents come before their children.
        Map<String, Setting> settings = new LinkedHashMap<String, Setting>();
        try {
            Document xmlDocument = parseXml(xml);
            Element rootElement = xmlDocument.getRootElement();
            // This must be set before the walk, since jobSettingsTreeWalk derives every key by
            // trimming this root name off the unique path.
            parentElement = rootElement.getName();
            jobSettingsTreeWalk(rootElement, settings);

        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return settings;
    }

    public static Map<String, String> buildMapFromXmlDocument(String xml) throws IOException {
        // Produces a flat map from dotted path to trimmed text. Example: for
        // <status><printer><state>ready</state></printer></status> the result is {"printer.state"
        // -> "ready"}. "printer" is left out because its own trimmed text is empty and it has
        // child content.
        Map<String, String> xmlMap = new LinkedHashMap<String, String>();
        Document xmlDocument;
        try {
            xmlDocument = parseXml(xml);
            Element rootElement = xmlDocument.getRootElement();
            parentElement = rootElement.getName();
            xmlTreeWalk(rootElement, xmlMap);
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return xmlMap;
    }

    public static Map<Integer, OCPLine> buildOcpDisplayMap(String xml) throws IOException {
        // Builds OCP lines from every element in the tree that has non-empty own text. Each line
        // is keyed by its "line" attribute plus one, so line="0" lands under key 1.
        Map<Integer, OCPLine> ocpLines = new LinkedHashMap<Integer, OCPLine>();
        Document xmlDocument;

        try {
            xmlDocument = parseXml(xml);
            Element rootElement = xmlDocument.getRootElement();
            parentElement = rootElement.getName();
            ocpDisplayTreeWalk(rootElement, ocpLines);
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return ocpLines;
    }

    public static Map<String, Setting> buildSettingsLutMap(String xml) throws IOException {
        // A fresh map replaces the static field before the walk, so no entry from an earlier LUT
        // survives. If parsing then fails, the field is left as this empty map.
        settingsLut = new LinkedHashMap<String, Setting>();
        Document xmlDocument;

        try {
            xmlDocument = parseXml(xml);

            Element root = xmlDocument.getRootElement();
            parentElement = root.getName();

            settingsLutTreeWalk(root);

        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        // Returns the shared field itself rather than a copy. Any change the caller makes is seen
        // by later configurationTreeWalk merges.
        return settingsLut;
    }

    public static Map<String, Setting> buildSettingsMap(String xml) throws IOException {
        // Unlike buildJobControlSettingsMap, this path merges settingsLut metadata into each
        // setting and turns min/max attributes into a range. The result is only as complete as the
        // LUT built before the call.
        Map<String, Setting> settings = new LinkedHashMap<String, Setting>();
        Document xmlDocument;

        try {
            xmlDocument = parseXml(xml);
            Element rootElement = xmlDocument.getRootElement();
            parentElement = rootElement.getName();

            configurationTreeWalk(rootElement, settings);
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return settings;
    }

    /**
     * Walks a settings XML node tree and build's a Map of settings based on the node information.
     *
     * @param root - root XML node
     * @param map  - map to hold the new settings
     */
    public static void configurationTreeWalk(Element root, Map<String, Setting> map) {
        // nodeCount covers text, comment and element nodes alike. Only Element nodes are turned
        // into settings or walked into, so whitespace between tags is skipped here.
        int nodeCount = root.nodeCount();
        for (int i = 0; i < nodeCount; i++) {
            Node node = root.node(i);
            if (node instanceof Element) {
                // getUniquePath gives an absolute path from the document root, and dom4j adds a
                // position index such as "item[2]" when sibling names repeat. Repeated elements
                // therefore get distinct keys instead of overwriting one another.
                String fullXPath = node.getUniquePath();
                // Example: with root "config", the path "/config/printer/name" is cut from index 6
                // + 2 = 8, which gives "printer/name" and then the key "printer.name".
                String key = fullXPath.substring((parentElement.length() + 2), fullXPath.length()).replace("/", ".");
                String content = node.getText().trim();

                // An element is kept when its own trimmed text is non-blank, or when it is
                // completely empty, such as <flag/>, which yields an empty value. Containers that
                // hold only child elements and whitespace are skipped, but they are still recursed
                // into below.
                if (!content.isEmpty() || !node.hasContent()) {
                    Setting setting = new Setting();
                    setting.setValue(content);
                    // The element's own attributes are read first, so the LUT merge that follows
                    // only fills the range, access and type fields the element left null.
                    parseConfigXmlNodeAttributes(node, setting);

                    //now get the matching setting from the settings LUT
                    if (settingsLut.containsKey(key)) {
                        // A key with a LUT entry takes the LUT's metadata for any field still
                        // unset. With no LUT entry the else branch sets access to "R", and this
                        // replaces any access value read from the element's own attributes.
                        Setting lutSetting = settingsLut.get(key);
                        insertSettingsLutIntoSettingsMap(lutSetting, setting);
                    }
                    else
                        //at a minimum, make it readable
                        setting.setAccess("R");

                    map.put(key, setting);
                }

                // Recursion happens whether or not this element was recorded, so leaves nested
                // under skipped containers are still reached.
                configurationTreeWalk((Element) node, map);
            }
        }
    }

    /**
     * Returns whether or not the printer has any access point entries
     *
     * @param xml - XML containing the available access points
     * @return boolean - true if theres at least 1 access point in the xml, false otherwise
     * @throws IOException
     */
    public static boolean hasAccessPointEntry(String xml) throws IOException {
        // Returns true when at least one AccessPoint sits directly under an AccessPoints element
        // anywhere in the document. An AccessPoint that is placed elsewhere does not count.
        boolean isEmpty;
        Document xmlDocument;
        List<?> accessPoints;

        try {
            xmlDocument = parseXml(xml);
            accessPoints = xmlDocument.selectNodes("//AccessPoints/AccessPoint");
            isEmpty = accessPoints.isEmpty();
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return !isEmpty;
    }

    /**
     * Only fields that the element's own attributes left null are copied, so element attributes
     * take priority over the LUT. The type comes back from the LUT as an object and is handed to
     * setType in string form through toString().
     */
    private static void insertSettingsLutIntoSettingsMap(Setting lutSetting, Setting setting) {
        if (setting.getRange() == null && lutSetting.getRange() != null)
            setting.setRange(lutSetting.getRange());
        if (setting.getAccess() == null && lutSetting.getAccess() != null)
            setting.setAccess(lutSetting.getAccess());
        if (setting.getType() == null && lutSetting.getType() != null)
            setting.setType(lutSetting.getType().toString());
    }

    /**
     * Walks a job XML node tree and builds a Map of settings that belong to the job
     *
     * @param root - root XML node
     * @param map  - map to hold the job settings
     */
    private static void jobSettingsTreeWalk(Element root, Map<String, Setting> map) {
        // Same key derivation and keep rule as configurationTreeWalk. The difference is that
        // attributes are read with parseJobSettingsNodeAttributes, which ignores min/max, and
        // settingsLut is never consulted.
        int nodeCount = root.nodeCount();
        for (int i = 0; i < nodeCount; i++) {
            Node node = root.node(i);
            if (node instanceof Element) {
                String fullXPath = node.getUniquePath();
                String key = fullXPath.substring((parentElement.length() + 2), fullXPath.length()).replace("/", ".");
                String content = node.getText().trim();

                // An element is kept when it has non-blank own text or no content at all. An
                // element with only child elements is skipped, but its children are still walked
                // into below.
                if (!content.isEmpty() || !node.hasContent()) {

                    Setting setting = new Setting();
                    setting.setValue(content);
                    parseJobSettingsNodeAttributes(node, setting);
                    map.put(key, setting);
                }
                jobSettingsTreeWalk((Element) node, map);
            }
        }
    }

    /**
     * Walks a OCP XML node tree and builds a Map containing the OCP information
     *
     * @param root     - root XML node
     * @param ocpLines - Map to hold the ocp information
     */
    private static void ocpDisplayTreeWalk(Element root, Map<Integer, OCPLine> ocpLines) {
        // Element text here is not trimmed, so any element whose own text is non-empty yields a
        // line, and that includes text made only of whitespace.
        int nodeCount = root.nodeCount();
        for (int i = 0; i < nodeCount; i++) {
            Node node = root.node(i);
            if (node instanceof Element) {
                String fullXPath = node.getUniquePath();
                fullXPath.substring((parentElement.length() + 2), fullXPath.length()).replace("/", ".");
                String content = node.getText();

                if (!content.isEmpty()) {
                    OCPLine ocpLine = new OCPLine();
                    ocpLine.message = content;
                    // parseOcpXmlNodeAttributes returns 0 when the element has no line attribute,
                    // so such elements land under key 1. Any later element that maps to the same
                    // key replaces the earlier one.
                    int line = parseOcpXmlNodeAttributes(node, ocpLine);
                    ocpLines.put(line + 1, ocpLine);
                }
                // The walk is depth-first, so nested elements are visited after their parent and
                // can overwrite a parent's line entry with the same key.
                ocpDisplayTreeWalk((Element) node, ocpLines);
            }
        }
    }

    /**
     * Populates a WirelessAccessPointInfo container based on the provided XML document
     *
     * @param xml - xml containing the access point information
     * @return - {@link WirelessAccessPointInfo} object containing the access point parameters
     * @throws IOException
     */
    private static WirelessAccessPointInfo parseAccessPoint(String xml) throws IOException {
        Document xmlDocument;
        // One container is filled from every AccessPoint found anywhere in the given XML. When
        // several match, later values overwrite earlier ones field by field. parseAccessPoints
        // calls this with the XML of a single AccessPoint, so normally only one matches.
        WirelessAccessPointInfo accessPoint = new WirelessAccessPointInfo();

        try {
            xmlDocument = parseXml(xml);
            List<?> pointNodes = xmlDocument.selectNodes("//AccessPoint");

            if (!pointNodes.isEmpty()) {
                for (Object apNode : pointNodes) {
                    Element point = (Element) apNode;
                    for (Iterator<?> i = point.elementIterator(); i.hasNext(); ) {
                        Element dataElement = (Element) i.next();
                        String fieldName = dataElement.getName();

                        // Names are matched case-insensitively, and unknown children are ignored.
                        // Byte.parseByte accepts only -128..127: a signal strength of "-60"
                        // parses, while "200" or blank text throws a NumberFormatException that is
                        // not converted into an IOException.
                        if (fieldName.equalsIgnoreCase("SSID"))
                            accessPoint.ssid = dataElement.getText();
                        else if (fieldName.equalsIgnoreCase("BSSID"))
                            accessPoint.bssid = dataElement.getText();
                        else if (fieldName.equalsIgnoreCase("Selected")) {
                            // Any text other than "no", in any case, counts as selected, and that
                            // includes empty text.
                            if (dataElement.getText().equalsIgnoreCase("no"))
                                accessPoint.selected = false;
                            else
                                accessPoint.selected = true;
                        } else if (fieldName.equalsIgnoreCase("Channel"))
                            accessPoint.channel = Byte.parseByte(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("Privacy"))
                            accessPoint.privacy = Byte.parseByte(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("SignalStrength"))
                            accessPoint.signalStrength = Byte.parseByte(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("Infrastructure")) {
                            // Any text other than "false", in any case, marks the access point as
                            // infrastructure, and that includes empty text.
                            if (dataElement.getText().equalsIgnoreCase("false"))
                                accessPoint.infrastructure = false;
                            else
                                accessPoint.infrastructure = true;
                        } else if (fieldName.equalsIgnoreCase("Security"))
                            accessPoint.security = dataElement.getText();
                        else if (fieldName.equalsIgnoreCase("Encryption"))
                            accessPoint.encryption = dataElement.getText();
                        else if (fieldName.equalsIgnoreCase("MaxDataRate"))
                            accessPoint.maxDataRate = Byte.parseByte(dataElement.getText());
                    }
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
        return accessPoint;
    }

    public static List<WirelessAccessPointInfo> parseAccessPoints(String xml) throws IOException {
        // Only AccessPoint elements that are direct children of the root are read, in document
        // order. Each one is serialized with asXML and parsed again on its own. With no matches
        // the list is empty rather than null.
        List<WirelessAccessPointInfo> pointList = new ArrayList<WirelessAccessPointInfo>();
        Document xmlDocument;

        try {
            xmlDocument = parseXml(xml);
            Element xmlRoot = xmlDocument.getRootElement();
            Iterator<?> i = xmlRoot.elementIterator("AccessPoint");
            while (i.hasNext()) {
                Element point = (Element) i.next();
                pointList.add(parseAccessPoint(point.asXML()));
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return pointList;
    }

    /**
     * Populates a CardTypeInfo container based on the provided XML document
     *
     * @param xml - XML containing the card information
     * @return - Constructed {@link CardTypeInfo}
     * @throws IOException
     */
    private static CardTypeInfo parseCardInformation(String xml) throws IOException {
        // Every card element found anywhere in the document writes into the same container, so
        // later cards overwrite earlier fields. parseCards passes the XML of one card at a time.
        CardTypeInfo cardInfo = new CardTypeInfo();
        Document xmlDocument;

        try {
            xmlDocument = parseXml(xml);
            List<?> cardNodes = xmlDocument.selectNodes("//card");

            if (!cardNodes.isEmpty()) {
                for (Object cardNode : cardNodes) {
                    Element card = (Element) cardNode;

                    for (Iterator<?> cardIt = card.elementIterator(); cardIt.hasNext(); ) {
                        Element cardElement = (Element) cardIt.next();
                        String cardElementName = cardElement.getName();

                        // Four sections are recognized: information, transfer_temps,
                        // transfer_speeds and laminator_adjustments. Any other child of card is
                        // ignored.
                        if (cardElementName.equalsIgnoreCase("information")) {
                            for (Iterator<?> i = cardElement.elementIterator(); i.hasNext(); ) {
                                Element dataElement = (Element) i.next();
                                String fieldName = dataElement.getName();

                                // type and thickness go through Byte.parseByte, so values outside
                                // -128..127 and non-numeric text throw NumberFormatException.
                                if (fieldName.equalsIgnoreCase("type"))
                                    cardInfo.type = Byte.parseByte(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("zebra_part_number"))
                                    cardInfo.partNumber = dataElement.getText();
                                else if (fieldName.equalsIgnoreCase("description"))
                                    cardInfo.description = dataElement.getText();
                                else if (fieldName.equalsIgnoreCase("thickness"))
                                    cardInfo.thickness = Byte.parseByte(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("mag_stripe")) {
                                    // Only "yes", in any case, sets magStripe; every other value,
                                    // empty text included, clears it.
                                    if (dataElement.getText().equalsIgnoreCase("yes"))
                                        cardInfo.magStripe = true;
                                    else
                                        cardInfo.magStripe = false;
                                } else if (fieldName.equalsIgnoreCase("coercivity")) {
                                    // getTextTrim also collapses internal runs of whitespace to
                                    // single spaces, not only the ends.
                                    if (dataElement.getText() != null) {
                                        //trim any whitespace characters
                                        cardInfo.coercivity = dataElement.getTextTrim();
                                    }
                                } else if (fieldName.equalsIgnoreCase("contact_encode")) {
                                    // Only "yes", in any case, marks contact encoding as
                                    // supported.
                                    if (dataElement.getText().equalsIgnoreCase("yes"))
                                        cardInfo.contactEncode = true;
                                    else
                                        cardInfo.contactEncode = false;
                                } else if (fieldName.equalsIgnoreCase("non_contact_encode")) {
                                    // non_contact_encode fills the contactlessEncode field, and
                                    // only "yes", in any case, sets it.
                                    if (dataElement.getText().equalsIgnoreCase("yes"))
                                        cardInfo.contactlessEncode = true;
                                    else
                                        cardInfo.contactlessEncode = false;
                                }
                            }
                        } else if (cardElementName.equalsIgnoreCase("transfer_temps")) {
                            // A new TransferTemps replaces any earlier one each time this section
                            // appears, and Integer.parseInt then fills the four temperature
                            // values. Non-integer text such as "175.5" throws.
                            cardInfo.transferTemps = new TransferTemps();

                            for (Iterator<?> i = cardElement.elementIterator(); i.hasNext(); ) {
                                Element dataElement = (Element) i.next();
                                String fieldName = dataElement.getName();

                                if (fieldName.equalsIgnoreCase("top_single"))
                                    cardInfo.transferTemps.topSingle.value = Integer.parseInt(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("bot_single"))
                                    cardInfo.transferTemps.bottomSingle.value = Integer.parseInt(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("top_double"))
                                    cardInfo.transferTemps.topDouble.value = Integer.parseInt(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("bot_double"))
                                    cardInfo.transferTemps.bottomDouble.value = Integer.parseInt(dataElement.getText());
                            }

                        } else if (cardElementName.equalsIgnoreCase("transfer_speeds")) {
                            // Speeds are parsed with Double.parseDouble, so decimal text such as
                            // "1.5" is accepted here, unlike the temperatures.
                            cardInfo.transferSpeeds = new TransferSpeeds();

                            for (Iterator<?> i = cardElement.elementIterator(); i.hasNext(); ) {
                                Element dataElement = (Element) i.next();
                                String fieldName = dataElement.getName();

                                if (fieldName.equalsIgnoreCase("input_single"))
                                    cardInfo.transferSpeeds.inputSingle.value = Double.parseDouble(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("output_single"))
                                    cardInfo.transferSpeeds.outputSingle.value = Double.parseDouble(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("input_double"))
                                    cardInfo.transferSpeeds.inputDouble.value = Double.parseDouble(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("output_double"))
                                    cardInfo.transferSpeeds.outputDouble.value = Double.parseDouble(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("input_single_uv"))
                                    cardInfo.transferSpeeds.inputSingleUV.value = Double.parseDouble(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("output_single_uv"))
                                    cardInfo.transferSpeeds.outputSingleUV.value = Double.parseDouble(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("input_double_uv"))
                                    cardInfo.transferSpeeds.inputDoubleUV.value = Double.parseDouble(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("output_double_uv"))
                                    cardInfo.transferSpeeds.outputDoubleUV.value = Double.parseDouble(dataElement.getText());
                            }

                        } else if (cardElementName.equalsIgnoreCase("laminator_adjustments")) {
                            // Laminator adjustments are integers. Negative text such as "-5"
                            // parses, but decimal text throws NumberFormatException.
                            cardInfo.laminatorAdjustments = new LaminatorAdjustments();

                            for (Iterator<?> i = cardElement.elementIterator(); i.hasNext(); ) {
                                Element dataElement = (Element) i.next();
                                String fieldName = dataElement.getName();

                                if (fieldName.equalsIgnoreCase("top_temp_adjust"))
                                    cardInfo.laminatorAdjustments.topTemp.value = Integer.parseInt(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("bot_temp_adjust"))
                                    cardInfo.laminatorAdjustments.bottomTemp.value = Integer.parseInt(dataElement.getText());
                                else if (fieldName.equalsIgnoreCase("speed_adjust"))
                                    cardInfo.laminatorAdjustments.speed.value = Integer.parseInt(dataElement.getText());
                            }

                        }
                    }
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
        return cardInfo;
    }

    /**
     * Populates all cards specified in the given XML doc
     *
     * @param xml        - XML containing the cards
     * @param cardList   - List of card information
     * @param printCards - the printCards
     * @throws IOException
     */
    public static void parseCards(String xml, List<String> cardList, ZmotifJobVariables.AvailableCards[] printCards) throws IOException {
        // The parsing runs in two passes over the same printCards array. The first pass creates an
        // AvailableCards for each card under the root's direct "cards" children. The second pass
        // writes type and description into those entries for each card under any media/cards
        // element. printCards must be long enough for every card; a second-pass card that has no
        // first-pass entry hits a null slot.
        Document xmlDocument;
        try {
            xmlDocument = parseXml(xml);
            Element xmlRoot = xmlDocument.getRootElement();
            Iterator<?> i = xmlRoot.elementIterator("cards");
            int jid = 0;
            while (i.hasNext()) {
                Element card = (Element) i.next();
                Iterator<?> cardIt = card.elementIterator("card");
                while (cardIt.hasNext()) {
                    Element cardFromIt = (Element) cardIt.next();
                    // The entry is created before jid is advanced, so the jid - 1 on the next line
                    // points back to this same slot.
                    printCards[jid] = new ZmotifJobVariables.AvailableCards();
                    jid++;
                    // The card element is serialized and parsed again on its own, so
                    // parseCardInformation sees a single card.
                    printCards[jid - 1].cardInfo = parseCardInformation(cardFromIt.asXML());
                }
            }

            //Parse the media card node (if it exists)
            List<?> mediaCards = xmlDocument.selectNodes("//media/cards");
            // Example: with root <media><cards><card>...</card></cards></media>, the first pass
            // matches the root's cards child and creates slots 0..n-1. This query matches the same
            // cards element, so type and description go into those same slots in the same order.
            if (!mediaCards.isEmpty()) {
                // The index is declared outside the loop, so it keeps counting across several
                // media/cards elements instead of restarting at 0 for each one.
                int availableCardId = 0;
                for (Iterator<?> mediaCardIt = mediaCards.iterator(); mediaCardIt.hasNext(); ) {
                    Element cardsElement = (Element) mediaCardIt.next();
                    //process the cards element
                    for (Iterator<?> cardsElementIt = cardsElement.elementIterator(); cardsElementIt.hasNext(); ) {
                        // Only element children are iterated, so whitespace text between cards
                        // does not break the run of card elements.
                        Element card = ((Element) cardsElementIt.next());
                        if (card.getName().equalsIgnoreCase("card")) {
                            //we've found a card entry, process the card attributes
                            for (Iterator<?> cardElementIt = card.elementIterator(); cardElementIt.hasNext(); ) {
                                Element cardElement = ((Element) cardElementIt.next());
                                // Only the information child is read. Its type and description are
                                // the only fields taken in this pass.
                                if (cardElement.getName().equalsIgnoreCase("information")) {
                                    boolean foundType = false;
                                    boolean foundDescription = false;
                                    //found information element, process the fields
                                    for (Iterator<?> cardInformationIt = cardElement.elementIterator(); cardInformationIt.hasNext(); ) {
                                        Element cardInfo = ((Element) cardInformationIt.next());
                                        if (cardInfo.getName().equalsIgnoreCase("type")) {
                                            // The type is parsed with Integer.parseInt here,
                                            // whereas parseCardInformation stores it as a byte, so
                                            // the two passes accept different ranges.
                                            printCards[availableCardId].type = Integer.parseInt(cardInfo.getText());
                                            foundType = true;
                                        } else if (cardInfo.getName().equalsIgnoreCase("description")) {
                                            // Each description found is also appended to cardList,
                                            // so cardList order follows the media cards rather
                                            // than the printCards indexes.
                                            cardList.add(cardInfo.getText());
                                            printCards[availableCardId].description = cardInfo.getText();
                                            foundDescription = true;
                                        }
                                        // Once both fields are found, the remaining information
                                        // children are skipped.
                                        if (foundType && foundDescription) {
                                            break; //no sense in continuing when we found what we need
                                        }
                                    }
                                    // The first information element ends the scan of this card's
                                    // children, and any later sections of the card are not
                                    // examined.
                                    break; //no sense to continue when we don't care about the other subelements
                                }
                            }
                            // The slot index advances for every card element, including one
                            // without an information child, so positions stay aligned with the
                            // first pass.
                            availableCardId++;
                        } else {
                            // The first child that is not a card stops processing of this cards
                            // element, so cards placed after it are never read.
                            break;
                        }
                    }
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Parses the node attributes and updates the Setting with any found attributes
     *
     * @param node - the xml node
     * @param setting - {@link Setting}
     */
    private static void parseConfigXmlNodeAttributes(Node node, Setting setting) {
        // Check if the root node has any attributes
        Element rootElement = (Element) node;
        // Attribute names are matched case-insensitively. min and max are collected rather than
        // applied at once, so they can be combined after every attribute has been seen.
        int attributeCount = rootElement.attributeCount();
        if (attributeCount > 0) { // If there is at least one attribute
            String max = null, min = null;
            for (int i = 0; i < attributeCount; i++) {
                Attribute attribute = rootElement.attribute(i);
                String nodeName = attribute.getName();
                if (nodeName.equalsIgnoreCase("min"))
                    min = attribute.getText();
                else if (nodeName.equalsIgnoreCase("max"))
                    max = attribute.getText();
                else if (nodeName.equalsIgnoreCase("access")) {
                    setting.setAccess(attribute.getText());
                } else if (nodeName.equalsIgnoreCase("type")) {
                    setting.setType(attribute.getText());
                } else if (nodeName.equalsIgnoreCase("range")) {
                    setting.setRange(attribute.getText());
                } else if (nodeName.equalsIgnoreCase("archive")) {
                    // archive becomes true only for the exact lowercase text "true"; "True" or
                    // "yes" give false.
                    setting.setArchive("true".equals(attribute.getText()));
                }
            }

            // When both bounds are present they replace any range attribute, whatever the
            // attribute order. Example: min="0" max="255" gives the range "0-255". A lone min or
            // max is dropped.
            if (min != null && max != null) {
                setting.setRange(String.format("%s-%s", min, max));
            }
        }
    }

    /**
     * Populates the general status of the helper from the given XML
     *
     * @param xml    - the XML containing the general status information
     * @param helper - the helper
     * @throws IOException
     */
    public static void parseGeneralStatus(String xml, CommandHelperUtil helper) throws IOException {

        Document xmlDocument = null;
        try {
            xmlDocument = parseXml(xml);
            // All get_general_status elements are read into the single helper.generalStatus, so a
            // later element overwrites fields set by an earlier one.
            List<?> generalStatusNodes = xmlDocument.selectNodes("//get_general_status");

            if (!generalStatusNodes.isEmpty()) {
                for (Object genStatNode : generalStatusNodes) {
                    Element genStat = (Element) genStatNode;
                    for (Iterator<?> i = genStat.elementIterator(); i.hasNext(); ) {
                        Element dataElement = (Element) i.next();
                        String fieldName = dataElement.getName();

                        // A child with the same name as its parent holds the parameter change
                        // counter.
                        if (fieldName.equalsIgnoreCase("get_general_status"))
                            helper.generalStatus.paramChgCounter = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("printer_state"))
                            helper.generalStatus.prnStatus = dataElement.getText();
                        else if (fieldName.equalsIgnoreCase("alarms")) {
                            String hexStr;

                            // The alarm text is always read as hexadecimal, with or without a "0x"
                            // prefix. Example: "0x10" and "10" both give 16.
                            if (dataElement.getText().startsWith("0x")) {
                                hexStr = dataElement.getText().substring(2, dataElement.getText().length());
                            } else {
                                hexStr = dataElement.getText().substring(0, dataElement.getText().length());
                            }

                            // Long.parseLong accepts at most 63 bits in base 16, so
                            // "0xFFFFFFFFFFFFFFFF" throws NumberFormatException. An empty value
                            // also throws.
                            long value = Long.parseLong(hexStr, 16);
                            helper.generalStatus.alarmBits = value;
                        } else if (fieldName.equalsIgnoreCase("error"))
                            helper.generalStatus.errorCode = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("printer_lock"))
                            helper.generalStatus.printerLockState = dataElement.getText();
                        else if (fieldName.equalsIgnoreCase("failed_fw_loads")) {
                            // Unlike alarms, failed_fw_loads is read as decimal unless it starts
                            // with "0x". Example: "0x1A" gives 26, while "1A" throws.
                            if (!dataElement.getText().startsWith("0x")) {
                                helper.generalStatus.failedFwLoads = Integer.parseInt(dataElement.getText());
                            } else {
                                helper.generalStatus.failedFwLoads = Integer.parseInt(dataElement.getText().substring(2, dataElement.getText().length()), 16);
                            }
                        } else if (fieldName.equalsIgnoreCase("mempool_block_avail"))
                            helper.generalStatus.availMempool = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("num_jobs_receiving_or_pending"))
                            helper.generalStatus.jobsPending = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("num_jobs_inprogress"))
                            helper.generalStatus.jobsActive = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("num_jobs_done_ok"))
                            helper.generalStatus.jobsComplete = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("num_jobs_done_error"))
                            helper.generalStatus.jobErrors = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("num_jobs_cancelled"))
                            helper.generalStatus.jobsCancelled = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("num_jobs_total"))
                            helper.generalStatus.jobsTotal = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("action_id_next"))
                            helper.generalStatus.nextActionId = Integer.parseInt(dataElement.getText());
                        else if (fieldName.equalsIgnoreCase("laminator_state"))
                            helper.generalStatus.lamStatus = dataElement.getText();
                    }
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Parses the returned job data (mag track data or barcode) and throws an exception
     * if the action ID is invalid or does not match the expected one
     *
     * @param xml        - the XML containing the data
     * @param actionId   - the expected action ID
     * @param dataSource - mask of the requested data sources
     * @param cardError  - card error helper
     * @return map of the parsed data, keyed by track number (0 holds the barcode type)
     * @throws IOException
     * @throws ZebraCardException
     */
    public static Map<Integer, String> parseGetData(String xml, int actionId, int dataSource, CardError cardError) throws IOException, ZebraCardException {
        // Returns tracks under keys 1 to 3. For a barcode request, key 1 holds the barcode text
        // and key 0 the barcode type name. Only tracks that were requested and found are present.
        Map<Integer, String> data = new LinkedHashMap<Integer, String>();
        Document xmlDocument = null;

        try {
            boolean getBarcode = false;
            // The error code for action-id failures depends on the request. It is the barcode code
            // only when dataSource equals Barcode exactly; a mask that combines Barcode with
            // tracks is treated as a magnetic read.
            int errorCode = ZebraCardErrors.MAG_READ_ERROR;
            if (dataSource == DataSource.Barcode.getValue()) {
                errorCode = ZebraCardErrors.BARCODE_INVALID_INCOMPLETE_DATA_READ;
                getBarcode = true;
            }
            xmlDocument = parseXml(xml);
            String xPath = "//data";

            // Every data element's action_id attribute is checked. A data element without that
            // attribute skips the check, so a reply without any action id is accepted.
            List<?> mjbnNodes = xmlDocument.selectNodes("//data");
            if (!mjbnNodes.isEmpty()) {
                for (Object node : mjbnNodes) {
                    Element el = (Element) node;
                    for (Iterator<?> i = el.attributeIterator(); i.hasNext(); ) {
                        Attribute attribute = (Attribute) i.next();
                        String fieldName = attribute.getName();
                        if (fieldName.equalsIgnoreCase("action_id")) {
                            int recvdActionId = Integer.parseInt(attribute.getText());
                            // A received action id is only compared when the expected actionId is
                            // positive. Example: expected 7 and received 9 throws "ActionID
                            // mismatch: expected 7, received 9.", while an expected 0 throws
                            // "Invalid ActionID" as soon as any action_id attribute is present.
                            if (actionId > 0) {
                                if (actionId != recvdActionId) {
                                    String errorText = String.format("ActionID mismatch: expected %d, received %d.", actionId, recvdActionId);
                                    throw new ZebraCardException(errorCode, errorText);
                                }
                                actionId = recvdActionId;
                            } else {
                                throw new ZebraCardException(errorCode, "Invalid ActionID");
                            }
                        }
                    }
                }
            }
            //look for the presence of mag user data or getBarcode it depends on the type
            for (int trackNum = 1; trackNum < 4; trackNum++) {
                // xPath is rebuilt at the start of each pass, so the track suffix added in one
                // pass does not carry over into the next.
                int index = trackNum;
                if (getBarcode) {
                    xPath = "//data/barcode";
                } else if (!getBarcode) {
                    xPath = "//data/mag/track";
                }

                //filter out the ones you didn't ask for
                if (xPath.indexOf("mag") != -1) {
                    // Each pass checks its own track bit. Example: a dataSource of Track1|Track3
                    // queries //data/mag/track1 and //data/mag/track3 and leaves key 2 absent. A
                    // pass whose bit is clear empties xPath and queries nothing.
                    if (index == 1 && ((DataSource.Track1.getValue() & dataSource) == DataSource.Track1.getValue()))
                        xPath = xPath.concat("1");
                    else if (index == 2 && ((DataSource.Track2.getValue() & dataSource) == DataSource.Track2.getValue()))
                        xPath = xPath.concat("2");
                    else if (index == 3 && ((DataSource.Track3.getValue() & dataSource) == DataSource.Track3.getValue()))
                        xPath = xPath.concat("3");
                    else
                        xPath = "";

                    if (!xPath.isEmpty()) {
                        List<?> trackData = xmlDocument.selectNodes(xPath); //found at least one user data
                        // A track is stored only when exactly one matching node exists. No match,
                        // or duplicate matches, leave that track out.
                        if (!trackData.isEmpty() && trackData.size() == 1) {
                            Node trackNode = (Node) trackData.get(0);
                            data.put(trackNum, trackNode.getText());
                        }
                    }
                } else if (xPath.indexOf("barcode") != -1) {
                    List<?> barcodeNodes = xmlDocument.selectNodes(xPath);
                    if (!barcodeNodes.isEmpty()) {
                        Element el = ((Element) barcodeNodes.get(0));
                        // The barcode text always comes from the first barcode node.
                        data.put(1, el.getText());

                        for (Object barcodeAttrib : barcodeNodes) {
                            Element barcodeEl = (Element) barcodeAttrib;
                            for (Iterator<?> i = barcodeEl.attributeIterator(); i.hasNext(); ) {
                                Attribute barcodeAttribute = (Attribute) i.next();
                                String fieldName = barcodeAttribute.getName();
                                if (fieldName.equalsIgnoreCase("type")) {
                                    String typeText = barcodeAttribute.getText();
                                    int barcodeType;

                                    // A type with a "0x" prefix is read as hexadecimal and
                                    // anything else as decimal. Example: "0x0A" and "10" both give
                                    // 10 before being mapped to a name by getBarcodeType.
                                    if (barcodeAttribute.getText().startsWith("0x")) {
                                        String hexStr = typeText.substring(2, barcodeAttribute.getText().length());
                                        barcodeType = Integer.parseInt(hexStr, 16);
                                    } else {
                                        barcodeType = Integer.parseInt(typeText, 10);
                                    }
                                    // Every barcode node is scanned for a type attribute, so when
                                    // several carry one, the last node's type is what ends up
                                    // under key 0.
                                    data.put(0, CommandHelperUtil.getBarcodeType(barcodeType));
                                }
                            }
                        }
                    }
                    // Barcode data does not depend on the track number, so the loop ends after its
                    // first pass.
                    break;
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return data;
    }

    /**
     * Parses the job list node
     *
     * @param xml     - the XML
     * @param jobList - list of job status
     * @throws IOException
     */
    public static void parseJobList(String xml, List<JobStatus> jobList) throws IOException {
        Document xmlDocument = null;

        try {
            xmlDocument = parseXml(xml);
            // Jobs from every get_job_list element are appended to the caller's list, which is not
            // cleared first, so repeated calls accumulate entries.
            List<?> jobListNode = xmlDocument.selectNodes("//get_job_list");

            if (!jobListNode.isEmpty()) {
                for (Object job : jobListNode) {
                    Element el = ((Element) job);
                    for (Iterator<?> jobIt = el.elementIterator(); jobIt.hasNext(); ) {
                        Element elem = (Element) jobIt.next();
                        String elemName = elem.getName();
                        // Only children named job become JobStatus entries. Other children of
                        // get_job_list are skipped.
                        if (elemName.equalsIgnoreCase("job")) {
                            JobStatus jobStatus = new JobStatus();
                            for (Iterator<?> jobElementIt = elem.elementIterator(); jobElementIt.hasNext(); ) {
                                Element jobElem = (Element) jobElementIt.next();
                                String fieldName = jobElem.getName();

                                // action_id must be a decimal integer, otherwise
                                // NumberFormatException escapes. A job without one keeps
                                // JobStatus's default jobId.
                                if (fieldName.equalsIgnoreCase("action_id"))
                                    jobStatus.jobId = Integer.parseInt(jobElem.getText());
                                else if (fieldName.equalsIgnoreCase("uuid")) {
                                    //do nothing for now
                                } else if (fieldName.equalsIgnoreCase("print_state")) {
                                    jobStatus.printStatus = jobElem.getText();
                                }
                            }
                            // Each job is added after all of its fields are read, so list order
                            // matches document order.
                            jobList.add(jobStatus);
                        }
                    }
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Parses the node attributes and updates the Setting with any found attributes
     *
     * @param node - the xml node
     * @param setting - {@link Setting}
     */
    private static void parseJobSettingsNodeAttributes(Node node, Setting setting) {
        // Check if the root node has any attributes
        Element rootElement = (Element) node;
        // Same as parseConfigXmlNodeAttributes, except that min and max are not recognized, so job
        // settings never get a range built from bounds.
        int attributeCount = rootElement.attributeCount();
        if (attributeCount > 0) { // If there is at least one attribute
            for (int i = 0; i < attributeCount; i++) {
                Attribute attribute = rootElement.attribute(i);
                String nodeName = attribute.getName();
                if (nodeName.equalsIgnoreCase("access")) {
                    setting.setAccess(attribute.getText());
                } else if (nodeName.equalsIgnoreCase("type")) {
                    setting.setType(attribute.getText());
                } else if (nodeName.equalsIgnoreCase("range")) {
                    setting.setRange(attribute.getText());
                } else if (nodeName.equalsIgnoreCase("archive")) {
                    setting.setArchive("true".equals(attribute.getText()));
                }
            }
        }
    }

    /**
     * Parses the memory XML document
     *
     * @param xml    - XML containing the memory information
     * @param memBay - container to hold the free flash and RAM
     * @throws IOException
     */
    public static void parseMemory(String xml, MemoryInfo memBay) throws IOException {
        Document xmlDocument;

        try {
            xmlDocument = parseXml(xml);

            // Every bytes_free under get_free_flash overwrites memBay.flash, so the last one wins.
            // If none is present, the field keeps its previous value.
            List<?> flashList = xmlDocument.selectNodes("//get_free_flash/bytes_free");
            if (!flashList.isEmpty()) {
                for (Object flash : flashList) {
                    Element flashBy = ((Element) flash);
                    // Integer.parseInt caps the value at 2147483647. A larger byte count, or
                    // decimal text, throws NumberFormatException.
                    memBay.flash = Integer.parseInt(flashBy.getText());
                }
            }

            // RAM follows the same rule as flash: the last match wins, and the field is left alone
            // when absent.
            List<?> ramList = xmlDocument.selectNodes("//get_free_ram/bytes_free");
            if (!ramList.isEmpty()) {
                for (Object ram : ramList) {
                    Element ramBy = ((Element) ram);
                    memBay.ram = Integer.parseInt(ramBy.getText());
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Parses the nonce from the XML document
     *
     * @param xml - XML containing the nonce
     * @return - the parsed Nonce
     * @throws IOException
     */
    public static String parseNonce(String xml) throws IOException {
        Document xmlDocument;
        // An empty string is returned when the document has no nonce element.
        String nonce = "";
        try {
            xmlDocument = parseXml(xml);
            List<?> nonceList = xmlDocument.selectNodes("//nonce");
            if (!nonceList.isEmpty()) {
                for (Object nonceObj : nonceList) {
                    Element nonceBy = ((Element) nonceObj);
                    // Only the first nonce is used. replace removes every occurrence of "0x", not
                    // only a leading one, so "0x1a2b" becomes "1a2b".
                    nonce = nonceBy.getText().replace("0x", ""); //get rid of the 0x at the beginning of the nonce
                    break;
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return nonce;
    }

    /**
     * Parses the OCP display XML document
     *
     * @param xml        - XML containing the OCP display information
     * @param ocpDisplay - container to hold the OCP display information
     * @throws IOException
     */
    public static void parseOCPDisplay(String xml, OCPDisplayInfo ocpDisplay) throws IOException {

        Document xmlDocument;

        try {
            // XML 1.0 does not allow the U+0010 control character, so each one is swapped for "*"
            // first; otherwise the parser would reject the reply.
            String input = xml.replaceAll("\u0010", "*");
            xmlDocument = parseXml(input);
            // Lines from every displayed_message element go into the same ocpDisplay.line map, so
            // a later line with the same number replaces an earlier one.
            List<?> ocpNodes = xmlDocument.selectNodes("//displayed_message");

            if (!ocpNodes.isEmpty()) {
                for (Object ocpObj : ocpNodes) {
                    Element ocpEl = (Element) ocpObj;

                    for (Iterator<?> ocpDisplay_it = ocpEl.elementIterator(); ocpDisplay_it.hasNext(); ) {
                        Element elem = (Element) ocpDisplay_it.next();

                        //drill down to "text" elements
                        if (elem.getName().equalsIgnoreCase("text")) {
                            // Only children named text are read, and the message keeps its
                            // untrimmed text.
                            OCPLine ocpLine = new OCPLine();
                            ocpLine.message = elem.getText(); //get the text of this line

                            // -1 marks "no line attribute". Such a text element is dropped instead
                            // of being stored, unlike buildOcpDisplayMap, which files it under key
                            // 1.
                            int lineValue = -1;
                            //now get the text attributes
                            for (Iterator<?> it = elem.attributeIterator(); it.hasNext(); ) {
                                Attribute attrib = (Attribute) it.next();
                                String attribName = attrib.getName();

                                if (attribName.equalsIgnoreCase("line")) {
                                    // The line number is stored as given, without the +1 offset
                                    // that buildOcpDisplayMap applies.
                                    lineValue = Integer.parseInt(attrib.getText());
                                } else if (attribName.equalsIgnoreCase("reverse")) {
                                    // Each style flag is true only for "yes", in any case. A flag
                                    // whose attribute is missing keeps OCPLine's default.
                                    if (attrib.getText().equalsIgnoreCase("yes"))
                                        ocpLine.reverse = true;
                                    else
                                        ocpLine.reverse = false;
                                } else if (attribName.equalsIgnoreCase("underline")) {
                                    if (attrib.getText().equalsIgnoreCase("yes"))
                                        ocpLine.underline = true;
                                    else
                                        ocpLine.underline = false;
                                } else if (attribName.equalsIgnoreCase("double")) {
                                    if (attrib.getText().equalsIgnoreCase("yes"))
                                        ocpLine.doubleSize = true;
                                    else
                                        ocpLine.doubleSize = false;
                                } else if (attribName.equalsIgnoreCase("toggle")) {
                                    if (attrib.getText().equalsIgnoreCase("yes"))
                                        ocpLine.toggle = true;
                                    else
                                        ocpLine.toggle = false;
                                }
                            }

                            //save this display line
                            if (lineValue != -1)
                                ocpDisplay.line.put(lineValue, ocpLine);
                        }
                    }
                }
            }
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Parses the node attributes, updates the OCPLine with any found attributes and returns the line number
     *
     * @param node - the xml node
     * @param ocpLine - {@link OCPLine}
     */
    private static int parseOcpXmlNodeAttributes(Node node, OCPLine ocpLine) {
        // Check if the root node has any attributes
        Element rootElement = (Element) node;
        // Returns 0 when there is no line attribute, and callers add 1 to the result. Style flags
        // are written only for attributes that are present.
        int attributeCount = rootElement.attributeCount();
        int line = 0;
        if (attributeCount > 0) { // If there is at least one attribute
            for (int i = 0; i < attributeCount; i++) {
                Attribute attribute = rootElement.attribute(i);
                String nodeName = attribute.getName();

                if (nodeName.equalsIgnoreCase("line")) {
                    // A non-integer line attribute throws NumberFormatException out of the tree
                    // walk.
                    line = Integer.parseInt(attribute.getText());
                } else if (nodeName.equalsIgnoreCase("reverse")) {
                    ocpLine.reverse = (attribute.getText().equalsIgnoreCase("yes"));
                } else if (nodeName.equalsIgnoreCase("underline")) {
                    ocpLine.underline = (attribute.getText().equalsIgnoreCase("yes"));
                } else if (nodeName.equalsIgnoreCase("double")) {
                    ocpLine.doubleSize = (attribute.getText().equalsIgnoreCase("yes"));
                } else if (nodeName.equalsIgnoreCase("toggle")) {
                    ocpLine.toggle = (attribute.getText().equalsIgnoreCase("yes"));
                }
            }
        }
        return line;
    }

    /**
     * Walks a settings LUT XML node tree and fills the settings LUT map
     *
     * @param root - Root node
     */
    private static void settingsLutTreeWalk(Element root) {
        // Unlike the other walks, every element becomes an entry, containers included. Text is
        // ignored, and only attributes are recorded.
        int nodeCount = root.nodeCount();
        for (int i = 0; i < nodeCount; i++) {
            Node node = root.node(i);
            if (node instanceof Element) {
                String fullXPath = node.getUniquePath();

                // Attributes go through parseConfigXmlNodeAttributes, so a LUT element with
                // min="1" max="5" stores the range "1-5". configurationTreeWalk later copies it
                // into a setting that has no range of its own.
                Setting setting = new Setting();
                parseConfigXmlNodeAttributes(node, setting);
                // The key is built the same way as in configurationTreeWalk, so a LUT element at
                // "/lut/printer/name" under root "lut" matches the settings key "printer.name".
                String key = fullXPath.substring((parentElement.length() + 2), fullXPath.length()).replace("/", ".");
                settingsLut.put(key, setting);
                settingsLutTreeWalk((Element) node);
            }
        }
    }

    /**
     * Walks an XML node tree and put's all of the node key and values into the given xmlMap
     *
     * @param root - root node
     * @param xmlMap - map to hold the values from the XML node tree
     */
    public static void xmlTreeWalk(Element root, Map<String, String> xmlMap) {
        // The keys depend on the static parentElement. A direct call relies on it already holding
        // this tree's root name, which the build methods set before walking.
        int nodeCount = root.nodeCount();
        for (int i = 0; i < nodeCount; i++) {
            Node node = root.node(i);
            if (node instanceof Element) {
                String fullXPath = node.getUniquePath();
                String key = fullXPath.substring((parentElement.length() + 2), fullXPath.length()).replace("/", ".");
                String content = node.getText().trim();
                // Kept elements have non-blank own text, or are empty and map to "". Pure
                // containers are skipped, but they are still walked into.
                if (!content.isEmpty() || !node.hasContent()) {
                    xmlMap.put(key, content);
                }
                xmlTreeWalk((Element) node, xmlMap);
            }
        }
    }

    /**
     * Check if given element exists in an XML document
     *
     * @param xml - XML to check
     * @param elementName - name of element to to check
     * @return true if element exists, false otherwise
     * @throws IOException
     */
    public boolean containsElement(String xml, String elementName) throws IOException {
        // This is an instance method, unlike the rest of the class. elementName is placed after
        // "//" in an XPath expression, so a name that is not valid XPath throws inside
        // selectSingleNode, and the broad catch turns that into an IOException as well.
        try {
            return parseXml(xml).selectSingleNode("//" + elementName) != null;
        } catch (Exception e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
    }
}

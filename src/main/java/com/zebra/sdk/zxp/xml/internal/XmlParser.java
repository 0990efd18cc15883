package com.zebra.sdk.zxp.xml.internal;

import com.zebra.sdk.settings.Setting;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * The Class XmlParser. A utilities class for parsing settings XML via
 * dom4j. Each static parse method returns a LinkedHashMap&lt;String, Setting&gt;
 * map that is easily queried as map.get(key) for a Setting which can then
 * be used to access setting value, range/access/archive/type
 */
public class XmlParser {

    /**
     * Shared static state. The tree walks read parentElement, so it has to hold the current root
     * name before a walk starts.
     */
    static String parentElement = "";
    /**
     * buildSettingsLutMap installs a fresh map on each call, so maps returned earlier are not
     * changed by later parses.
     */
    static Map<String, Setting> settingsLut = new LinkedHashMap<String, Setting>();

    /**
     * Builds a map LinkedHashMap&lt;String,Setting&gt; for the job control
     * settings derived from the JobControl.XML file.
     * 
     * @param jobControlXml
     *            The xml to tree walk in order to build the map.
     * 
     * @return The populated map.
     * @throws IOException on any exception from the dom4j parser error object
     */
    public static Map<String, Setting> buildJobControlSettingsMap(String jobControlXml) throws IOException {
        Map<String, Setting> jobControlSettings = new LinkedHashMap<String, Setting>();
        try {
            org.dom4j.Document document = parseText(jobControlXml);
            Element root = document.getRootElement();

            // Must be set before the walk, because path stripping uses its length.
            parentElement = root.getName();

            jobSettingsTreeWalk(root, jobControlSettings);
        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return jobControlSettings;
    }

    /**
     * Parses the XML and builds a LinkedHashMap&lt;String,Setting&gt; of its settings.
     * 
     * @param xmlText - The XML as read from the config
     * 
     * @return LinkedHashMap&lt;String,Setting&gt; keyed by the dotted element path
     * 
     * @throws IOException on any exception from the dom4j parser error object
     */
    public static Map<String, Setting> buildSettingsLutMap(String xmlText) throws IOException {
        settingsLut = new LinkedHashMap<String, Setting>();
        try {
            org.dom4j.Document document = parseText(xmlText);
            org.dom4j.Element root = document.getRootElement();

            parentElement = root.getName();

            settingsLutTreeWalk(root);

        } catch (DocumentException e) {
            throw new IOException(e.getLocalizedMessage(), e);
        }
        return settingsLut;
    }

    /**
     * Parses XML text with external entities and external DTDs disabled.
     * 
     * @param text - The XML text to parse
     * @return The parsed document.
     * @throws DocumentException if the text cannot be parsed
     */
    private static org.dom4j.Document parseText(String text) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            // If the parser rejects any of these features, the parse aborts with a
            // DocumentException instead of going on without them.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e.getLocalizedMessage(), e);
        }
        return reader.read(new StringReader(text));
    }

    /**
     * Performs the parsing on dom4j objects
     * 
     * @param e - The XML element to parse and insert into the map.
     * @param jobControlSettings - The map to be populated with the XML key,value settings/attributes.
     */
    @SuppressWarnings("unchecked")
    private static void jobSettingsTreeWalk(Element e, Map<String, Setting> jobControlSettings) {
        for (int i = 0, size = e.nodeCount(); i < size; i++) {
            org.dom4j.Node node = e.node(i);
            if (node instanceof org.dom4j.Element) {
                // Strip the root element from the unique path and turn
                // e.g. /ROOT/A/B into A.B
                String uniqueNodeName = node.getUniquePath();
                // For root "ROOT" (length 4), "/ROOT/A/B" is cut from index 6 to give "A/B", which
                // becomes "A.B". Repeated sibling names carry an index in the path, so their keys
                // stay distinct.
                String nodePath = uniqueNodeName.substring(parentElement.length() + 2, uniqueNodeName.length());
                String settingName = nodePath.replace("/", ".");

                String settingValue = node.getText().trim();
                // Keeps elements with non-blank direct text and empty elements such as <A/>, whose
                // value is "". Containers that hold only children are skipped, and so is
                // whitespace-only text like <A> </A>.
                if (!settingValue.isEmpty() || node.hasContent() == false) {
                    Setting setting = new Setting();

                    setting.setValue(settingValue);
                    parseJobSettingsNodeAttributes(node, setting);

                    // A duplicate key overwrites the earlier Setting but keeps its first position
                    // in iteration order.
                    jobControlSettings.put(settingName, setting);
                }

                // Recurses into every element, whether or not it was stored.
                jobSettingsTreeWalk((Element) node, jobControlSettings);
            }
        }
    }

    /**
     * Parse out the config.xml attributes from the element node
     * 
     * @param node - Current XML node to parse
     * @param setting  - The field constructed by the caller to be updated with parsed attributes.
     */
    @SuppressWarnings("unchecked")
    private static void parseConfigXmlNodeAttributes(Node node, Setting setting) {
        Element elementNode = (org.dom4j.Element) node;

        String minVal = null;
        String maxVal = null;

        int attrbCount = elementNode.attributeCount();
        if (attrbCount > 0) {
            String name, value;

            for (int h = 0; h < attrbCount; ++h) {
                org.dom4j.Attribute attr = elementNode.attribute(h);

                name = attr.getName();

                // Attribute names match case-insensitively.
                if (name.equalsIgnoreCase("min")) {
                    minVal = attr.getText();
                } else if (name.equalsIgnoreCase("max")) {
                    maxVal = attr.getText();
                } else if (name.equalsIgnoreCase("access")) {
                    setting.setAccess(attr.getText());
                } else if (name.equalsIgnoreCase("type")) {
                    setting.setType(attr.getText());
                } else if (name.equalsIgnoreCase("range")) {
                    setting.setRange(attr.getText());
                } else if (name.equalsIgnoreCase("archive")) {
                    value = attr.getText();
                    // Only the exact lowercase value "true" sets archive.
                    setting.setArchive("true".equals(value));
                }
            }

            // With both min="0" and max="10" the range becomes "0-10", replacing any range
            // attribute whatever the order. If only one of them is present, it is ignored.
            if (minVal != null && maxVal != null) {
                value = String.format("%s-%s", minVal, maxVal);
                setting.setRange(value);
            }
        }
    }

    /**
     * Parse out the jobcontrol.xml attributes from the element node
     * 
     * @param node - Current XML node to parse
     * @param setting  - The field constructed by the caller to be updated with parsed attributes.
     */
    @SuppressWarnings("unchecked")
    private static void parseJobSettingsNodeAttributes(Node node, Setting setting) {
        Element elementNode = (org.dom4j.Element) node;

        int elemCount = elementNode.attributeCount();
        if (elemCount > 0) {
            String name;

            for (int h = 0; h < elemCount; ++h) {
                org.dom4j.Attribute attr = elementNode.attribute(h);

                name = attr.getName();

                if (name.equalsIgnoreCase("access")) {
                    setting.setAccess(attr.getText());
                } else if (name.equalsIgnoreCase("type")) {
                    setting.setType(attr.getText());
                } else if (name.equalsIgnoreCase("range")) {
                    setting.setRange(attr.getText());
                } else if (name.equalsIgnoreCase("archive")) {
                    setting.setArchive("true".equals(attr.getText()));
                }
            }
        }
    }

    /**
     * Performs the parsing on dom4j objects
     * 
     * @param e - The XML Element to parse and insert into the map.
     */
    @SuppressWarnings("unchecked")
    private static void settingsLutTreeWalk(Element e) {
        for (int i = 0, size = e.nodeCount(); i < size; i++) {
            org.dom4j.Node node = e.node(i);
            if (node instanceof org.dom4j.Element) {

                // Strip the root element from the unique path and turn
                // e.g. /ROOT/A/B into A.B
                String uniqueNodeName = node.getUniquePath();

                Setting setting = new Setting();
                // Attributes are parsed before the keep check, so the Setting built for a skipped
                // element is discarded. Element text is never stored as the value here.
                parseConfigXmlNodeAttributes(node, setting);

                String nodePath = uniqueNodeName.substring(parentElement.length() + 2, uniqueNodeName.length());
                String fieldKey = nodePath.replace("/", ".");

                String nodeVal = node.getText().trim();
                if (nodeVal.isEmpty() == false || node.hasContent() == false) {
                    settingsLut.put(fieldKey, setting);
                }

                settingsLutTreeWalk((Element) node);
            }
        }
    }
}

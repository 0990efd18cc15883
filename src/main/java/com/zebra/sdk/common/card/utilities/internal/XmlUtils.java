package com.zebra.sdk.common.card.utilities.internal;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * XML Utilities
 *
 */
public class XmlUtils {

    /**
     * Format the xml string as pretty printed UTF-8 including the declaration.
     *
     * @param xmlStr The XML string 
     * @return the formatted xml.
     * @throws org.dom4j.DocumentException
     * @throws java.io.IOException
     */
    public String format(String xmlStr) throws DocumentException, IOException {
        return format(xmlStr, "UTF-8", true, true);
    }

    /**
     * Format the xml string as pretty printed including the declaration.
     *
     * @param xmlStr The XML string 
     * @param encoding - to use, such as UTF-8.
     * @return the formatted xml.
     * @throws org.dom4j.DocumentException
     * @throws java.io.IOException
     */
    public String format(String xmlStr, String encoding) throws DocumentException, IOException {
        return format(xmlStr, encoding, true, true);
    }

    /**
     * Format the xml string as pretty printed.
     *
     * @param xmlStr The XML string 
     * @param encoding - to use, such as UTF-8.
     * @param includeDeclaration - specifies whether to include the declaration in the output
     * @return the formatted xml.
     * @throws org.dom4j.DocumentException
     * @throws java.io.IOException
     */
    public String format(String xmlStr, String encoding, boolean includeDeclaration) throws DocumentException, IOException {
        return format(xmlStr, encoding, includeDeclaration, true);
    }

    /**
     * Format the xml string
     *
     * @param xmlStr The XML string 
     * @param encoding - to use, such as UTF-8.
     * @param includeDeclaration - specifies whether to include the declaration in the output
     * @param prettyPrint - specifies pretty print vs regular format. 
     * @return the formatted xml.
     * @throws org.dom4j.DocumentException
     * @throws java.io.IOException
     */
    public String format(String xmlStr, String encoding, boolean includeDeclaration, boolean prettyPrint) throws DocumentException, IOException {
        // Each call builds its own reader and the class holds no fields, so one instance can serve
        // many calls.
        SAXReader reader = new SAXReader();
        // Must run before read so that entities in the input never load external content.
        disableExternalEntities(reader);
        Document document= reader.read(new StringReader(xmlStr));
        StringWriter stringWriter= new StringWriter();
        // Plain OutputFormat, with newlines explicitly turned off, keeps non-pretty output on one
        // line.
        OutputFormat format =  (prettyPrint) ? OutputFormat.createPrettyPrint() : new OutputFormat();
        if (!prettyPrint) {
            format.setNewlines(false);
        }
        
        // Don't trim any of the xml text. If the xml nodes have only whitespace on them, for example
        // a carriage return, this flag will keep it as part of the node.
        format.setTrimText(false);
        if (includeDeclaration) {

            // Only has effect for pretty print format. If set to true and a line separator was found in the
            // XML text, Dom4j will attempt to guess the proper line separator for the platform on which Dom4j is
            // running and add an additional line separator after the declaration
            if(prettyPrint) {
               format.setNewLineAfterDeclaration(false);
            }
   
            // Flag to explicitly enable including the xml declaration in the resulting xml.
            // KEEP in mind, if this is set to true, then prettyPrint format will automatically
            // add in a line separator when formating the xml, since this is true when creating prettyPrint.
            format.setSuppressDeclaration(false);

        } else { // Excluding the declaration
  
            // Exclude the xml declaration in the formated xml.
            format.setSuppressDeclaration(true);
        }
        format.setEncoding(encoding);
        XMLWriter xmlWriter = new XMLWriter(stringWriter, format);
        xmlWriter.write(document);
        return stringWriter.toString(); 
     }

    /**
     * Format the xml string
     *
     * @param xmlStr - The XML string
     * @param includeDeclaration - specifies whether to include the declaration in the output
     * @param prettyPrint - specifies pretty print vs regular format.
     * @return the formatted XML
     * @throws org.dom4j.DocumentException
     * @throws java.io.IOException
     */
    public String format(String xmlStr, boolean includeDeclaration, boolean prettyPrint) throws DocumentException, IOException {
        return format(xmlStr, "UTF-8", includeDeclaration, prettyPrint);
    }

    /**
     * Parse the input string to determine if it is valid xml.
     *
     * @param xmlStr The XML string
     * @return true if it is a valid XML string.
     */
    public boolean isValidXml(String xmlStr) {

        boolean isValid = false;
        // Any exception, including a parse error or an encoding failure, is reported as invalid
        // instead of being thrown.
        try {
            SAXReader reader = new SAXReader();
            disableExternalEntities(reader);
            // DTD validation is off, so only well-formedness is checked.
            reader.setValidation(false);
            // The characters are read directly, so no byte encoding is involved.
            reader.read(new StringReader(xmlStr));
            isValid = true;
        } catch (Exception ex) {
            isValid = false;
        }
        return isValid;
    }

    /** Keeps the reader from resolving external entities and external DTDs. */
    private static void disableExternalEntities(SAXReader reader) {
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // The parser does not support these features; parse with its defaults.
        }
    }
}

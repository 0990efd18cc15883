package com.zebra.sdk.common.card.template.internal;

import android.os.Environment;

import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.job.template.internal.Template;
import com.zebra.sdk.common.card.job.template.internal.TemplateObject;
import com.zebra.sdk.common.card.job.template.internal.TemplatePrintData;
import com.zebra.sdk.common.card.job.template.internal.TemplatePrintType;
import com.zebra.sdk.common.card.job.template.internal.TemplateSide;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.common.card.utilities.internal.XmlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.tree.DefaultText;
import org.simpleframework.xml.core.Persister;

/**
 * Utility class for template handling. By default, the template directories refer to an absolute directory on the
 * root of the SD Card (or storage device). If this isn't desirable, developers can call the hidden methods
 * ('setTemplateFileDirectory' and/or 'setTemplateImageDirectory') to override the local absolute path.
 */
public class TemplateHelperUtil
{
    private static final String TEMPLATE_WORKING_DIRECTORY =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ZebraTechnologies";
    protected static final String TEMPLATE_PREFS_NODE_NAME = "templates";
    protected static final String TEMPLATE_FIELD_ATTRIBUTE_NAME = "field";
    protected static List<String> TEMPLATE_ENCODING_TYPES = Arrays.asList("UTF-8", "UTF-16", "ISO-8859-1");
    private String TEMPLATE_FILE_DIRECTORY;
    private String TEMPLATE_IMAGE_DIRECTORY;

    private static final int FILE_READ_CHUNK_SIZE = 128;


    /**
     * Default constructor
     */
    public TemplateHelperUtil()
    {
        TEMPLATE_FILE_DIRECTORY = TEMPLATE_WORKING_DIRECTORY + File.separator + "TemplateData" + File.separator + "TemplateFiles";
        TEMPLATE_IMAGE_DIRECTORY = TEMPLATE_WORKING_DIRECTORY + File.separator + "TemplateData" + File.separator + "ImageFiles";
    }


    /**
     * Add the lists of template objects to the local variables
     *
     * @param data       reference to the local print data variable
     * @param printTypes the list of template objects
     *
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    @SuppressWarnings("unchecked")
    public <T> void addObjectsToLists(TemplatePrintData data, List<TemplatePrintType> printTypes) throws IllegalArgumentException, IllegalAccessException
    {
        TemplateObject templateObject;

        if (printTypes != null && printTypes.size() > 0)
        {
            for (TemplatePrintType printType : printTypes)
            {
                PrintType type = getTemplateObjectPrintType(printType);

                List<T> templateObjects;
                for (Field field : printType.getClass().getFields())
                {
                    if (field.getType().equals(List.class))
                    {
                        templateObjects = (List<T>)field.get(printType);
                        if (templateObjects != null && templateObjects.size() > 0)
                        {
                            for (T thisObject : templateObjects)
                            {
                                templateObject = (TemplateObject)thisObject;
                                templateObject.setPrintType(type);
                                if (templateObject.getOrderId() > 0)
                                {
                                    data.orderedData.put(templateObject.getOrderId(), (T)templateObject);
                                }
                                else
                                {
                                    data.unorderedData.put((data.unorderedData.size() + 1), (T)templateObject);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (data.orderedData.size() > 0)
        {
            TreeMap sortTemp = new TreeMap(data.orderedData);

            data.orderedData.clear();
            data.orderedData.putAll(sortTemp);
        }
    }


    /**
     * Add .xml to the specified name for use in retrieving template files
     *
     * @param templateName template name
     *
     * @return the 'template name' with the .xml extension (if needed)
     */
    public String addTemplateXmlExtension(String templateName)
    {
        if ((!StringUtils.isNullOrEmpty(templateName)) && (FileUtils.getExtension(templateName).isEmpty()))
        {
            templateName = templateName + ".xml";
        }

        return templateName;
    }


    /**
     * Convert the specified "template data" into a HashMap of key:value pairs
     *
     * @param xmlDataDoc document string containing all fields to merge with the template data
     *
     * @return a Map containing the field keys and values to merge
     *
     * @throws ZebraCardException
     */
    public Map<String, String> convertXmlDataDocToMap(String xmlDataDoc) throws ZebraCardException
    {
        Document doc;
        Map<String, String> map = new HashMap<String, String>();

        try
        {
            doc = DocumentHelper.parseText(xmlDataDoc);
            xmlDataDocTreeWalk(doc.getRootElement(), map);
        }
        catch (DocumentException e)
        {
            throw new ZebraCardException(e.getLocalizedMessage(), e);
        }

        return map;
    }


    /**
     * Use SimpleXML to deserialize the specified "template data" into a Template object for use in the library to
     * handle the data
     *
     * @param templateData template data
     *
     * @return the Template instance that was de-serialized
     *
     * @throws ZebraCardException
     */
    public Template deserializeTemplate(String templateData) throws ZebraCardException
    {
        try
        {
            return new Persister().read(Template.class, templateData);
        }
        catch (Exception e)
        {
            throw new ZebraCardException(e.getLocalizedMessage(), e);
        }
    }


    /**
     * Retrieve the file extension from the specified filename
     *
     * @param filename filename
     *
     * @return file extension
     */
    public String getExtension(String filename)
    {
        String ext = "";
        int i = filename.lastIndexOf('.');

        if (i > 0 && i < filename.length() - 1)
        {
            ext = filename.substring(i + 1).toLowerCase();
        }

        return ext;
    }


    /**
     * Retrieve the template data by name
     *
     * @param name name of an existing template file
     *
     * @return "template" data for the 'template name' specified
     *
     * @throws IOException
     */
    public String getTemplateData(String name)
            throws IOException
    {
        File templateFile;
        BufferedInputStream reader = null;
        String data = "";
        boolean validCfEncodingFound = false;

        try
        {
            validateTemplateName(name);
            String fileName = addTemplateXmlExtension(name);
            File folder = getTemplateDirectory();
            templateFile = new File(folder, fileName);
            checkFileInDirectory(folder, templateFile, name);

            if (!templateFile.exists())
            {
                throw new FileNotFoundException("Template [" + name + "] not found.");
            }

            for (String encoding : TEMPLATE_ENCODING_TYPES)
            {
                CharsetDecoder decoder = Charset.forName(encoding).newDecoder();
                decoder.reset();

                reader = new BufferedInputStream(new FileInputStream(templateFile));
                byte[] chunk = new byte[FILE_READ_CHUNK_SIZE];

                while (reader.read(chunk) != -1 && !validCfEncodingFound)
                {
                    try
                    {
                        // was it the whole file?
                        byte[] wholeFile = new byte[(int)templateFile.length()];
                        int firstCount = Math.min(FILE_READ_CHUNK_SIZE, wholeFile.length);
                        System.arraycopy(chunk, 0, wholeFile, 0, firstCount);
                        if ((reader.read(wholeFile, firstCount, wholeFile.length - firstCount) + firstCount) == templateFile.length())
                        {
                            // is it valid data?
                            decoder.decode(ByteBuffer.wrap(wholeFile));
                            data = new String(wholeFile, decoder.charset());
                            validCfEncodingFound = true;
                        }
                    }
                    catch (CharacterCodingException e)
                    {
                        break;
                    }
                }

                reader.close();

                if (validCfEncodingFound)
                {
                    break;
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(reader);
        }

        return data;
    }


    /**
     * Retrieve the base template directory where the template files are located
     *
     * @return instance to the base template directory File instance with its path created
     *
     * @throws IOException
     */
    public File getTemplateDirectory()
            throws IOException
    {
        File directory;

        directory = new File(TEMPLATE_FILE_DIRECTORY);
        try
        {
            if (!directory.exists())
            {
                if (!directory.mkdirs())
                {
                    throw new IOException("Error creating directory '" + TEMPLATE_FILE_DIRECTORY + "'.");
                }
            }
        }
        catch (SecurityException e)
        {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return directory;
    }


    /**
     * Collect the data in every 'field' attribute found in the specified Document Object Model
     *
     * @param node    root XML node to perform the iteration from
     * @param fieldsList the original list of field names where they get appended to until the entire DOM is parsed
     */
    public void getTemplateFields(Element node, List<String> fieldsList)
    {
        int count = node.nodeCount();

        for (int i = 0; i < count; i++)
        {
            Node currentNode = node.node(i);

            if (currentNode instanceof Element)
            {
                Element element;

                if (!currentNode.getText().trim().isEmpty() || !currentNode.hasContent())
                {
                    element = (Element)currentNode;

                    if (element.attributeCount() > 0)
                    {
                        for (int j = 0; j < element.attributeCount(); j++)
                        {
                            Attribute attribute = element.attribute(j);
                            if (attribute.getName().equalsIgnoreCase(TEMPLATE_FIELD_ATTRIBUTE_NAME) && !attribute.getValue().isEmpty())
                            {
                                fieldsList.add(attribute.getValue());
                            }
                        }
                    }
                }

                getTemplateFields((Element)currentNode, fieldsList);
            }
        }
    }


    /**
     * Retrieve the template image data by name
     *
     * @param name name of an existing template image file
     *
     * @return the template image data
     *
     * @throws IOException
     */
    public byte[] getTemplateImageData(String name)
            throws IOException, IllegalArgumentException
    {
        File templateFile;
        byte[] data;
        FileInputStream reader = null;

        try
        {
            validateTemplateImageName(name);
            File folder = getTemplateImageDirectory();
            templateFile = new File(folder, name);
            checkFileInDirectory(folder, templateFile, name);

            if (!templateFile.exists())
            {
                throw new FileNotFoundException("Template image [" + name + "] not found.");
            }

            data = new byte[(int)templateFile.length()];
            reader = new FileInputStream(templateFile);
            reader.read(data);
        }
        finally
        {
            IOUtils.closeQuietly(reader);
        }

        return data;
    }


    /**
     * Ensure that the specified file is located within the specified directory
     *
     * @param folder base directory
     * @param file   file to check
     * @param name   name used to build the file
     *
     * @throws IOException
     * @throws IllegalArgumentException if the file lies outside of the directory
     */
    private static void checkFileInDirectory(File folder, File file, String name) throws IOException, IllegalArgumentException
    {
        String basePath = folder.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix))
        {
            throw new IllegalArgumentException("Invalid file name [" + name + "].");
        }
    }


    /**
     * Retrieve the base template image directory where the template images are located
     *
     * @return instance to the base template image directory File instance with its path created
     *
     * @throws IOException
     */
    public File getTemplateImageDirectory()
            throws IOException
    {
        File directory;

        directory = new File(TEMPLATE_IMAGE_DIRECTORY);
        try
        {
            if (!directory.exists())
            {
                if (!directory.mkdirs())
                {
                    throw new IOException("Error creating directory '" + TEMPLATE_IMAGE_DIRECTORY + "'.");
                }
            }
        }
        catch (SecurityException e)
        {
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return directory;
    }


    /**
     * Return the corresponding PRINT TYPE for the Template's print type
     *
     * @param TemplatePrintType print type from the template
     *
     * @return the PrintType that should be used
     */
    public PrintType getTemplateObjectPrintType(TemplatePrintType TemplatePrintType)
    {
        PrintType type = PrintType.Color;

        if (TemplatePrintType.type != null && !TemplatePrintType.type.isEmpty())
        {
            String type_string = TemplatePrintType.type;
            if (type_string.equalsIgnoreCase("color"))
            {
                type = PrintType.Color;
            }
            else if (type_string.equalsIgnoreCase("mono") || type_string.equalsIgnoreCase("monochrome"))
            {
                type = PrintType.MonoK;
            }
            else if (type_string.equalsIgnoreCase("overlay"))
            {
                type = PrintType.Overlay;
            }
            else if (type_string.equalsIgnoreCase("uv"))
            {
                type = PrintType.MonoUV;
            }
            else if (type_string.equalsIgnoreCase("helper"))
            {
                type = PrintType.Helper;
            }
            else if (type_string.equalsIgnoreCase("inhibit"))
            {
                type = PrintType.Inhibit;
            }
            else if (type_string.equalsIgnoreCase("silver") || type_string.equalsIgnoreCase("pearl"))
            {
                type = PrintType.SilverResin;
            }
        }

        return type;
    }


    /**
     * Merge the fields with the "template" data by replacing the text of all elements within the "template" data
     * whose 'field' attribute matches a key passed into this method.
     *
     * @param templateFilename the template file where data exists
     * @param dataDoc          collection containing all fields to merge with the template data
     *
     * @return a merged document representation of the template and the fields
     *
     * @throws ZebraCardException
     * @throws IllegalArgumentException
     * @throws IOException
     */
    public String mergeTemplateAndFields(String templateFilename, Map<String, String> dataDoc) throws ZebraCardException, IllegalArgumentException, IOException
    {
        String mergedData;

        try
        {
            validateTemplateName(templateFilename);
            Document doc = DocumentHelper.parseText(getTemplateData(templateFilename));
            Element root = doc.getRootElement();

            setTemplateFieldData(root, dataDoc);
            mergedData = root.hasContent() ? new XmlUtils().format(doc.asXML(), true, false) : "";
        }
        catch (DocumentException e)
        {
            throw new ZebraCardException(e.getLocalizedMessage());
        }

        return mergedData;
    }


    /**
     * Merge the 'fields collection' with the template data by replacing all fields found within the template data with
     * the
     * 'fields collection' data. All fields should be defined with the 'field' attribute, ex: 'field="Employee Name"'
     *
     * @param templateData the template data that should be used instead of a file
     * @param fieldsData   collection containing field data that will be merged into the 'field attributes' of 'templateData'
     *
     * @return a merged document representation of the template and the fields
     *
     * @throws ZebraCardException
     * @throws IllegalArgumentException
     * @throws IOException
     */
    public String mergeTemplateDataAndFields
    (
            String templateData,
            Map<String, String> fieldsData
    ) throws ZebraCardException, IllegalArgumentException, IOException
    {
        String mergedData;

        try
        {
            Document doc = DocumentHelper.parseText(templateData);
            Element root = doc.getRootElement();

            if (fieldsData != null && !fieldsData.isEmpty())
            {
                setTemplateFieldData(root, fieldsData);
            }
            mergedData = root.hasContent() ? new XmlUtils().format(doc.asXML(), true, false) : "";
        }
        catch (DocumentException e)
        {
            throw new ZebraCardException(e.getLocalizedMessage());
        }

        return mergedData;
    }


    /**
     * Merge the fields with the "template" data by replacing the text of all elements whose 'field' attribute
     * matches a key of the specified map with the associated value.
     *
     * @param node     root XML node to perform the iteration from
     * @param mergeMap data values to merge with "fields" found
     */
    public void setTemplateFieldData(Element node, Map<String, String> mergeMap)
    {
        int count = node.nodeCount();

        for (int i = 0; i < count; i++)
        {
            Node currentNode = node.node(i);

            if (currentNode instanceof Element)
            {
                Element element;

                if (!currentNode.getText().trim().isEmpty() || !currentNode.hasContent())
                {
                    element = (Element)currentNode;

                    if (element.attributeCount() > 0)
                    {
                        for (int j = 0; j < element.attributeCount(); j++)
                        {
                            Attribute attribute = element.attribute(j);
                            if (attribute.getName().equalsIgnoreCase(TEMPLATE_FIELD_ATTRIBUTE_NAME) && !attribute.getValue().isEmpty())
                            {
                                String replacementValue = attribute.getValue();
                                if (mergeMap.containsKey(replacementValue))
                                {
                                    element.setText(mergeMap.get(replacementValue));
                                }
                            }
                        }
                    }
                }

                setTemplateFieldData((Element)currentNode, mergeMap);
            }
        }
    }


    /**
     * Set the file directory to use where the template files are located
     *
     * @param directory template file directory
     *
     * @throws IOException
     */
    public void setTemplateFileDirectory(String directory) throws IOException
    {
        TEMPLATE_FILE_DIRECTORY = directory;
        getTemplateDirectory();
    }


    /**
     * Set the image directory to use where the template images are located
     *
     * @param directory template image directory
     *
     * @throws IOException
     */
    public void setTemplateImageDirectory(String directory) throws IOException
    {
        TEMPLATE_IMAGE_DIRECTORY = directory;
        getTemplateImageDirectory();
    }


    /**
     * Sort the objects based upon the "OrderId" value for each object
     *
     * @param side the "side" selected for printing
     *
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public TemplatePrintData sortPrintData(TemplateSide side)
            throws IllegalArgumentException, IllegalAccessException
    {
        TemplatePrintData printData = new TemplatePrintData();

        // now process the objects (sort as we go)...do this for all objects
        addObjectsToLists(printData, side.printTypes);

        return printData;
    }


    /**
     * Validate the Template data
     *
     * @param templateData template data containing the entire XML document
     */
    public void validateTemplateData(String templateData)
    {
        if (StringUtils.isNullOrEmpty(templateData))
        {
            throw new IllegalArgumentException("Invalid/empty template data.");
        }
    }


    /**
     * Validate the Template image file byte array data.
     *
     * @param imageData image data to validate
     *
     * @throws IllegalArgumentException
     */
    public void validateTemplateImageData(byte[] imageData) throws IllegalArgumentException
    {
        if (imageData == null || imageData.length <= 0)
        {
            throw new IllegalArgumentException("Invalid/empty image data.");
        }
    }


    /**
     * Validate the Template image file.
     *
     * @param imageName image name to validate
     *
     * @throws IllegalArgumentException
     */
    public void validateTemplateImageName(String imageName) throws IllegalArgumentException
    {
        if (StringUtils.isNullOrEmpty(imageName))
        {
            throw new IllegalArgumentException("Invalid/empty image name.");
        }
    }


    /**
     * Validate the Template file.
     *
     * @param templateFilename template filename
     *
     * @throws IllegalArgumentException
     */
    public void validateTemplateName(String templateFilename) throws IllegalArgumentException
    {
        if (StringUtils.isNullOrEmpty(templateFilename))
        {
            throw new IllegalArgumentException("Invalid/empty template name.");
        }
    }


    /**
     * Walk the Document tree and populate a Map with key and value pairs that will replace fields in the template data
     *
     * @param node     document node
     * @param dataDoc  map receiving all fields to merge with the template data
     */
    public void xmlDataDocTreeWalk(Element node, Map<String, String> dataDoc)
    {
        int count = node.nodeCount();

        for (int i = 0; i < count; i++)
        {
            Node currentNode = node.node(i);

            if (currentNode instanceof DefaultText)
            {
                DefaultText defaultText = (DefaultText)currentNode;
                Element element = defaultText.getParent();
                if (element.attributeCount() > 0)
                {
                    for (int j = 0; j < element.attributeCount(); j++)
                    {
                        Attribute attribute = element.attribute(j);
                        dataDoc.put(attribute.getName(), attribute.getValue());
                    }
                }
            }
            else if (currentNode instanceof Element)
            {
                String key = currentNode.getName();
                String value = currentNode.getText();

                // if the value is empty AND there IS content (ex: a child of the parent with a value), don't add it - that's irrelevant
                if (!value.isEmpty() || !currentNode.hasContent())
                {
                    dataDoc.put(key, value);
                }

                xmlDataDocTreeWalk((Element)currentNode, dataDoc);
            }
        }
    }
}

package com.zebra.sdk.common.card.template;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.job.template.ZebraTemplate;
import com.zebra.sdk.common.card.job.template.internal.Template;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.template.internal.TemplateGraphicsUtil;
import com.zebra.sdk.common.card.template.internal.TemplateHelperUtil;
import com.zebra.sdk.common.card.template.internal.TemplateMagUtil;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.common.card.utilities.internal.XmlUtils;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.JacksonObjectMapperFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * The ZebraCardTemplate class is fully responsible for storing and
 * managing template files for card printers.
 */
public class ZebraCardTemplate implements ZebraTemplate
{
	private ZebraCardPrinter genericPrinter;

	/**
	 * This variable holds a list of all accepted image file extensions
	 */
	private static final List<String> imageExtensions = Arrays.asList("bmp", "jpeg", "jpg", "png", "gif", "tiff"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	private TemplateHelperUtil templateHelper = null;

	private Context context;

	/**
	 * ZebraCardTemplate constructor takes the Android context and a generic printer.
	 *
	 * @param context The Context object to get the application's assets and resources.
	 * @param genericPrinter The printer the template jobs are generated for.
	 */
	public ZebraCardTemplate(Context context, ZebraCardPrinter genericPrinter)
	{
		this.context = context;
		this.genericPrinter = genericPrinter;

		// Every file operation below goes through this helper, so the directory setters at the end
		// change where templates and images are read, listed, saved and deleted.
		templateHelper = new TemplateHelperUtil();
	}

	/**
	 * Checks whether an image byte array is a valid image or not, if is a valid image it return the image type
	 * @param imageData the byte representation of an image
	 * @return the checked result string. If the result string is blank, then the image is not an valid image
	 * @throws IOException
	 */
	private String getImageType(byte[] imageData) throws IOException {
		// Stays empty when no ImageIO reader recognises the bytes. The caller then leaves the file
		// name unchanged.
		String imageType = "";

		ImageInputStream imageInputStream = ImageIO
				.createImageInputStream(new ByteArrayInputStream(imageData));
		try {
			Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(imageInputStream);
			// If several readers match, the format name of the last one wins.
			while (imageReaders.hasNext()) {
				imageType = imageReaders.next().getFormatName();
			}
		}
		finally {
			if (imageInputStream != null) {
				imageInputStream.close();
			}
		}

		return imageType;
	}

	/**
	 * Checks to see if the template data is a valid JSON.
	 * @param templateData
	 * @return true if the template data is a JSON, false otherwise.
	 */
	private boolean isValidJson(byte[] templateData) {
		// Any parse failure yields false, including a top-level array or an object with nested
		// object or array values, so the caller falls back to XML.
		boolean isJson = false;

		try {
			final ObjectMapper mapper = new ObjectMapper();
			TypeReference<Map<String, String>> typeRef = new TypeReference<Map<String, String>>() {
			};
			mapper.readValue(templateData, typeRef);

			isJson = true;
		}
		catch (Exception e) {}

		return isJson;
	}

	/**
	 * Parses XML text with external entity resolution disabled.
	 */
	private Document parseXml(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		disableFeature(reader, "http://xml.org/sax/features/external-general-entities");
		disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(reader, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		return reader.read(new StringReader(xml));
	}

	/**
	 * A feature the parser rejects is skipped silently, and the parser then keeps its own default
	 * for it.
	 */
	private static void disableFeature(SAXReader reader, String feature) {
		try {
			reader.setFeature(feature, false);
		}
		catch (SAXException e) {
			// The underlying parser does not support this feature
		}
	}

	/**
	 * Null or empty input is rejected before any parsing. JSON is tried first, then XML, and
	 * anything else raises IllegalArgumentException. For example, {"field1":"abc"} becomes a
	 * one-entry map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> convertDataDocumentToDataMap(String dataDocument) throws IllegalArgumentException, ZebraCardException {
		Map<String, String> dataMap = new HashMap<String, String>();

		if (StringUtils.isNullOrEmpty(dataDocument)) {
			throw new IllegalArgumentException("Invalid [dataDocument] value.");
		}

		// Only the yes/no result is used here. The map itself is parsed again from the string
		// below with the shared mapper.
		if (isValidJson(dataDocument.getBytes())) {
			// Parse the data as a JSON
			try {
				// Setup a mapper to use for deserializing the data
				TypeReference<Map<String, String>> typeRef = new TypeReference<Map<String, String>>() {
				};
				dataMap = JacksonObjectMapperFactory.getInstance().readValue(dataDocument, typeRef);
			}
			catch (Exception e) {
				// Callers see a ZebraCardException rather than a Jackson exception, with the cause
				// kept.
				throw new ZebraCardException(e.getLocalizedMessage(), e);
			}
		}
		else if (new XmlUtils().isValidXml(dataDocument)) {
			// Convert the data as a XML
			dataMap = templateHelper.convertXmlDataDocToMap(dataDocument);
		}
		else {
			// Unknown format
			throw new IllegalArgumentException("Unknown data format.");
		}

		return dataMap;
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#deleteTemplate(String)
	 */
	@Override
	public void deleteTemplate(String templateName) throws IllegalArgumentException, ZebraCardException, IOException {
		// The name is validated before any path is built from it, and the XML extension is added
		// here, so callers pass the bare name.
		templateHelper.validateTemplateName(templateName);

		String fileName = templateHelper.addTemplateXmlExtension(templateName);

		File directory = templateHelper.getTemplateDirectory();
		File templateFile = new File(directory, fileName);

		// A missing file raises FileNotFoundException, an IOException. A failed delete raises
		// ZebraCardException instead.
		if (!templateFile.exists()) {
			throw new FileNotFoundException("Template [" + templateName + "] not found.");
		}

		if (!templateFile.delete()) {
			throw new ZebraCardException("Failed to delete template [" + templateName + "]");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#deleteTemplateImage(String)
	 */
	@Override
	public void deleteTemplateImage(String templateImageName) throws ZebraCardException, IOException {
		templateHelper.validateTemplateImageName(templateImageName);

		File directory = templateHelper.getTemplateImageDirectory();
		File templateImageFile = new File(directory, templateImageName);

		if (!templateImageFile.exists()) {
			throw new FileNotFoundException("Template image [" + templateImageName + "] not found.");
		}

		if (!templateImageFile.delete()) {
			throw new ZebraCardException("Failed to delete template image [" + templateImageName + "]");
		}
	}

	/**
	 * Same pipeline as generateTemplateJob, but the template XML is given directly and no
	 * "template" field is consulted.
	 */
	@Override
	public TemplateJob generateTemplateDataJob(String templateData, Map<String, String> templateFields) throws ConnectionException, SettingsException, ZebraCardException, IOException {
		TemplateJob job = new TemplateJob();
		
		try {
			// Merge the template values with those defined in the data map information
			String mergedTemplate = templateHelper.mergeTemplateDataAndFields(templateData, templateFields);
			// Make sure the merge was successful
			if (StringUtils.isNullOrEmpty(mergedTemplate)) {
				// A null or empty merge result stops here, before deserialisation.
				throw new ZebraCardException("Error merging template data.");
			}

			// Setup a de-serializer and load the merged template data into the template object
			Template template = templateHelper.deserializeTemplate(mergedTemplate);

			// Get the graphic util
			TemplateGraphicsUtil graphicsUtil = new TemplateGraphicsUtil(templateHelper);

			// Setup the template job information
			graphicsUtil.populateTemplateJobInfo(template, job);

			// Create and process the front and back graphic data information
			graphicsUtil.populateTemplateSideInfo(template, job);

			// Setup the graphics image data inside the job
			graphicsUtil.populateGraphicsData(context, genericPrinter, template, job);

			// Setup the mag data
			TemplateMagUtil magUtil = new TemplateMagUtil();
			magUtil.populateTemplateMagData(template, job);
			return job;
		} catch (IllegalAccessException illegalAccess) {
			// An IllegalAccessException from any step is rethrown as ZebraCardException with the
			// cause kept.
			throw new ZebraCardException(illegalAccess.getLocalizedMessage(), illegalAccess);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#generateTemplateJob(String, Map<String, String>)
	 */
	@Override
	public TemplateJob generateTemplateJob(String templateName, Map<String, String> templateFields) throws ConnectionException, SettingsException, ZebraCardException, IOException {
		TemplateJob job = new TemplateJob();
		
		try {
			// A "template" entry in templateFields overrides templateName. templateFields may be
			// null, and then the parameter is used as is.
			String template = templateName;
			
	    	// Check to see if the template has been set in the data map information.
	    	if ((templateFields != null) && templateFields.containsKey("template")) {
	    		template = templateFields.get("template");
	    	}
	    	
			// Merge the template values with those defined in the data map information
			String mergedTemplate = templateHelper.mergeTemplateAndFields(template, templateFields);
			// Make sure the merge was successful
			if (StringUtils.isNullOrEmpty(mergedTemplate)) {
				throw new ZebraCardException("Error merging template data.");
			}

			// Setup a de-serializer and load the merged template data into the template object
			Template dataTemplate = templateHelper.deserializeTemplate(mergedTemplate);

			// Get the graphic util
			TemplateGraphicsUtil graphicsUtil = new TemplateGraphicsUtil(templateHelper);

			// Setup the template job information
			graphicsUtil.populateTemplateJobInfo(dataTemplate, job);

			// Create and process the front and back graphic data information
			graphicsUtil.populateTemplateSideInfo(dataTemplate, job);

			// Setup the graphics image data inside the job
			graphicsUtil.populateGraphicsData(context, genericPrinter, dataTemplate, job);

			// Setup the mag data
			TemplateMagUtil magUtil = new TemplateMagUtil();
			magUtil.populateTemplateMagData(dataTemplate, job);
		} catch (IllegalAccessException illegalAccess) {
			throw new ZebraCardException(illegalAccess.getLocalizedMessage(), illegalAccess);
		}

		return job;
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#getAllTemplateImageNames()
	 */
	@Override
	public List<String> getAllTemplateImageNames() throws IOException {
		List<String> names = new ArrayList<String>();

		// Get the template image directory
		File directory = templateHelper.getTemplateImageDirectory();

		// listFiles returns null when the path is not a directory or cannot be read. That yields
		// an empty list rather than an exception.
		if (directory.listFiles() != null) {
			File[] files = directory.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File file, String name) {
					// Loop through all the accepted image files
					for (String ext : imageExtensions) {
						// Check for a image extension match
						if (name.toLowerCase().endsWith(ext)) {
							// Case-insensitive suffix test without the dot, so "Logo.PNG" matches.
							return true;
						}
					}

					return false;
				}
			});

			for (File file : files) {
				// Directories whose names end in an accepted extension are skipped.
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}

		return names;
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#getAllTemplateNames()
	 */
	@Override
	public List<String> getAllTemplateNames() throws IOException {
		List<String> names = new ArrayList<String>();

		// Get the template directory
		File directory = templateHelper.getTemplateDirectory();

		if (directory.listFiles() != null) {
			File[] files = directory.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File file, String name) {
					// Only ".xml" files count. The check ignores case, so "Card.XML" is listed as
					// "Card".
					return name.toLowerCase().endsWith(".xml"); //$NON-NLS-1$
				}
			});

			for (File file : files) {
				if (file.isFile()) {
					// The filter guarantees a dot, so lastIndexOf never returns -1. Only the last
					// extension is cut: "badge.v2.xml" becomes "badge.v2".
					String name = file.getName();

					// Remove the file extension from the name
					names.add(name.substring(0, name.lastIndexOf(".")));
				}
			}
		}

		return names;
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#getTemplate(String)
	 */
	@Override
	public String getTemplate(String templateName) throws IllegalArgumentException, IOException {
		// Get template data
		return templateHelper.getTemplateData(templateName);
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#getTemplateDataFields(String)
	 */
	@Override
	public List<String> getTemplateDataFields(String dataTemplate) throws IllegalArgumentException, ZebraCardException {
		// This parses the given template text itself, while getTemplateFields loads the text by
		// name first. XML errors surface as ZebraCardException.
		List<String> fields = new ArrayList<String>();

		try {
			// Validate the template
			templateHelper.validateTemplateData(dataTemplate);

			// parseXml turns off external entities and external DTD loading where the parser
			// allows it.
			Document dataTemplateDoc = parseXml(dataTemplate);

			// Get the root element
			Element rootElement = dataTemplateDoc.getRootElement();

			templateHelper.getTemplateFields(rootElement, fields);
		}
		catch (DocumentException docException) {
			throw new ZebraCardException(docException.getLocalizedMessage(), docException);
		}

		return fields;
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#getTemplateFields(String)
	 */
	@Override
	public List<String> getTemplateFields(String templateName) throws IllegalArgumentException, ZebraCardException, IOException {
		List<String> fields = new ArrayList<String>();

		try {
			// Validate the template name
			templateHelper.validateTemplateName(templateName);

			// Get template data
			String template = getTemplate(templateName);

			Document templateDoc = parseXml(template);

			// Get the root element
			Element rootElement = templateDoc.getRootElement();

			// Process the root element to get all formatted fields
			templateHelper.getTemplateFields(rootElement, fields);
		}
		catch (DocumentException docException) {
			throw new ZebraCardException(docException.getLocalizedMessage(), docException);
		}

		return fields;
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#getTemplateImageData(String)
	 */
	@Override
	public byte[] getTemplateImageData(String templateName) throws IOException, IllegalArgumentException {
		return templateHelper.getTemplateImageData(templateName);
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#saveTemplate(String, String)
	 */
	@Override
	public void saveTemplate(String templateName, String templateData) throws IllegalArgumentException, IOException {
		FileWriter fileWriter = null;

		try {
			// Validate the template name
			templateHelper.validateTemplateName(templateName);

			String fileName = templateHelper.addTemplateXmlExtension(templateName);

			// Validate the template data
			templateHelper.validateTemplateData(templateData);

			File directory = templateHelper.getTemplateDirectory();

			File templateFile = new File(directory, fileName);

			// Existing templates are never overwritten. A name clash raises
			// IllegalArgumentException before any file is created.
			if (templateFile.exists()) {
				throw new IllegalArgumentException("Template [" + templateName + "] already exists.");
			}

			templateFile.createNewFile();
			fileWriter = new FileWriter(templateFile);

			// Write the template data to the file
			fileWriter.write(templateData);
			fileWriter.flush();
		}
		finally {
			// Runs on every path, including validation failures where the writer is still null.
			IOUtils.closeQuietly(fileWriter);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ZebraTemplate#saveTemplateImage(String, byte[])
	 */
	@Override
	public void saveTemplateImage(String fileNameWithExt, byte[] templateImageData) throws IOException, IllegalArgumentException {
		FileOutputStream fileOutputStream = null;

		try {
			// Validate the template image name
			templateHelper.validateTemplateImageName(fileNameWithExt);

			// Validate the template image data
			templateHelper.validateTemplateImageData(templateImageData);

			File directory;

			// Get the extension of the file name
			String extension = FilenameUtils.getExtension(fileNameWithExt);
			// check if the file does not have a extension
			if (extension == null || extension.isEmpty()) {
				// Only a name with no extension is probed. For example, "logo" becomes "logo.png"
				// if a reader reports "png". A name that already has an extension keeps it even if
				// it does not match the data.
				extension = getImageType(templateImageData);
				// append the detected image type as the extension
				if (!extension.isEmpty()) {
					fileNameWithExt = fileNameWithExt + "." + extension;
				}
			}

			directory = templateHelper.getTemplateImageDirectory();

			File templateImageFile = new File(directory, fileNameWithExt);

			// Checked after the extension is appended, so a clash with the detected name is caught
			// too.
			if (templateImageFile.exists()) {
				throw new IllegalArgumentException("Template image [" + fileNameWithExt + "] already exists.");
			}

			templateImageFile.createNewFile();
			fileOutputStream = new FileOutputStream(templateImageFile);

			// Write the template image data to the file
			fileOutputStream.write(templateImageData);

		}
		finally {
			// Closes the stream whether or not the write succeeded.
			IOUtils.closeQuietly(fileOutputStream);
		}
	}

	@Override
	public void setTemplateFileDirectory(String filesystem_id) throws IllegalArgumentException, IOException {
		// A null or empty id is rejected, with no message, before the helper is touched.
		if (StringUtils.isNullOrEmpty(filesystem_id)) {
			throw new IllegalArgumentException();
		}

		templateHelper.setTemplateFileDirectory(filesystem_id);
	}

	@Override
	public void setTemplateImageFileDirectory(String filesystem_id) throws IllegalArgumentException, IOException {
		// Same rule as for the template directory.
		if (StringUtils.isNullOrEmpty(filesystem_id)) {
			throw new IllegalArgumentException();
		}

		templateHelper.setTemplateImageDirectory(filesystem_id);
	}
}

/*
 * Declares a store of templates and template images that are saved, listed, read and deleted by
 * name, in directories chosen by the two set...Directory methods. It also declares how a template,
 * either named or passed as text, and a map of field names to values become a TemplateJob.
 */
package com.zebra.sdk.common.card.job.template;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.SettingsException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Card templates: saving and listing templates and their images, their fields, and jobs made from
 * field values.
 */
public interface ZebraTemplate {
    /**
     * Builds a String-to-String map of the same shape that the generate methods take as
     * templateFields.
     */
    Map<String, String> convertDataDocumentToDataMap(String dataDocument) throws IllegalArgumentException, ZebraCardException;
    void deleteTemplate(String templateName) throws IllegalArgumentException, ZebraCardException, IOException;
    void deleteTemplateImage(String templateImageName) throws ZebraCardException, IOException;
    /**
     * Works from template text passed in, where generateTemplateJob looks the template up by its
     * name. Both can throw connection and settings exceptions as well as template exceptions.
     */
    TemplateJob generateTemplateDataJob(String templateData, Map<String, String> templateFields) throws ConnectionException, SettingsException, ZebraCardException, IOException;
    TemplateJob generateTemplateJob(String templateName, Map<String, String> templateFields) throws ConnectionException, SettingsException, ZebraCardException, IOException;
    List<String> getAllTemplateImageNames() throws IOException;
    List<String> getAllTemplateNames() throws IOException;
    String getTemplate(String templateName) throws IllegalArgumentException, IOException;
    /**
     * Reads field names from template text. getTemplateFields reads them from a template saved
     * under a name.
     */
    List<String> getTemplateDataFields(String dataTemplate) throws IllegalArgumentException, ZebraCardException;
    List<String> getTemplateFields(String templateName) throws IllegalArgumentException, ZebraCardException, IOException;
    byte[] getTemplateImageData(String templateName) throws IOException, IllegalArgumentException;
    void saveTemplate(String templateName, String templateData) throws IllegalArgumentException, IOException;
    /**
     * The name includes its extension, while the other image methods take a plain name.
     */
    void saveTemplateImage(String fileNameWithExt, byte[] templateImageData) throws IOException, IllegalArgumentException;
    /**
     * The directory for templates is set apart from the directory for images, which the next
     * method sets.
     */
    void setTemplateFileDirectory(String filesystem_id) throws IllegalArgumentException, IOException;
    void setTemplateImageFileDirectory(String filesystem_id) throws IllegalArgumentException, IOException;
}

/*
 * Declares typed getters and setters for a card printer's job settings: card source and
 * destination, data sources, magnetic encoding and verification, monochrome conversion, print
 * optimization, ribbon panel intensity and deletion after the job. Every method declares
 * SettingsException, so any read or write can fail. Most settings come in get/set pairs. Job
 * configuration and smart card configuration can only be written.
 */
package com.zebra.sdk.zxp.job;

import com.zebra.sdk.common.card.containers.JobConfigInfo;
import com.zebra.sdk.common.card.containers.ParameterInfo;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.MonoConversionType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.RibbonPanelType;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.SettingsException;
import java.util.EnumSet;
import java.util.List;

/**
 * Typed access to a ZXP printer's job settings.
 */
public interface JobControlHelperUtilZxp {
    CardDestination getCardDestination() throws SettingsException;
    CardSource getCardSource() throws SettingsException;
    /**
     * The data source is an EnumSet, so one job can combine several sources. An empty set is a
     * legal value of the type.
     */
    EnumSet<DataSource> getDataSource() throws SettingsException;
    CoercivityType getMagCoercivity() throws SettingsException;
    MagEncodingType getMagEncodingType() throws SettingsException;
    /**
     * Monochrome conversion is kept per card side, so the front and the back are read and written
     * separately.
     */
    MonoConversionType getMonochromeConversion(CardSide cardSide) throws SettingsException;
    PrintOptimizationMode getPrintOptimizationMode() throws SettingsException;
    /**
     * Intensity is addressed by both card side and ribbon panel, and it is returned as a
     * ParameterInfo rather than a bare number.
     */
    ParameterInfo getRibbonPanelIntensity(CardSide cardSide, RibbonPanelType ribbonPanel) throws SettingsException;
    boolean isDeleteAfter() throws SettingsException;
    boolean isMagVerification() throws SettingsException;
    void setCardDestination(CardDestination cardDestination) throws SettingsException;
    void setCardSource(CardSource cardSource) throws SettingsException;
    void setDataSource(EnumSet<DataSource> dataSource) throws SettingsException;
    void setDeleteAfter(boolean deleteAfter) throws SettingsException;
    /**
     * Applies a whole JobConfigInfo in one call. No matching getter is declared.
     */
    void setJobConfiguration(JobConfigInfo info) throws SettingsException;
    void setMagCoercivity(CoercivityType coercivity) throws SettingsException;
    void setMagEncodingType(MagEncodingType magEncodingType) throws SettingsException;
    void setMagVerification(boolean verify) throws SettingsException;
    void setMonochromeConversion(CardSide cardSide, MonoConversionType conversion) throws SettingsException;
    void setPrintOptimizationMode(PrintOptimizationMode printOptimization) throws SettingsException;
    /**
     * Intensity is written as a plain int but read back through getRibbonPanelIntensity as a
     * ParameterInfo.
     */
    void setRibbonPanelIntensity(CardSide cardSide, RibbonPanelType panel, int intensity) throws SettingsException;
    /**
     * Only this method declares ZebraIllegalArgumentException besides SettingsException. It takes
     * a list of smart card types, and no getter is declared for it.
     */
    void setSmartCardConfiguration(List<SmartCardType> scConfig) throws SettingsException, ZebraIllegalArgumentException;
}

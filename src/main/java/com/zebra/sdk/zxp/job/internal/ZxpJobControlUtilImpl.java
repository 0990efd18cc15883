/*
 * Reads and writes job-level settings on a card printer by turning typed values (enums, booleans,
 * enum sets, ints) into string settings under dotted keys, and back again. Most getters read one
 * key through printer.getJobSettingValue and parse it with the enum's valueOf or fromString. Most
 * setters write one key with setJobSetting, while setJobConfiguration sends four keys in one
 * setJobSettings call. Booleans are stored as "yes"/"no", data sources as a decimal bitwise OR of
 * flag values, and ribbon intensities under a key chosen from card side and panel.
 */
package com.zebra.sdk.zxp.job.internal;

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
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zxp.job.JobControlHelperUtilZxp;
import com.zebra.sdk.zxp.printer.internal.ZxpZebraPrinter;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZxpJobControlUtilImpl implements JobControlHelperUtilZxp {

	private ZebraCardPrinter printer;
	/**
	 * Taken once from the printer in the constructor and used only by getMagCoercivity, which
	 * reads through it instead of through the printer.
	 */
	private JobControlProvider jobSettings = null;

	public ZxpJobControlUtilImpl(ZebraCardPrinter printer) {
		this.printer = printer;
		// The cast needs the printer to be a ZxpZebraPrinter; any other ZebraCardPrinter throws
		// ClassCastException here, so the object is never built.
		jobSettings = ((ZxpZebraPrinter) printer).getJobControlSettings();
	}

	@Override
	public CardDestination getCardDestination() throws SettingsException {

		// The stored text must match a constant as written by setCardDestination through toString,
		// or valueOf fails.
		return CardDestination.valueOf(printer.getJobSettingValue("card.destination"));
	}

	@Override
	public CardSource getCardSource() throws SettingsException {

		return CardSource.fromString(printer.getJobSettingValue("card.source"));
	}

	@Override
	public EnumSet<DataSource> getDataSource() throws SettingsException {

		EnumSet<DataSource> dataSources = EnumSet.noneOf(DataSource.class);

		try {

			// The stored value is a decimal bit mask, and each constant whose value shares a bit
			// with it is added. For example, a stored "3" includes a constant of value 2, since 3
			// & 2 = 2.
			int allValues = Integer.parseInt(printer.getJobSettingValue("data_source"));

			for (DataSource ds : DataSource.values()) {

				if ((ds.getValue() & allValues) != 0) {

					dataSources.add(ds);
				}
			}

			// A stored 0, or bits that match no constant, give a set holding only None rather than
			// an empty set.
			if (dataSources.isEmpty()) {

				dataSources = EnumSet.of(DataSource.None);
			}
			return dataSources;
		} catch (NumberFormatException e) {

			// A non-numeric value is rethrown as SettingsException, so callers handle one
			// exception type.
			throw new SettingsException(e.getLocalizedMessage(), e);
		}

	}

	@Override
	public boolean isDeleteAfter() throws SettingsException {

		// Only the exact, case-sensitive "yes" reads as true; any other stored text reads as
		// false.
		return printer.getJobSettingValue("delete_after").equals("yes");
	}

	@Override
	public void setCardDestination(CardDestination cardDestination) throws SettingsException {

		printer.setJobSetting("card.destination", cardDestination.toString());
	}

	@Override
	public void setCardSource(CardSource cardSource) throws SettingsException {

		printer.setJobSetting("card.source", cardSource.toString());

	}

	@Override
	public void setDataSource(EnumSet<DataSource> dataSource) throws SettingsException {

		int val = 0;

		// Values are ORed, which is the inverse of getDataSource's decoding. An empty set writes
		// "0", and duplicate flags change nothing.
		for (DataSource ds : dataSource) {

			val = val | ds.getValue();
		}

		printer.setJobSetting("data_source", Integer.toString(val));
	}

	@Override
	public void setDeleteAfter(boolean deleteAfter) throws SettingsException {

		printer.setJobSetting("delete_after", deleteAfter ? "yes" : "no");
	}

	@Override
	public void setJobConfiguration(JobConfigInfo info) throws SettingsException {

		// LinkedHashMap iterates in insertion order, so the batch lists source, destination,
		// data_source, delete_after in that order.
		Map<String, String> settings = new LinkedHashMap<String, String>();

		settings.put("card.source", info.cardSource.toString());
		settings.put("card.destination", info.cardDestination.toString());

		int val = 0;

		// Same bit-mask encoding as setDataSource.
		for (DataSource ds : info.dataSource) {

			val = val | ds.getValue();
		}

		settings.put("data_source", Integer.toString(val));

		settings.put("delete_after", info.deleteJob ? "yes" : "no");

		// All four keys go to the printer in one batched call instead of four separate
		// setJobSetting calls.
		printer.setJobSettings(settings);

	}

	@Override
	public MagEncodingType getMagEncodingType() throws SettingsException {

		return MagEncodingType.valueOf(printer.getJobSettingValue("mag.encoding_type"));
	}

	@Override
	public CoercivityType getMagCoercivity() throws SettingsException {

		// Unlike the other getters, the value comes from the Setting object held by jobSettings,
		// so the field must be a ZxpJobControl or the cast fails.
		return CoercivityType.valueOf(((ZxpJobControl) jobSettings).getSettingById("mag.coercivity").getValue());
	}

	@Override
	public boolean isMagVerification() throws SettingsException {

		return printer.getJobSettingValue("mag.verify").equals("yes");
	}

	@Override
	public void setMagEncodingType(MagEncodingType magEncodingType) throws SettingsException {

		printer.setJobSetting("mag.encoding_type", magEncodingType.toString());
	}

	@Override
	public void setMagCoercivity(CoercivityType coercivity) throws SettingsException {

		printer.setJobSetting("mag.coercivity", coercivity.toString());
	}

	@Override
	public void setMagVerification(boolean verify) throws SettingsException {

		printer.setJobSetting("mag.verify", verify ? "yes" : "no");
	}

	@Override
	public void setSmartCardConfiguration(List<SmartCardType> scConfig) throws SettingsException, ZebraIllegalArgumentException {

		String keyScType = null;
		String valScType = null;
		// A null or empty list is rejected before any setting is written.
		if (scConfig == null || scConfig.size() == 0) {

			throw new ZebraIllegalArgumentException("Invalid [scConfig] value, must contain at least one entry.");
		}

		// Each entry is written as soon as it is read. An unsupported type later in the list
		// throws after earlier entries are already written. A list holding only None writes
		// nothing, and a repeated entry rewrites the same key.
		for (SmartCardType scType : scConfig) {

			switch (scType) {

				case Contact:
					keyScType = "smart_card.contact";
					valScType = "yes";
					break;
				case Contactless:
					keyScType = "smart_card.contactless";
					valScType = "MIFARE";
					break;
				case None:
					continue;
				default:
					throw new ZebraIllegalArgumentException("Invalid smartcard type [" + scType.toString() + "]");
			}

			printer.setJobSetting(keyScType, valScType);
		}

	}

	@Override
	public ParameterInfo getRibbonPanelIntensity(CardSide cardSide, RibbonPanelType ribbonPanel)
			throws SettingsException {

		ParameterInfo info = new ParameterInfo();
		String key = "";

		// All job settings are fetched before the panel is checked, even when the default branch
		// returns without using them.
		Map<String, Setting> zxpJobSettings = printer.getAllJobSettings();
		// The key is built from side and panel: Cyan on the Back side gives
		// "imaging_parameters.user_power_adjustments.back.cyan". Any side other than Front picks
		// the back key.
		switch (ribbonPanel) {
			case Black:
				key = cardSide == CardSide.Front
						? "imaging_parameters.user_power_adjustments.front.k-resin"
						: "imaging_parameters.user_power_adjustments.back.k-resin";
				break;
			case Cyan:
				key = cardSide == CardSide.Front
						? "imaging_parameters.user_power_adjustments.front.cyan"
						: "imaging_parameters.user_power_adjustments.back.cyan";
				break;
			case Magenta:
				key = cardSide == CardSide.Front
						? "imaging_parameters.user_power_adjustments.front.magenta"
						: "imaging_parameters.user_power_adjustments.back.magenta";
				break;
			case Yellow:
				key = cardSide == CardSide.Front
						? "imaging_parameters.user_power_adjustments.front.yellow"
						: "imaging_parameters.user_power_adjustments.back.yellow";
				break;
			default:
				// Panel types other than the four colours return a new, unfilled ParameterInfo
				// without any lookup.
				return info;
		}

		// The Setting for the chosen key is turned into a ParameterInfo by the shared Utilities
		// helper.
		info = Utilities.settingToParameterInfo(zxpJobSettings.get(key));

		return info;
	}

	@Override
	public PrintOptimizationMode getPrintOptimizationMode() throws SettingsException {

		return PrintOptimizationMode.fromString(printer.getJobSettingValue("image.print_optimization"));
	}

	@Override
	public MonoConversionType getMonochromeConversion(CardSide cardSide) throws SettingsException {

		// Any side other than Front reads the back key.
		return MonoConversionType.valueOf(printer
				.getJobSettingValue(cardSide == CardSide.Front ? "image.front.monochrome_optimization" : "image.back.monochrome_optimization"));
	}

	@Override
	public void setMonochromeConversion(CardSide cardSide, MonoConversionType conversion) throws SettingsException {

		printer.setJobSetting((cardSide == CardSide.Front ? "image.front.monochrome_optimization" : "image.back.monochrome_optimization"),
				conversion.toString());
	}

	@Override
	public void setPrintOptimizationMode(PrintOptimizationMode printOptimization) throws SettingsException {

		printer.setJobSetting("image.print_optimization", printOptimization.toString());

	}

	@Override
	public void setRibbonPanelIntensity(CardSide cardSide, RibbonPanelType panel, int intensity)
			throws SettingsException {

		String key = "";

		// Uses the same side and panel to key mapping as getRibbonPanelIntensity.
		switch (panel) {
			case Black:
				key = cardSide == CardSide.Front
						? "imaging_parameters.user_power_adjustments.front.k-resin"
						: "imaging_parameters.user_power_adjustments.back.k-resin";
				break;
			case Cyan:
				key = cardSide == CardSide.Front
						? "imaging_parameters.user_power_adjustments.front.cyan"
						: "imaging_parameters.user_power_adjustments.back.cyan";
				break;
			case Magenta:
				key = cardSide == CardSide.Front
						? "imaging_parameters.user_power_adjustments.front.magenta"
						: "imaging_parameters.user_power_adjustments.back.magenta";
				break;
			case Yellow:
				key = cardSide == CardSide.Front
						? "imaging_parameters.user_power_adjustments.front.yellow"
						: "imaging_parameters.user_power_adjustments.back.yellow";
				break;
			default:
				break;
		}

		// Unsupported panels leave the key empty, so nothing is written and no error is raised.
		// The intensity is sent as a decimal string with no range check here.
		if (!key.isEmpty()) {

			printer.setJobSetting(key, Integer.toString(intensity));
		}

	}

}

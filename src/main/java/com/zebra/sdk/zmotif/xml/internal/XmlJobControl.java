package com.zebra.sdk.zmotif.xml.internal;

import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataFormat;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.zmotif.job.internal.CardVariables;
import com.zebra.sdk.zmotif.job.internal.FillVariables;
import com.zebra.sdk.zmotif.job.internal.GraphicVariables;
import com.zebra.sdk.zmotif.job.internal.MagVariables;
import com.zebra.sdk.zmotif.job.internal.PrintVariables;
import com.zebra.sdk.zmotif.job.internal.SideVariables;
import com.zebra.sdk.zmotif.job.internal.SmartCardVariables;
import com.zebra.sdk.zmotif.job.internal.ZmotifJob;

import java.util.EnumSet;
import java.util.Map;

/**
 * Builds job variables into XmlBuilder's shared static fields. The per-track custom mag settings
 * below are static too. They stay in force for every later magData call until resetCustomMagVars
 * runs, so the mag* setters must be called before magData to take effect.
 */
public class XmlJobControl {
	
	//Mag Variables
	static int trk1CharBits 			= 7;
	static String trk1CharParity 		= "odd";
	static String trk1SentinelFormat 	= "";
	static String trk1Start 			= "";
	static String trk1End 				= "";
	static int trk1LeadingZeros 		= 0;
	static int trk1Offset 				= 0;
	static String trk1LrcParity 		= "";
	
	static int trk2CharBits 			= 5;
	static String trk2CharParity 		= "odd";
	static String trk2SentinelFormat 	= "";
	static String trk2Start 			= "";
	static String trk2End 				= "";
	static int trk2LeadingZeros 		= 0;
	static int trk2Offset 				= 0;
	static String trk2LrcParity 		= "";
	
	static int trk3CharBits 			= 5;
	static String trk3CharParity 		= "odd";
	static String trk3SentinelFormat 	= "";
	static String trk3Start 			= "";
	static String trk3End 				= "";
	static int trk3LeadingZeros 		= 0;
	static int trk3Offset 				= 0;
	static String trk3LrcParity 		= "";
	
	/**
	 * Assembles card job variables 
	 * @param settings - Job settings
	 * @param numCopies - Number of copies to print
	 */
	public static void card(Map<String, Setting> settings, int numCopies){
		String cardType = settings.get("card.type").getValue();
		// data_source is a decimal bit flag, not an enum name; see buildDataSourceEnumSet.
		EnumSet<DataSource> dataSources = buildDataSourceEnumSet(Integer.parseInt(settings.get("data_source").getValue()));

		String dataSource = "None";
		// Any mag track takes precedence over barcode, so a flag with both a track and Barcode
		// yields "Mag". No matching bits yields "None".
		if(dataSources.contains(DataSource.Track1) || dataSources.contains(DataSource.Track2) || dataSources.contains(DataSource.Track3)){
			dataSource = "Mag";
		} else if (dataSources.contains(DataSource.Barcode)){
			dataSource = "Barcode";
		}

		String finalDestination = "";
		// valueOf needs the exact constant name and throws IllegalArgumentException otherwise. The
		// default branch falls back to "eject".
		switch(CardDestination.valueOf(settings.get("card.destination").getValue())){
		case Eject: 			finalDestination = "eject";
		break;
		case Reject: 			finalDestination = "reject";
		break;
		case Hold: 				finalDestination = "hold";
		break;
		case Feeder: 			finalDestination = "feeder";
		break;
		case LaminatorTop: 		finalDestination = "lam_top";
		break;
		case LaminatorBottom: 	finalDestination = "lam_bot";
		break;
		case LaminatorBoth: 	finalDestination = "lam_both";
		break;
		case LaminatorNone: 	finalDestination = "lam_none";
		break;
		case LaminatorAny: 		finalDestination = "lam_any";
		break;
		default: 				finalDestination = "eject";
		break;
		}
		
		String printOpt = "";
		// Print optimization is optional. Modes other than Quality and Speed leave printOpt empty.
		if(settings.get("image.print_optimization") != null){
			switch(PrintOptimizationMode.valueOf(settings.get("image.print_optimization").getValue())){
			case Quality:	printOpt = "high";
			break;
			case Speed:		printOpt = "fast";
			break;
			default: 		printOpt = "";
			break;
			}
		}
		
		if(XmlBuilder.cardVars != null){
			XmlBuilder.cardVars = null;
		}

		CardSource source = CardSource.fromString(settings.get("card.source").getValue());
		int thickness = Integer.parseInt(settings.get("card.thickness").getValue());
		// Only the exact value "yes" enables these flags; anything else, including "Yes", is
		// false.
		boolean deleteAfterIssued = settings.get("delete_after").getValue().equals("yes");
		boolean ocpReplay = settings.get("ocp_reprint").getValue().equals("yes");
		
		// Replaces any earlier card variables, so only the last card() call per build counts.
		XmlBuilder.cardVars = new CardVariables(source.getValue(), cardType, numCopies, dataSource, thickness, deleteAfterIssued, finalDestination, ocpReplay, printOpt);
	}
	
	/**
	 * Get the smart card type defined for the provided side of the card
	 * @param side - The side of the card
	 * @return The smart card type
	 */
	public static String getSmart(CardSide side){
		// Returns the type of the last entry added for the side, or "none" when that side has no
		// smart card commands.
		String smartCardType = "none";
		if(side == CardSide.Front){
			if(!XmlBuilder.scListFront.isEmpty()){
				for(SmartCardVariables scv : XmlBuilder.scListFront){
					smartCardType = scv.getType();
				}
			} 
		} else {
			if(!XmlBuilder.scListBack.isEmpty()){
				for(SmartCardVariables scv : XmlBuilder.scListBack){
					smartCardType = scv.getType();
				}
			}
		}
		
		return smartCardType;
	}
	
	/**
	 * Gets the number of smart card job commands that have been created for the given side 
	 * @param side - The side of the card
	 * @return The quantity of smart card jobs defined for the given side
	 */
	public static int getSmartCount(CardSide side){
		int count = 0;
		
		if(side == CardSide.Front){
			if(!XmlBuilder.scListFront.isEmpty()){
				count = XmlBuilder.scListFront.size();
			} 
		} else if (side == CardSide.Back){
			if(!XmlBuilder.scListBack.isEmpty()){
				count = XmlBuilder.scListBack.size();
			}
		}
		
		return count;
	}
	
	/**
	 * Assembles smart card job
	 * @param side - Side of the card to accept the command
	 * @param type - Smart card type
	 * @param verified - Whether to verify
	 */
	public static void smartCard(CardSide side, String type, boolean verified){
		SmartCardVariables smartCardVars = new SmartCardVariables(side, type, verified);
		
		// Every side other than Front is stored in the back list, a rule shared by fill, graphic,
		// print, side and setSCOnly.
		if(side == CardSide.Front){
			XmlBuilder.scListFront.add(smartCardVars);
		} else {
			XmlBuilder.scListBack.add(smartCardVars);
		}
	}
	
	/**
	 * Assembles fill job
	 * @param side - Side of the card to accept the command
	 * @param color - Color of filled area
	 */
	public static void fill(CardSide side, int color){
		String cardSide = side.name().toLowerCase();

		FillVariables fillVars = new FillVariables(cardSide, color);
		
		if(side == CardSide.Front){
			XmlBuilder.fillListFront.add(fillVars);
		} else {
			XmlBuilder.fillListBack.add(fillVars);
		}
	}
	
	/**
	 * Assembles graphic job
	 * @param side - Card side to accept command
	 * @param panel - Panel type to receive command
	 * @param graphicType - Graphic type
	 * @param graphicIndex - Index number for stored graphic
	 * @param graphicSource - Graphic source
	 * @param graphicFilename - Graphic file
	 * @param graphicTransform - Transform to be performed on graphic upon print
	 */
	public static void graphic(CardSide side, PrintType panel, GraphicType graphicType, int graphicIndex, int graphicSource, int graphicFilename, int graphicTransform){
		String panelType = panel.getValue().toLowerCase();
		String cardSide	= side.name().toLowerCase();
		String grphcType = graphicType.name().toLowerCase();
		// Transform name and parameter are always passed as empty strings; only the int
		// graphicTransform carries a value.
		String grphcTransform = "";
		String grphcTransformParam = "";
		
		GraphicVariables graphicVars = new GraphicVariables(cardSide, panelType, grphcType, graphicIndex,
				graphicSource, graphicFilename, graphicTransform, grphcTransform, grphcTransformParam);
		
		if(side == CardSide.Front){
			XmlBuilder.grListFront.add(graphicVars);
		} else {
			XmlBuilder.grListBack.add(graphicVars);
		}
	}
	
	/**
	 * Assembles mag data job
	 * @param side - Card side holding the mag stripe
	 * @param trk1Data - Track 1 data
	 * @param trk1Enc - Track 1 encoding type
	 * @param trk1Density - Track 1 density
	 * @param trk2Data - Track 2 data
	 * @param trk2Enc - Track 2 encoding type
	 * @param trk2Density - Track 2 density
	 * @param trk3Data - Track 3 data
	 * @param trk3Enc - Track 3 encoding type
	 * @param trk3Density - Track 3 density
	 * @param encodingType - Mag encoding type
	 * @param trk1DataFormat - Track 1 data format
	 * @param trk2DataFormat - Track 2 data format
	 * @param trk3DataFormat - Track 3 data format
	 * @param coercivity - Coercivity
	 * @param verified - Whether to verify
	 * @param highDensity - Whether high density is used
	 */
	public static void magData(CardSide side, String trk1Data, String trk1Enc, int trk1Density, String trk2Data, String trk2Enc, int trk2Density,
			String trk3Data, String trk3Enc, int trk3Density, MagEncodingType encodingType, 
			DataFormat trk1DataFormat, DataFormat trk2DataFormat, DataFormat trk3DataFormat, CoercivityType coercivity, boolean verified, boolean highDensity){
		String magType			 = encodingType.name().toLowerCase();
		String trk1MagDataFormat = trk1DataFormat.name().toLowerCase();
		String trk2MagDataFormat = trk2DataFormat.name().toLowerCase();
		String trk3MagDataFormat = trk3DataFormat.name().toLowerCase();
		String coerc = "";
		
		// Any coercivity other than Low is encoded as "high".
		switch(coercivity){
		case High: 		coerc = "high";
		break;
		case Low: 		coerc = "low";
		break;
		default: 		coerc = "high";
		break;
		}
		
		if(XmlBuilder.magVars != null){
			XmlBuilder.magVars = null;
		}
		
		// Replaces any earlier mag variables, so there is one mag job per build.
		XmlBuilder.magVars = new MagVariables(side, trk1Data, trk1Enc, trk1Density, trk2Data, trk2Enc, trk2Density, trk3Data, trk3Enc, trk3Density,
				magType, trk1MagDataFormat, trk2MagDataFormat, trk3MagDataFormat, coerc, verified, highDensity);
		
		// The static custom settings are applied after construction and override what MagVariables
		// set. Sentinel values apply only when non-empty. Char bits, parity, leading zeros, offset
		// and LRC parity always apply, even at their defaults.
		setMagSentinelValues(XmlBuilder.magVars);
        setMagCharBits(XmlBuilder.magVars);
        setMagCharParity(XmlBuilder.magVars);
        setMagLeadingZeros(XmlBuilder.magVars);
        setMagOffset(XmlBuilder.magVars);
        setMagLrcParity(XmlBuilder.magVars);
	}

	/**
	 * Assembles mag data job
	 * @param settings	- Job settings
	 * @param tracks	- Track data
	 * @param highDensity	- Whether high density is used
	 */
	public static void magData(Map<String, Setting> settings, ZmotifJob.TrackData tracks, boolean highDensity) {
		// Side must match a CardSide constant name exactly. Coercivity and formats are taken as
		// lowercased setting text, not mapped through enums as in the other overload.
		CardSide magSide = CardSide.valueOf(settings.get("mag.side").getValue());
		String magType = settings.get("mag.encoding_type").getValue().toLowerCase();
		String trk1MagDataFormat = settings.get("mag.track1.data_format").getValue().toLowerCase();
		String trk2MagDataFormat = settings.get("mag.track2.data_format").getValue().toLowerCase();
		String trk3MagDataFormat = settings.get("mag.track3.data_format").getValue().toLowerCase();
		String coerc = settings.get("mag.coercivity").getValue().toLowerCase();
		int trk1Density = Integer.parseInt(settings.get("mag.track1.density").getValue());
		int trk2Density = Integer.parseInt(settings.get("mag.track2.density").getValue());
		int trk3Density = Integer.parseInt(settings.get("mag.track3.density").getValue());
		// Only the exact value "yes" turns on verification.
		boolean doVerify = settings.get("mag.verify").getValue().equals("yes");
        String trk1Enc = settings.get("mag.track1.encoding_type").getValue();
        String trk2Enc = settings.get("mag.track2.encoding_type").getValue();
        String trk3Enc = settings.get("mag.track3.encoding_type").getValue();

		if (XmlBuilder.magVars != null) {
			XmlBuilder.magVars = null;
		}

		XmlBuilder.magVars = new MagVariables(magSide, tracks.track1, trk1Enc, trk1Density, tracks.track2, trk2Enc, trk2Density, tracks.track3, trk3Enc, trk3Density, magType, trk1MagDataFormat, trk2MagDataFormat, trk3MagDataFormat, coerc, doVerify, highDensity);

		setMagSentinelValues(XmlBuilder.magVars);
		setMagCharBits(XmlBuilder.magVars);
		setMagCharParity(XmlBuilder.magVars);
		setMagLeadingZeros(XmlBuilder.magVars);
		setMagOffset(XmlBuilder.magVars);
		setMagLrcParity(XmlBuilder.magVars);
	}
	
	/**
	 * Sets custom mag command settings for number of bits per character
	 * @param settings
	 */
	public static void magCharBits(Map<String, Setting> settings){
		// A missing setting throws NullPointerException and a non-integer throws
		// NumberFormatException. Tracks assigned before the failure keep their new values.
		trk1CharBits = Integer.parseInt(settings.get("mag.track1.bits").getValue());
	    trk2CharBits = Integer.parseInt(settings.get("mag.track2.bits").getValue());
	    trk3CharBits = Integer.parseInt(settings.get("mag.track3.bits").getValue());
	}
	
	/** 
	 * Sets custom mag command settings for character parity
	 * @param settings
	 */
	public static void magCharParity(Map<String, Setting> settings){
		trk1CharParity = settings.get("mag.track1.parity").getValue().toLowerCase();
	    trk2CharParity = settings.get("mag.track2.parity").getValue().toLowerCase();
	    trk3CharParity = settings.get("mag.track3.parity").getValue().toLowerCase();
	}
	
	/**
	 * Sets custom mag command settings for sentinel format
	 * @param settings
	 */
	public static void magSentinel(Map<String, Setting> settings){
		// Sentinel formats are lowercased; start and end characters are stored exactly as given.
		trk1SentinelFormat = settings.get("mag.track1.sentinel.format").getValue().toLowerCase();
        trk1Start = settings.get("mag.track1.sentinel.start").getValue();
        trk1End = settings.get("mag.track1.sentinel.end").getValue();

        trk2SentinelFormat = settings.get("mag.track2.sentinel.format").getValue().toLowerCase();
        trk2Start = settings.get("mag.track2.sentinel.start").getValue();
        trk2End = settings.get("mag.track2.sentinel.end").getValue();

        trk3SentinelFormat = settings.get("mag.track3.sentinel.format").getValue().toLowerCase();
        trk3Start = settings.get("mag.track3.sentinel.start").getValue();
        trk3End = settings.get("mag.track3.sentinel.end").getValue();
	}

	/**
	 * Sets custom mag command settings for leading zeros
	 * @param settings
	 */
	public static void magLeadingZeros(Map<String, Setting> settings){
		trk1LeadingZeros = Integer.parseInt(settings.get("mag.track1.leading_zeros").getValue());
	    trk2LeadingZeros = Integer.parseInt(settings.get("mag.track2.leading_zeros").getValue());
	    trk3LeadingZeros = Integer.parseInt(settings.get("mag.track3.leading_zeros").getValue());
	}
	
	/**
	 * Sets custom mag command settings for lrc parity
	 * @param settings
	 */
	public static void magLrcCharParity(Map<String, Setting> settings){
		trk1LrcParity = settings.get("mag.track1.lrcparity").getValue().toLowerCase();
        trk2LrcParity = settings.get("mag.track2.lrcparity").getValue().toLowerCase();
        trk3LrcParity = settings.get("mag.track3.lrcparity").getValue().toLowerCase();
	}
	
	/**
	 * Sets custom mag command settings for offset
	 * @param settings
	 */
	public static void magOffset(Map<String, Setting> settings){
		trk1Offset = Integer.parseInt(settings.get("mag.track1.offset").getValue());
        trk2Offset = Integer.parseInt(settings.get("mag.track2.offset").getValue());
        trk3Offset = Integer.parseInt(settings.get("mag.track3.offset").getValue());
	}
	
	/**
	 * Assembles print data job
	 * @param side - Card side to accept command
	 * @param printType - Print type
	 * @param rotation - Degrees to rotate data
	 * @param complete - Whether to print entire barcode
	 * @param leftJust - Whether to justify text to the left
	 * @param x - X-coordinate
	 * @param y - Y-coordinate
	 */
	public static void print(CardSide side, PrintType printType, short rotation, boolean complete, boolean leftJust, int x, int y){
		String printStyle = printType.getValue().toLowerCase();
		String cardSide	= side.name().toLowerCase();
		
		PrintVariables printVars = new PrintVariables(cardSide, printStyle, rotation, complete, leftJust, x, y);
		
		if(side == CardSide.Front){
			XmlBuilder.prnListFront.add(printVars);
		} else {
			XmlBuilder.prnListBack.add(printVars);
		}
	}
	
	/**
	 * Set if generated smart cards should be executed only (without card commands)
	 * @param side - Card side to generate smart card on
	 * @param execOnly - Whether smart card commands should be executed only
	 */
	public static void setSCOnly(CardSide side, boolean execOnly){
		if(side == CardSide.Front){
			XmlBuilder.scOnlyFront = execOnly;
		} else {
			XmlBuilder.scOnlyBack = execOnly;
		}
	}
	
	/**
	 * Assembles side data job
	 * @param side - Card side to accept command
	 * @param settings
	 */
	public static void side(CardSide side, Map<String, Setting> settings){
		String cardSide	= side.name().toLowerCase();
		
		// Setting keys use the lowercased side name, e.g. CardSide.Front reads
		// "image.front.orientation" and "image.front.rotation".
		String applyOrient = settings.get("image." + cardSide + ".orientation").getValue().toLowerCase();
		int rotation = Integer.parseInt(settings.get("image." + cardSide + ".rotation").getValue());
		String sharpening = settings.get("image." + cardSide + ".sharpening").getValue().toLowerCase();
		String monoOpt = settings.get("image." + cardSide + ".monochrome_optimization").getValue().toLowerCase();
		
		SideVariables sideVars = new SideVariables(cardSide, applyOrient, rotation, sharpening, monoOpt);
		
		if(side == CardSide.Front){
			XmlBuilder.sideListFront.add(sideVars);
		} else {
			XmlBuilder.sideListBack.add(sideVars);
		}
	}
	
	/**
	 * Utility method to set the sentinel values for a MagVariables object
	 * @param magVars - MagVariables object to set values in
	 */
	private static void setMagSentinelValues(MagVariables magVars) {
		// An empty string means "not customised", so MagVariables keeps its own sentinel values
		// for that field.
		if(!trk1SentinelFormat.isEmpty()) 	magVars.setTrk1SSFormat(trk1SentinelFormat);
		if(!trk1Start.isEmpty()) 		  	magVars.setTrk1Start(trk1Start);
		if(!trk1End.isEmpty())		 		magVars.setTrk1End(trk1End);
		
		if(!trk2SentinelFormat.isEmpty()) 	magVars.setTrk2SSFormat(trk2SentinelFormat);
		if(!trk2Start.isEmpty()) 		  	magVars.setTrk2Start(trk2Start);
		if(!trk2End.isEmpty())		 		magVars.setTrk2End(trk2End);
		
		if(!trk3SentinelFormat.isEmpty()) 	magVars.setTrk3SSFormat(trk3SentinelFormat);
		if(!trk3Start.isEmpty()) 		  	magVars.setTrk3Start(trk3Start);
		if(!trk3End.isEmpty())		 		magVars.setTrk3End(trk3End);
	}
	
	/**
	 * Utility method to set the number of character bits per track for a MagVariables object
	 * @param magVars - MagVariables object to set values in
	 */
	private static void setMagCharBits(MagVariables magVars) {
		magVars.setTrk1CharBits(trk1CharBits);
		magVars.setTrk2CharBits(trk2CharBits);
		magVars.setTrk3CharBits(trk3CharBits);
	}
	
	/**
	 * Utility method to set the character parity per track for a MagVariables object
	 * @param magVars - MagVariables object to set values in
	 */
	private static void setMagCharParity(MagVariables magVars) {
		magVars.setTrk1CharParity(trk1CharParity);
		magVars.setTrk2CharParity(trk2CharParity);
		magVars.setTrk3CharParity(trk3CharParity);
	}
	
	/**
	 * Utility method to set the leading zeros per track for a MagVariables object
	 * @param magVars - MagVariables object to set values in
	 */
	private static void setMagLeadingZeros(MagVariables magVars) {
		magVars.setLeadingZeros(TrackNumber.Track1, trk1LeadingZeros);
        magVars.setLeadingZeros(TrackNumber.Track2, trk2LeadingZeros);
        magVars.setLeadingZeros(TrackNumber.Track3, trk3LeadingZeros);
	}
	
	/**
	 * Utility method to set the offset per track for a MagVariables object
	 * @param magVars - MagVariables object to set values in
	 */
	private static void setMagOffset(MagVariables magVars) {
		magVars.setOffset(TrackNumber.Track1, trk1Offset);
        magVars.setOffset(TrackNumber.Track2, trk2Offset);
        magVars.setOffset(TrackNumber.Track3, trk3Offset);
	}
	
	/**
	 * Utility method to set the lrc parity per track for a MagVariables object
	 * @param magVars - MagVariables object to set values in
	 */
	private static void setMagLrcParity(MagVariables magVars) {
		magVars.setLrcParity(TrackNumber.Track1, trk1LrcParity);
        magVars.setLrcParity(TrackNumber.Track2, trk2LrcParity);
        magVars.setLrcParity(TrackNumber.Track3, trk3LrcParity);
	}

    /**
     * Set all the custom mag command values to their defaults
     */
	public static void resetCustomMagVars() {
        trk1SentinelFormat = "";
        trk1Start = "";
        trk1End = "";
        trk2SentinelFormat = "";
        trk2Start = "";
        trk2End = "";
        trk3SentinelFormat = "";
        trk3Start = "";
        trk3End = "";
        trk1CharParity = "odd";
        trk2CharParity = "odd";
        trk3CharParity = "odd";
        trk1CharBits = 7;
        trk2CharBits = 5;
        trk3CharBits = 5;
        trk1LeadingZeros = 0;
        trk1Offset = 0;
        trk1LrcParity = "";
        trk2LeadingZeros = 0;
        trk2Offset = 0;
        trk2LrcParity = "";
        trk3LeadingZeros = 0;
        trk3Offset = 0;
        trk3LrcParity = "";
    }

	/**
	 * Create an EnumSet containing the DataSource enum values
	 * where their bit value is set in the dataSourcesBitFlag. If none are set a 
	 * empty EnumSet is returned. 
	 * 
	 * @param dataSourcesBitFlag - The data sources bit flag.
	 * @return The DataSource enum set.
	 */
	protected static EnumSet<DataSource> buildDataSourceEnumSet(int dataSourcesBitFlag){
		// A source is included when its value shares any bit with the flag. A flag of 0 yields an
		// empty set, and bits matching no source are ignored.
		EnumSet<DataSource> dataSources = EnumSet.noneOf(DataSource.class);
		for(DataSource source: DataSource.values()){
			if((source.getValue() & dataSourcesBitFlag) != 0){
				dataSources.add(source);
			}
		}
		return dataSources;
	}
}

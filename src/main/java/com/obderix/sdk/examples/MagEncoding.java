/*
 * Encodes magnetic stripes on a printer that must be READY. It writes all three tracks with
 * automatic coercivity and reads them back, then re-initialises the session, writes only track 1
 * and reads tracks 1 and 3. One MagSession holds the track data, formats and coercivity between
 * calls, and read results are fetched from it by track index afterwards. Only ReturnCode.OK counts
 * as success for each write and read.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.Connection;
import com.obderix.sdk.MagCoercivity;
import com.obderix.sdk.MagFormat;
import com.obderix.sdk.MagSession;
import com.obderix.sdk.MagTrackNumber;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.State;

public class MagEncoding {

    /**
     * Indexed by MagTrackNumber getValue(), so the element order must line up with those values;
     * the first string mixes digits and letters, while the other two hold digits only.
     */
    private static final String TRACKS[] = {
        "0123456789AZERTYUIOPMLKJHGFDSQWXCVBN12345678912345123456789012345ABKIYTRLM",
        "1234567891234567891234567891234567891",
        "1234567891234567891234567891234567891"};

    public static void main(String[] args) {
    	String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);
        
        State state = connection.getState();
        // Encoding runs only when the major state is READY; otherwise the major and minor state
        // are printed and control goes straight to close.
        if (state.getMajorState() != State.MajorState.READY) {
        	System.out.println("> Error: Printer "+ printerName +" is not READY ! Current state: "+ state.getMajorState() +" / "+ state.getMinorState() +".");
        	
        } else {
            MagSession session = new MagSession(connection);
            session.setCoercivity(MagCoercivity.AUTO);
            session.setTrack(MagTrackNumber.TRACK1, MagFormat.ISO1, TRACKS[MagTrackNumber.TRACK1.getValue()]);
            session.setTrack(MagTrackNumber.TRACK2, MagFormat.ISO2, TRACKS[MagTrackNumber.TRACK2.getValue()]);
            session.setTrack(MagTrackNumber.TRACK3, MagFormat.ISO3, TRACKS[MagTrackNumber.TRACK3.getValue()]);
            
            ReturnCode returnCode = session.write();
            if (returnCode == ReturnCode.OK) {
            	System.out.println("> Write done.");
            } else {
            	System.out.println("> Write error: "+ returnCode +".");
            }
            
            // A read fills the session; coercivity and each track's format and data are then
            // queried from the session, not from the return code.
            returnCode = session.read();
            if (returnCode == ReturnCode.OK) {
            	System.out.println("> Read:");
            	System.out.println("-  Coercivity: "+ session.getCoercivity());
            	System.out.println("-  Track 1: "+ session.getFormat(MagTrackNumber.TRACK1.getValue()) +" / "+ session.getData(MagTrackNumber.TRACK1.getValue()));
            	System.out.println("-  Track 2: "+ session.getFormat(MagTrackNumber.TRACK2.getValue()) +" / "+ session.getData(MagTrackNumber.TRACK2.getValue()));
            	System.out.println("-  Track 3: "+ session.getFormat(MagTrackNumber.TRACK3.getValue()) +" / "+ session.getData(MagTrackNumber.TRACK3.getValue()));
            } else {
            	System.out.println("> Read error: "+ returnCode +".");
            }
            
            session.init();
            session.setTrack(MagTrackNumber.TRACK1, MagFormat.ISO1, "HELLO");
            returnCode = session.write();
            if (returnCode == ReturnCode.OK) {
            	System.out.println("> Write track done.");
            } else {
            	System.out.println("> Read track error: "+ returnCode +".");
            }
            
            // The three flags select tracks by position, so true, false, true asks for tracks 1
            // and 3, the only ones printed on success.
            returnCode = session.readTracks(true, false, true);
            if (returnCode == ReturnCode.OK) {
            	System.out.println("> Read first and third tracks:");
            	System.out.println("-  Coercivity: "+ session.getCoercivity());
            	System.out.println("-  Track 1: "+ session.getFormat(MagTrackNumber.TRACK1.getValue()) +" / "+ session.getData(MagTrackNumber.TRACK1.getValue()));
            	System.out.println("-  Track 3: "+ session.getFormat(MagTrackNumber.TRACK3.getValue()) +" / "+ session.getData(MagTrackNumber.TRACK3.getValue()));
            } else {
            	System.out.println("> Read error: "+ returnCode +".");
            }
        }
            
        // Reached on both the READY and the not-READY path, so the connection is closed exactly
        // once.
        connection.close();
    }
}

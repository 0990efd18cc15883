/*
 * Prints every device that getDevices reports, with its descriptive fields. For each one it then
 * opens a Connection on that Device, reads PrinterInfo and closes the connection in a finally
 * block, so the connection is released even if getInfo throws. The PrinterInfo lines appear only
 * when getInfo returns non-null.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.Connection;
import com.obderix.sdk.Device;
import com.obderix.sdk.Obderix;
import com.obderix.sdk.PrinterInfo;

public class GetDevices {

    public static void main(String[] args) {
    	Device[] names = Obderix.getDevices();

		System.out.println("Number of detected devices: " + names.length);
		
		for (int i = 0; i < names.length; i++) {
			Device device =  names[i];
			System.out.println(("Device["+i+"]"));
			System.out.println("\tid: "+ device.getId());
			System.out.println("\tname: "+ device.getName());
			System.out.println("\tdisplayName: "+ device.getDisplayName());
			System.out.println("\turi: "+ device.getUri());
			System.out.println("\tmark: "+ device.getMark());
			System.out.println("\tmodel: "+ device.getModel());
			System.out.println("\tisSupervised: "+ device.isSupervised());
			System.out.println("\tisOnline: "+ device.isOnline());
			
			// Connection is built here from the Device object itself rather than from a printer
			// name string.
			Connection connection = new Connection(device);
			PrinterInfo printerInfo;
			try {
				printerInfo = connection.getInfo();
			} finally {
				connection.close();
			}
			if (printerInfo != null) {
				System.out.println(("PrinterInfo["+i+"]"));
				System.out.println("\tname: "+ printerInfo.getName());
				System.out.println("\tmodel: "+ printerInfo.getModelName());
				System.out.println("\tserial number: "+ printerInfo.getSerialNumber());
			}
		}
    }
}

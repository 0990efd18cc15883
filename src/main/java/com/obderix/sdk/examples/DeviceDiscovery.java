/*
 * Starts a network discovery, lets it run for about two seconds while a callback adds each
 * reported NetDevice to a shared static list, then stops it and prints every collected device. For
 * each device it opens a Connection from the NetDevice, reads its PrinterInfo and closes the
 * connection in a finally block before printing anything from that info.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.Connection;
import com.obderix.sdk.Discovery;
import com.obderix.sdk.NetDevice;
import com.obderix.sdk.PrinterInfo;

import java.util.ArrayList;

/**
 * This example results in a list of detected devices in your network
 * 
 *
 */
public class DeviceDiscovery {
	
	/**
	 * Written by the discovery callback and read by main; main first reads its size only after
	 * stopDeviceDiscovery has been called.
	 */
	static ArrayList<NetDevice> devices = new ArrayList<NetDevice>();
	

	public static void main(String[] args) throws Exception {
		
		Discovery.startDeviceDiscovery(new MyDiscoveryCallback());
		System.out.println("Discovery started...");
		
		// Counts down 2000, 1500, 1000, 500: four sleeps of 500 ms, so discovery runs for about
		// two seconds.
		for (int i= 2000; i > 0; i -= 500) {
			System.out.println(i + "ms");
			Thread.sleep(500);
		}
		
		Discovery.stopDeviceDiscovery();
		System.out.println("Discovery stopped");
		System.out.println("Number of detected devices: " + devices.size());
		
		for (int i=0; i < devices.size(); i++) {
			NetDevice device = devices.get(i);
			System.out.println(("Device["+i+"]"));
			System.out.println("\tversion: "+ device.getVersion());
			System.out.println("\tpid: "+ device.getPid());
			System.out.println("\tproductName: "+ device.getProductName());
			System.out.println("\thostName: "+ device.getHostName());
			System.out.println("\tip: "+ device.getIp());
			System.out.println("\tisDhcpEnabled: "+ device.isDhcpEnabled());
			System.out.println("\toem: "+ device.getOem());
			Connection connection = new Connection(device);
			PrinterInfo printerInfo;
			try {
				printerInfo = connection.getInfo();
			} finally {
				connection.close();
			}
			// A null result skips only the PrinterInfo lines; the device's own fields above have
			// already been printed.
			if (printerInfo != null) {
				System.out.println(("\tPrinterInfo["+i+"]"));
				System.out.println("\t\tname: "+ printerInfo.getName());
				System.out.println("\t\tmodel: "+ printerInfo.getModelName());
				System.out.println("\t\tserial number: "+ printerInfo.getSerialNumber());
			}
		}
		
		
	}
	
	static class MyDiscoveryCallback implements Discovery.DiscoveryCallback {
		@Override
		public void invoke(NetDevice device) {
			System.out.println("callback called !");
			devices.add(device);
		}
	}
}

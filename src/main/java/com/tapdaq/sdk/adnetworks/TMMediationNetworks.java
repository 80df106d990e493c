package com.tapdaq.sdk.adnetworks;

/**
 * The fixed list of mediation networks. A network's ID is its index here, and its service class
 * is only on the class path when the app includes that network.
 */
public class TMMediationNetworks {

	public static final int ALDER = 0;
	public static final int BIRCH = 1;
	public static final int CEDAR = 2;

	private static final String[] NAMES = { "Alder", "Birch", "Cedar" };

	private static final String[] SERVICE_CLASS_NAMES = {
			"com.tapdaq.sdk.adnetworks.TMAlderService",
			"com.tapdaq.sdk.adnetworks.TMBirchService",
			"com.tapdaq.sdk.adnetworks.TMCedarService" };

	public static int getTotalNetworks() {
		return NAMES.length;
	}

	public static String getName(int id) {
		return NAMES[id];
	}

	public static String getServiceClassName(int id) {
		return SERVICE_CLASS_NAMES[id];
	}
}

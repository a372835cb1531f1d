/*
 * Top and bottom system overlays, each keyed by an encoded string. fromValue scans every constant
 * and throws NoSuchFieldException when none matches, for example "SystemUiOverlay.side".
 */
package com.selterio.common.util;

public enum SystemUI$SystemUiOverlay {
		TOP_OVERLAYS("SystemUiOverlay.top"),
		BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

		private String encodedName;
		SystemUI$SystemUiOverlay(String encodedName) {
			this.encodedName = encodedName;
		}

		public static SystemUI$SystemUiOverlay fromValue(String value)
				throws NoSuchFieldException {
			for (SystemUI$SystemUiOverlay systemUiOverlay : SystemUI$SystemUiOverlay.values()) {
				// The comparison is exact and case-sensitive.
				if (systemUiOverlay.encodedName.equals(value)) {
					return systemUiOverlay;
				}
			}
			throw new NoSuchFieldException("No such SystemUiOverlay: " + value);
		}
	}

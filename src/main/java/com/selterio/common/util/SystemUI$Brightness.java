/*
 * Two brightness modes, each tied to an encoded string that fromValue maps back by linear search.
 */
package com.selterio.common.util;

public enum SystemUI$Brightness {
		LIGHT("Brightness.light"),
		DARK("Brightness.dark");

		private String encodedName;
		SystemUI$Brightness(String name) {
			encodedName = name;
		}

		public static SystemUI$Brightness fromValue(String value)
				throws NoSuchFieldException {
			for (SystemUI$Brightness brightness : SystemUI$Brightness.values()) {
				// A null value matches nothing and ends in the exception.
				if (brightness.encodedName.equals(value)) {
					return brightness;
				}
			}
			throw new NoSuchFieldException("No such Brightness: " + value);
		}
	}

/* Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posmodel.VPLMAdminUtil). */
package com.matrixone.vplm.posmodel;

import java.util.regex.Pattern;

import matrix.util.StringList;

public class VPLMAdminUtil
{
	/** The non-empty pieces of text between separators. */
	public static StringList split(String text, String separator) {
		StringList pieces = new StringList();
		String[] all = text.split(Pattern.quote(separator));
		for (int i = 0; i < all.length; i++) {
			if (all[i].length() != 0) pieces.addElement(all[i]);
		}
		return pieces;
	}
}

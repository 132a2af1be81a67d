/* Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posmodel.TclParser): reads MQL tcl output. */
package com.matrixone.vplm.posmodel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.matrixone.apps.domain.util.MapList;

public class TclParser
{
	/** The {KEY {VALUE}} pairs of each line, one map a line. */
	public static MapList parse(String text) {
		MapList lines = new MapList();
		String[] all = text.split("\n");
		for (int i = 0; i < all.length; i++) {
			if (all[i].trim().length() == 0) continue;
			Map map = new HashMap();
			Matcher pair = Pattern.compile("\\{(\\S+) \\{([^}]*)\\}\\}").matcher(all[i]);
			while (pair.find()) map.put(pair.group(1), pair.group(2));
			lines.add(map);
		}
		return lines;
	}
}

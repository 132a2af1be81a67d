/*
 * Stand-in of the ENOVIA kernel API (com.dassault_systemes.pos.resource.interfaces.PLMxPosSecurityLevelServices):
 * hands the lookup on to the project's own VPLMPosTableUtil JPO.
 */
package com.dassault_systemes.pos.resource.interfaces;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

public class PLMxPosSecurityLevelServices
{
	/** The value of the row name in the table. */
	public static String getSecurityLevelValue(Context context, String table, String name) throws Exception {
		Map args = new HashMap();
		args.put("tn", table);
		args.put("rn", name);
		return (String) JPO.invoke(context, "VPLMPosTableUtil", null, "getSecurityLevelValue", JPO.packArgs(args), String.class);
	}
}

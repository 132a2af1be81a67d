/* Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posmodel.VPLMPosUtil). */
package com.matrixone.vplm.posmodel;

import java.util.Map;

import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class VPLMPosUtil
{
	/** The Organization whose field host is TRUE. */
	public static String getHostCompanyName(Context context) throws MatrixException {
		MapList hosts = context.query("businessobject", "Organization", "host", "TRUE", new StringList("name"));
		if (hosts.isEmpty()) throw new MatrixException("No host company");
		return (String) ((Map) hosts.get(0)).get("name");
	}
}

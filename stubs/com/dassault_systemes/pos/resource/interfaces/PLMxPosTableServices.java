/* Stand-in of the ENOVIA kernel API (com.dassault_systemes.pos.resource.interfaces.PLMxPosTableServices): rows of P&O tables. */
package com.dassault_systemes.pos.resource.interfaces;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMxPosTableServices
{
	/** The rows of a table, in order, as maps V_row_name, V_row_value. */
	public static MapList getTableRows(Context context, String table) throws MatrixException {
		MapList rows = new MapList();
		for (Iterator r = context.get("table", table).entrySet().iterator(); r.hasNext();) {
			Map.Entry row = (Map.Entry) r.next();
			Map map = new HashMap();
			map.put("V_row_name", row.getKey());
			map.put("V_row_value", row.getValue());
			rows.add(map);
		}
		return rows;
	}

	/** The families of a solution: the rows of the table named after it. */
	public static MapList getFamiliesForSolution(Context context, String solution) throws MatrixException {
		return getTableRows(context, solution);
	}
}

/* Stand-in of the ENOVIA kernel API (com.matrixone.apps.domain.util.PropertyUtil): properties of admin objects. */
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PropertyUtil
{
	public static void updateAdminProperty(Context context, String kind, String name, String key, String value) throws MatrixException {
		context.get(kind, name).put(key, value);
	}
}

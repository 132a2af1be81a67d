/* Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posbusinessmodel.SecurityContext): a P&O SecurityContext businessobject named R.O.P. */
package com.matrixone.vplm.posbusinessmodel;

import com.matrixone.apps.common.Organization;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class SecurityContext
{
	private final String id;

	public SecurityContext(String id) { this.id = id; }

	public static MapList getSecurityContexts(Context context, Organization org, String pattern, StringList selects, String where) {
		return context.query("businessobject", "SecurityContext", "organization", org.getId(), selects);
	}

	/** Renames R.O.P to R.name.P and sets its organization. */
	public void setOrganizationName(Context context, String name) throws MatrixException {
		String[] parts = id.split("\\.");
		String newId = parts[0] + "." + name + "." + parts[2];
		context.rename("businessobject", id, newId);
		context.get("businessobject", newId).put("organization", name);
	}
}

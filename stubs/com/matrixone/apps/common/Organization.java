/* Stand-in of the ENOVIA kernel API (com.matrixone.apps.common.Organization): an Organization businessobject, its id is its name. */
package com.matrixone.apps.common;

import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.StringList;

public class Organization
{
	private final String id;

	public Organization(String id) { this.id = id; }

	public String getId() { return id; }

	public static MapList getOrganizations(Context context, String name, StringList selects, String where) {
		return context.query("businessobject", "Organization", "name", name, selects);
	}
}

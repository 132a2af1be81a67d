/*
 * Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posbusinessmodel.BusinessRole): the attributes of a
 * P&O business role, and the roles applicable in an organization (its field applicableRoles).
 */
package com.matrixone.vplm.posbusinessmodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.matrixone.apps.common.Organization;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessRole
{
	public static final String ATTRIBUTE_SECURITY_LEVEL = "SecurityLevel";
	public static final String ATTRIBUTE_FAMILY = "Family";
	public static final String ATTRIBUTE_SOLUTION = "Solution";

	/**
	 * This stub ignores pattern, selects and where, returning each applicable role with only its
	 * name, unlike the real API.
	 */
	public static MapList getApplicableRoles(Context context, Organization org, String pattern, StringList selects, String where) throws MatrixException {
		MapList roles = new MapList();
		List names = Context.entries((String) context.get("businessobject", org.getId()).get("applicableRoles"));
		for (int i = 0; i < names.size(); i++) {
			Map role = new HashMap();
			role.put("name", names.get(i));
			roles.add(role);
		}
		return roles;
	}

	public static void addApplicableRoles(Context context, Organization org, StringList roles) {
		for (int i = 0; i < roles.size(); i++) context.edit("businessobject", org.getId(), "applicableRoles", roles.get(i), true);
	}

	public static void removeApplicableRoles(Context context, Organization org, StringList roles) {
		for (int i = 0; i < roles.size(); i++) context.edit("businessobject", org.getId(), "applicableRoles", roles.get(i), false);
	}
}

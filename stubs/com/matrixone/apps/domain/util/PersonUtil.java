/*
 * Stand-in of the ENOVIA kernel API (com.matrixone.apps.domain.util.PersonUtil): the security context
 * assignments of persons, kept in their field assignments without the ctx:: prefix.
 */
package com.matrixone.apps.domain.util;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;

public class PersonUtil
{
	public static void addSecurityContextAssignment(Context context, String user, String securityContext) {
		context.edit("person", user, "assignments", securityContext.replace("ctx::", ""), true);
	}

	public static void removeSecurityContextAssignment(Context context, String user, String securityContext) {
		context.edit("person", user, "assignments", securityContext.replace("ctx::", ""), false);
	}

	/** Replaces the assignment oldName by newName in every person. */
	public static void updateSecurityContextAssignments(Context context, String oldName, String newName) {
		for (Iterator p = context.objects("person").values().iterator(); p.hasNext();) {
			Context.replaceEntry((Map) p.next(), "assignments", oldName.replace("ctx::", ""), newName.replace("ctx::", ""));
		}
	}
}

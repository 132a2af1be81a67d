/*
 * Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posmodel.VPLMSecurityContext): a VPLM admin role of
 * type ctx named ctx::R.O.P, with fields role R, organization O, project P.
 */
package com.matrixone.vplm.posmodel;

import java.util.Map;

import com.matrixone.apps.common.Person;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class VPLMSecurityContext extends VPLMRole
{
	{ type = "ctx"; }

	public VPLMSecurityContext() {}

	public VPLMSecurityContext(String name) { super(name); }

	public static boolean doesSecurityContextExists(Context context, String name) { return doesRoleExists(context, name); }

	public void create(Context context, String name, String... options) {
		super.create(context, name, options);
		String[] parts = name.replace("ctx::", "").split("\\.");
		Map fields = context.modify("role", name);
		fields.put("role", parts[0]);
		fields.put("organization", parts[1]);
		fields.put("project", parts[2]);
	}

	public static void addParentAdminRole(Context context, String securityContext, String project) {
		context.edit("role", securityContext, "parent", project, true);
	}

	public static void addSecurityContexts(Context context, Person person, StringList securityContexts) {
		for (int i = 0; i < securityContexts.size(); i++) context.edit("person", person.getName(), "securityContexts", securityContexts.get(i), true);
	}

	public static void removeSecurityContexts(Context context, Person person, StringList securityContexts) {
		for (int i = 0; i < securityContexts.size(); i++) context.edit("person", person.getName(), "securityContexts", securityContexts.get(i), false);
	}

	public String getRoleName(Context context) throws MatrixException { return (String) context.get("role", name).get("role"); }

	public String getProjectName(Context context) throws MatrixException { return (String) context.get("role", name).get("project"); }

	/** Fails where the security context does not exist. */
	public void open(Context context) throws MatrixException { context.get("role", name); }

	public void close(Context context) {}

	public static String getPreferredSecurityContext(Context context, String person) throws MatrixException {
		return (String) context.get("person", person).get("preference_VPLMIntegVPLMContext");
	}

	/** The security contexts of an organization. */
	public static MapList getSecurityContexts(Context context, String organization, String pattern, StringList selects, String where) {
		return context.query("role", "ctx", "organization", organization, selects);
	}
}

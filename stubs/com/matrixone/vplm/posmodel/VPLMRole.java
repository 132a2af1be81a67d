/*
 * Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posmodel.VPLMRole): a VPLM admin role. Business roles,
 * projects (VPLMProject) and security contexts (VPLMSecurityContext) share the kind role, told apart by field type.
 */
package com.matrixone.vplm.posmodel;

import java.util.LinkedHashMap;
import java.util.Map;

import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class VPLMRole
{
	protected String name;
	/** the field type of this role, and the field by which a security context names it */
	protected String type = "role";

	public VPLMRole() {}

	public VPLMRole(String name) { this.name = name; }

	public static boolean doesRoleExists(Context context, String name) {
		return context.objects("role").containsKey(name);
	}

	public void create(Context context, String name, String... options) {
		this.name = name;
		Map fields = new LinkedHashMap();
		fields.put("type", type);
		context.objects("role").put(name, fields);
	}

	/** Sets a field; null removes it. */
	protected void set(Context context, String field, String value) throws MatrixException {
		Map fields = context.get("role", name);
		if (value == null) fields.remove(field);
		else fields.put(field, value);
	}

	public void setParentRole(Context context, String parent) throws MatrixException { set(context, "parent", parent); }

	public void setAccreditation(Context context, String value) throws MatrixException { set(context, "accreditation", value); }

	public void setFamily(Context context, String value) throws MatrixException { set(context, "family", value); }

	public void setSolution(Context context, String value) throws MatrixException { set(context, "solution", value); }

	public void rename(Context context, String newName) throws MatrixException {
		context.rename("role", name, newName);
		name = newName;
	}

	public void delete(Context context) { context.objects("role").remove(name); }

	/** The security contexts of this role (or project). */
	public MapList getSecurityContexts(Context context, String pattern, StringList selects, String where) {
		return context.query("role", "ctx", type, name, selects);
	}
}

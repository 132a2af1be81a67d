/* Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posmodel.VPLMProject): a VPLM admin role of type project. */
package com.matrixone.vplm.posmodel;

import matrix.db.Context;
import matrix.util.MatrixException;

public class VPLMProject extends VPLMRole
{
	{ type = "project"; }

	public VPLMProject() {}

	public VPLMProject(String name) { super(name); }

	public static boolean doesProjectExists(Context context, String name) { return doesRoleExists(context, name); }

	public void setParentProject(Context context, String parent) throws MatrixException { set(context, "parent", parent); }

	public void setVisibility(Context context, String value) throws MatrixException { set(context, "visibility", value); }
}

/*
 * Stand-in of the ENOVIA kernel API (com.dassault_systemes.pos.resource.interfaces.PLMxPosSettingsServices):
 * project environments (kind environment, field parent) and the settings repositories of persons (field settings).
 */
package com.dassault_systemes.pos.resource.interfaces;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMxPosSettingsServices
{
	/** Adds or replaces the environment of a project; a null parent: none. */
	public static void createProjectEnvironment(Context context, String project, String parent) {
		Map fields = new LinkedHashMap();
		if (parent != null) fields.put("parent", parent);
		context.objects("environment").put(project, fields);
	}

	public static void renameProjectEnvironment(Context context, String oldName, String newName) throws MatrixException {
		context.rename("environment", oldName, newName);
	}

	public static void deleteProjectEnvironment(Context context, String project) {
		context.objects("environment").remove(project);
	}

	public static void createUserSettingsRepo(Context context, String user, String project) {
		context.edit("person", user, "settings", project, true);
	}

	public static void deleteUserSettingsRepo(Context context, String user, String project) {
		context.edit("person", user, "settings", project, false);
	}
}

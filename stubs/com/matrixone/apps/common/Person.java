/* Stand-in of the ENOVIA kernel API (com.matrixone.apps.common.Person): a Person businessobject. */
package com.matrixone.apps.common;

import java.util.Map;

import matrix.db.Context;

public class Person
{
	private final String name;

	private Person(String name) { this.name = name; }

	public String getName() { return name; }

	/** The Person of that name, or null where there is none. */
	public static Person getPerson(Context context, String name, boolean update) {
		Map fields = (Map) context.objects("person").get(name);
		return fields != null && "Person".equals(fields.get("type")) ? new Person(name) : null;
	}
}

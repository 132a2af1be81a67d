/*
 * Stand-in of the ENOVIA kernel API (matrix.db.Context): a session of a user on an in-memory kernel.
 * It also holds that kernel's data, one store for each tenant, for the life of the JVM.
 */
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.matrixone.apps.domain.util.MapList;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Context
{
	/** tenant + " " + kind -> (name -> ordered map of field -> value) */
	private static final Map stores = new HashMap();

	private String user = "";
	private String role = "";
	/** whether a transaction is open (ContextUtil) */
	public boolean transaction = false;

	public Context(String host) {}

	public void setUser(String user) { this.user = user; }

	public String getUser() { return user; }

	/** Nothing to open or close on the in-memory kernel. */
	public void connect() {}

	public void shutdown() {}

	public String getTenant() {
		int at = user.indexOf("@@");
		return at < 0 ? "" : user.substring(at + 2);
	}

	public boolean isTenant() { return getTenant().length() != 0; }

	public String getRole() { return role; }

	public void resetRole(String role) { this.role = role; }

	/** Stand-in: the objects of a kind in this context's tenant (tenants are kept once for all), name -> fields. */
	public Map objects(String kind) {
		if (kind.equals("person") || kind.equals("connection")) kind = "businessobject";
		String key = (kind.equals("tenant") ? "" : getTenant()) + " " + kind;
		Map objects = (Map) stores.get(key);
		if (objects == null) {
			objects = new LinkedHashMap();
			stores.put(key, objects);
		}
		return objects;
	}

	/** Stand-in: the fields of an object; fails where there is none. */
	public Map get(String kind, String name) throws MatrixException {
		Map fields = (Map) objects(kind).get(name);
		if (fields == null) throw new MatrixException(kind + " '" + name + "' does not exist");
		return fields;
	}

	/** Stand-in: the fields of an object, created where there is none. */
	public Map modify(String kind, String name) {
		Map fields = (Map) objects(kind).get(name);
		if (fields == null) {
			fields = new LinkedHashMap();
			objects(kind).put(name, fields);
		}
		return fields;
	}

	/** Stand-in: adds (add true) or removes an entry of a list field, entries joined by ",". */
	public void edit(String kind, String name, String field, String entry, boolean add) {
		Map fields = modify(kind, name);
		List list = entries((String) fields.get(field));
		if (add) list.add(entry);
		else list.remove(entry);
		fields.put(field, String.join(",", list));
	}

	/** Stand-in: renames an object, and each list entry equal to the old name in every field of the tenant. */
	public void rename(String kind, String oldName, String newName) throws MatrixException {
		Map fields = get(kind, oldName);
		objects(kind).remove(oldName);
		objects(kind).put(newName, fields);
		for (Iterator s = stores.keySet().iterator(); s.hasNext();) {
			String key = (String) s.next();
			if (!key.startsWith(getTenant() + " ")) continue;
			for (Iterator o = ((Map) stores.get(key)).values().iterator(); o.hasNext();) {
				Map object = (Map) o.next();
				for (Iterator f = object.keySet().iterator(); f.hasNext();) replaceEntry(object, f.next(), oldName, newName);
			}
		}
	}

	/** Stand-in: replaces each entry equal to oldEntry in a list field. */
	public static void replaceEntry(Map fields, Object field, String oldEntry, String newEntry) {
		List list = entries((String) fields.get(field));
		if (list.contains(oldEntry)) {
			Collections.replaceAll(list, oldEntry, newEntry);
			fields.put(field, String.join(",", list));
		}
	}

	/** Stand-in: the objects of a kind whose type is given and whose field (or name) equals value (null field: any), as maps of the selects, each its name. */
	public MapList query(String kind, String type, String field, String value, StringList selects) {
		MapList result = new MapList();
		for (Iterator o = objects(kind).entrySet().iterator(); o.hasNext();) {
			Map.Entry object = (Map.Entry) o.next();
			Map fields = (Map) object.getValue();
			Object actual = "name".equals(field) ? object.getKey() : fields.get(field);
			if (type.equals(fields.get("type")) && (field == null || value.equals(actual))) {
				Map map = new HashMap();
				for (int i = 0; i < selects.size(); i++) map.put(selects.get(i), object.getKey());
				result.add(map);
			}
		}
		return result;
	}

	/** Stand-in: the entries of a list field. */
	public static List entries(String value) {
		List list = new ArrayList();
		if (value != null && value.length() != 0) list.addAll(Arrays.asList(value.split(",")));
		return list;
	}
}

/*
 * Stand-in of the ENOVIA kernel API (com.matrixone.apps.domain.util.MqlUtil): the MQL interpreter of
 * the in-memory kernel, for the commands these JPOs and their users send (see the README).
 */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class MqlUtil
{
	private static final List KINDS = Arrays.asList(new String[] { "businessobject", "person", "connection", "role", "table", "environment", "tenant" });

	/** Runs one MQL command; each word $n stands for args[n-1]. */
	public static String mqlCommand(Context context, String command, String[] args) throws MatrixException {
		List w = new ArrayList();
		Matcher word = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command.trim().replaceAll(";$", ""));
		while (word.find()) {
			String text = word.group(1) != null ? word.group(1) : word.group(2);
			if (text.matches("\\$[1-9]\\d*") && Integer.parseInt(text.substring(1)) <= args.length) {
				text = args[Integer.parseInt(text.substring(1)) - 1];
			}
			w.add(text);
		}
		String verb = w.isEmpty() ? "" : (String) w.get(0);
		if (w.size() == 4 && String.join(" ", w.subList(0, 3)).equals("set context user")) {
			context.setUser((String) w.get(3));
			return "";
		}
		if (verb.equals("execute") && w.size() > 2 && w.get(1).equals("program")) {
			String method = "mxMain";
			int first = 3;
			if (w.size() > 4 && w.get(3).equals("-method")) {
				method = (String) w.get(4);
				first = 5;
			}
			try {
				return String.valueOf(JPO.invoke(context, (String) w.get(2), new String[0], method, (String[]) w.subList(first, w.size()).toArray(new String[0]), null));
			} catch (MatrixException e) {
				throw e;
			} catch (Exception e) {
				throw new MatrixException(e.toString());
			}
		}
		// Whatever the expression, this stub returns only how many business objects match the word
		// after bus, whereas real MQL evaluates the expression itself.
		if (verb.equals("evaluate") && w.contains("bus")) {
			return String.valueOf(context.query("businessobject", (String) w.get(w.indexOf("bus") + 1), null, null, new StringList()).size());
		}
		// Only the verbs and object kinds handled here are understood; any other command throws
		// MatrixException in this stub, whereas the real kernel interprets the whole MQL language.
		if (w.size() < 3 || !KINDS.contains(w.get(1))) {
			throw new MatrixException("Unknown command: " + command);
		}
		String kind = (String) w.get(1);
		String name = (String) w.get(2);
		if (verb.equals("add")) {
			Map fields = context.modify(kind, name);
			if (kind.equals("person")) fields.put("type", "Person");
			for (int i = 3; i + 1 < w.size(); i += 2) fields.put(w.get(i), w.get(i + 1));
			return "";
		}
		if (verb.equals("modify")) {
			Map fields = context.modify(kind, name);
			for (int i = 3; i < w.size(); i++) {
				String clause = (String) w.get(i);
				if (clause.equals("name")) {
					context.rename(kind, name, (String) w.get(++i));
					name = (String) w.get(i);
				} else if (clause.matches("add|remove") && w.get(i + 1).equals("ownership")) {
					int f = w.subList(i, w.size()).indexOf("for") + i;
					String entry = String.join("|", w.subList(i + 2, f)) + "|" + w.get(f + 1);
					context.edit(kind, name, "ownership", entry, clause.equals("add"));
					i = f + 1;
				} else {
					String field = clause;
					if (clause.equals("property")) {
						field = (String) w.get(++i);
						i++;
					}
					String value = (String) w.get(++i);
					if (value.length() != 0) fields.put(field, value);
				}
			}
			return "";
		}
		if (verb.equals("print")) {
			Map fields = context.get(kind, name);
			if (w.size() > 6 && w.get(3).equals("select")) {
				// ownership[A|B|C].project (or .organization): that part of each matching ownership entry
				Matcher select = Pattern.compile("ownership\\[(.*)\\]\\.(project|organization)").matcher((String) w.get(4));
				if (!select.matches()) throw new MatrixException("Unknown selectable: " + w.get(4));
				String[] want = select.group(1).split("\\|");
				List found = new ArrayList();
				for (Iterator e = Context.entries((String) fields.get("ownership")).iterator(); e.hasNext();) {
					String[] parts = ((String) e.next()).split("\\|");
					boolean match = true;
					for (int p = 0; p < 3; p++) match &= glob(want[p], parts[p]);
					if (match) found.add(parts[select.group(2).equals("project") ? 1 : 0]);
				}
				return "{{{" + String.join((String) w.get(6), found) + "}}}";
			}
			StringBuffer out = new StringBuffer(kind + " " + name);
			for (Iterator f = fields.entrySet().iterator(); f.hasNext();) {
				Map.Entry field = (Map.Entry) f.next();
				out.append("\n  " + field.getKey() + " " + field.getValue());
			}
			return out.toString();
		}
		if (verb.equals("list")) {
			int where = w.indexOf("where");
			int select = w.indexOf("select");
			Matcher property = null;
			if (where > 0) {
				String clause = String.join(" ", w.subList(where + 1, select < 0 ? w.size() : select));
				property = Pattern.compile("property\\[(.*)\\]\\.value ~~ \"?([^\"]*)\"?").matcher(clause);
				if (!property.matches()) throw new MatrixException("Unknown where clause: " + clause);
			}
			StringBuffer out = new StringBuffer();
			for (Iterator o = context.objects(kind).entrySet().iterator(); o.hasNext();) {
				Map.Entry object = (Map.Entry) o.next();
				Map fields = (Map) object.getValue();
				if (!glob(name, (String) object.getKey())
						|| (kind.equals("person") && !"Person".equals(fields.get("type")))
						|| (property != null && !glob(property.group(2), (String) fields.get(property.group(1))))) continue;
				if (out.length() != 0) out.append("\n");
				if (select < 0) out.append(object.getKey());
				for (int i = select + 1; select > 0 && i < w.size() - 1; i++) {
					String field = (String) w.get(i);
					Object value = field.equals("name") ? object.getKey() : fields.get(field);
					out.append((i > select + 1 ? " {" : "{") + field + " {" + (value == null ? "" : value) + "}}");
				}
			}
			return out.toString();
		}
		throw new MatrixException("Unknown command: " + command);
	}

	/** A case-blind match of text against a pattern where * is any run of characters. */
	private static boolean glob(String pattern, String text) {
		return text != null && text.toLowerCase().matches(("\\Q" + pattern.toLowerCase() + "\\E").replace("*", "\\E.*\\Q"));
	}
}

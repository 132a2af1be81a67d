/* Stand-in of the ENOVIA kernel API (matrix.util.StringList): a list of strings. */
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String>
{
	public StringList() {}

	public StringList(int size) { super(size); }

	public StringList(String value) { add(value); }

	public void addElement(String value) { add(value); }
}

/* Stand-in of the ENOVIA kernel API (matrix.util.StringItr): walks a StringList, next() then obj(). */
package matrix.util;

public class StringItr
{
	private final StringList list;
	private int index = -1;

	public StringItr(StringList list) { this.list = list; }

	public boolean next() { return ++index < list.size(); }

	public String obj() { return list.get(index); }
}

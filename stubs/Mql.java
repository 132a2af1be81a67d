/*
 * Stand-in of the ENOVIA kernel's MQL console: reads MQL lines from standard input as user creator,
 * hands each to MqlUtil.mqlCommand and prints the answer, or "Error: " and the message.
 * Started as: java -cp target/classes Mql
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class Mql
{
	public static void main(String[] args) throws Exception {
		Context context = new Context("");
		context.setUser("creator");
		context.connect();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) continue;
			try {
				System.out.println(MqlUtil.mqlCommand(context, line, new String[0]));
			} catch (Exception e) {
				System.out.println("Error: " + e.getMessage());
			}
		}
		context.shutdown();
	}
}

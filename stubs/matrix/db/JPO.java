/*
 * Stand-in of the ENOVIA kernel API (matrix.db.JPO): packs JPO arguments and invokes a JPO by its name,
 * as the kernel does: program NAME is class NAME_mxJPO.
 */
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Base64;

public class JPO
{
	/** A serialised object as one Base64 string. */
	public static String[] packArgs(Object args) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(args);
		out.close();
		return new String[] { Base64.getEncoder().encodeToString(bytes.toByteArray()) };
	}

	public static Object unpackArgs(String[] args) throws Exception {
		return new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(args[0]))).readObject();
	}

	/** Builds program_mxJPO with (context, initArgs) and calls method(context, args); the program's exception is thrown as such. */
	public static Object invoke(Context context, String program, String[] initArgs, String method, String[] args, Class returnType) throws Exception {
		Class jpo = Class.forName(program + "_mxJPO");
		try {
			Object instance = jpo.getConstructor(Context.class, String[].class).newInstance(context, initArgs);
			return jpo.getMethod(method, Context.class, String[].class).invoke(instance, context, args);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}
}

/* Stand-in of the ENOVIA kernel API (matrix.util.MatrixException): an error of the kernel. */
package matrix.util;

public class MatrixException extends Exception
{
	public MatrixException(String message) { super(message); }
}

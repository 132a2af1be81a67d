/* Stand-in of the ENOVIA kernel API (com.matrixone.apps.domain.util.ContextUtil): the context's transaction flag. */
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class ContextUtil
{
	public static boolean isTransactionActive(Context context) { return context.transaction; }

	public static void startTransaction(Context context, boolean update) { context.transaction = true; }

	public static void commitTransaction(Context context) { context.transaction = false; }

	public static void abortTransaction(Context context) { context.transaction = false; }
}

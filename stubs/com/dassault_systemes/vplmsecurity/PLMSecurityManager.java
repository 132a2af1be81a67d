/* Stand-in of the ENOVIA kernel API (com.dassault_systemes.vplmsecurity.PLMSecurityManager): runs as User Agent in the same tenant. */
package com.dassault_systemes.vplmsecurity;

import matrix.db.Context;

public class PLMSecurityManager
{
	private final Context context;
	private String user;

	public PLMSecurityManager(Context context) { this.context = context; }

	public void pushUserAgentContext() {
		user = context.getUser();
		context.setUser("User Agent" + (context.isTenant() ? "@@" + context.getTenant() : ""));
	}

	public void popUserAgentContext() { context.setUser(user); }
}

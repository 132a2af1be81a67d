/* Stand-in of the ENOVIA kernel API (com.matrixone.vplm.posbusinessmodel.Project): the attributes of a P&O project. */
package com.matrixone.vplm.posbusinessmodel;

public class Project
{
	public static final String ATTRIBUTE_SECURITY_LEVEL = "SecurityLevel";
	public static final String ATTRIBUTE_FAMILY = "Family";
	public static final String ATTRIBUTE_SOLUTION = "Solution";
	public static final String ATTRIBUTE_VISIBILITY = "Visibility";
}

/*
 * Adds a workspace ownership to a connection: the one working method takes a connection id and a
 * business object from its arguments and runs a single parameterized MQL modify command, returning
 * 0.
 */
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class emxDesignerWorkspace_mxJPO
{

	public emxDesignerWorkspace_mxJPO() 
	{
	}

	
	public emxDesignerWorkspace_mxJPO(Context context,
			String[] args) throws Exception
	{
	}

	
	public int addDesignerWorkspaceOwnership(Context context, String[] args) throws Exception
	{
		String sConnection = args[0];
		String sDesignerWorkspace = args[1];
		MqlUtil.mqlCommand(context, "modify connection $1 add ownership bus $2 for $3", new String[] { sConnection, sDesignerWorkspace, "workspace" });
		return 0;
	}
}

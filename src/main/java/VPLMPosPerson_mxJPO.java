import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.vplm.posmodel.VPLMPosUtil;

import matrix.db.Context;

/**
 * This class implements interception mechanism on person
 */
public class VPLMPosPerson_mxJPO
{
	public VPLMPosPerson_mxJPO() {}

	public VPLMPosPerson_mxJPO(Context context, String args[]) throws Exception
	{
	}
	/**
	 * Add ownership to P&O application on coordinator
	 * args[0] person name
	 * args[1] Company name
	 */
	public int addOwnership(Context context,String args[]) throws Exception
	{
		// Same two-step grant as for organizations. The host company is added as owner only when
		// it differs from the given company.
		String busName = args[0];
		String company = args[1];
		
		MqlUtil.mqlCommand(context, "modify businessobject $1 organization $2 project $3 add ownership $4 $5 for $6", new String[]{busName, "", "", company, "-", "P&O"});
                if( !company.equals(VPLMPosUtil.getHostCompanyName(context)) ) {
                        MqlUtil.mqlCommand(context, "modify businessobject $1 add ownership $2 $3 for $4", new String[]{busName, VPLMPosUtil.getHostCompanyName(context), "-", "P&O"});
                }

		return 0;
	}
	
	/**
	 * remove ownership to P&O application on coordinator
	 * args[0] person name
	 * args[1] Company name
	 */
	public int removeOwnership(Context context,String args[]) throws Exception
	{
		String busName = args[0];
		String company = args[1];
		
		// Mirrors addOwnership: removes the company's "P&O" ownership, and the host company's as
		// well when the two differ.
		MqlUtil.mqlCommand(context, "modify businessobject $1 remove ownership $2 $3 for $4", new String[]{busName, company, "-", "P&O"});
                if( !company.equals(VPLMPosUtil.getHostCompanyName(context)) ) {
                        MqlUtil.mqlCommand(context, "modify businessobject $1 remove ownership $2 $3 for $4", new String[]{busName, VPLMPosUtil.getHostCompanyName(context), "-", "P&O"});
                }

		// Always 0. Errors come out as exceptions.
		return 0;
	}
	
}

/*
 * Keeps role administration objects in step with business role operations. Each method takes role
 * names from args, checks them with VPLMRole.doesRoleExists, and acts only when the roles it needs
 * exist; otherwise it does nothing and returns 0. The operations cover create, setting and
 * clearing a parent, rename, property update and delete. A check returns 1 when the role has any
 * security context.
 */
import com.dassault_systemes.pos.resource.interfaces.PLMxPosSecurityLevelServices;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.vplm.posbusinessmodel.BusinessRole;
import com.matrixone.vplm.posmodel.VPLMRole;

import matrix.db.Context;
import matrix.util.StringList;

public class emxBusinessRoleBase_mxJPO {

	public emxBusinessRoleBase_mxJPO() {
	}

	public emxBusinessRoleBase_mxJPO(Context context, String[] args) throws Exception {
	}

    public int createRoleAdminmxUser(Context context, String[] args) throws Exception {
		String roleName = args[0];
		// The role is created only when it is absent, so repeated calls do nothing.
		if( !VPLMRole.doesRoleExists(context,roleName) )
		{
			// Creates role to define
			new VPLMRole().create(context,roleName,null,null,null);
		}
		return 0;
    }
	
    public int inheritParentAdminmxUser(Context context, String[] args) throws Exception {
		String parentRole = args[0];
		String childRole = args[1];
		if( VPLMRole.doesRoleExists(context,childRole) ) {
			VPLMRole roleObj = new VPLMRole(childRole);
			// The parent is set only when both roles exist; if either is missing, the call is
			// skipped silently.
			if(VPLMRole.doesRoleExists(context,parentRole) ) {
				roleObj.setParentRole(context,parentRole );
			}
		}
		return 0;
    }
    public int desheritParentAdminmxUser(Context context, String[] args) throws Exception {
		String parentRole = args[0];
		String childRole = args[1];
		if( VPLMRole.doesRoleExists(context,childRole) ) {
			VPLMRole roleObj = new VPLMRole(childRole);
			if(VPLMRole.doesRoleExists(context,parentRole) ) {
				// Clears the parent to null rather than removing the named parent specifically;
				// parentRole is only checked for existence.
				roleObj.setParentRole(context,null);
			}
		}
		return 0;
    }

    public int renameSecurityContexts(Context context, String[] args) throws Exception {

		String oldName = args[0];
		String newName = args[1];
  		// does role to rename exists ?
		if( VPLMRole.doesRoleExists(context,oldName) ) {
				VPLMRole roleObject = new VPLMRole(oldName);
				roleObject.rename(context,newName);
		}
	
		return 0;
    }
    public int updateProperty(Context context, String[] args) throws Exception {
		String roleName = args[0];
		String attributeName = args[1];
		String attributeValue = args[2];
		if( VPLMRole.doesRoleExists(context,roleName) ) {
			VPLMRole roleObject = new VPLMRole(roleName);
			if (attributeName.equals( BusinessRole.ATTRIBUTE_SECURITY_LEVEL) ) {
				// The security level value is translated through getSecurityLevelValue for
				// Confidentiality before it is set as accreditation. Family and solution are set
				// as given, and any other attribute name is ignored.
				roleObject.setAccreditation(context,PLMxPosSecurityLevelServices.getSecurityLevelValue( context, "Confidentiality", attributeValue));
			} else if (attributeName.equals(BusinessRole.ATTRIBUTE_FAMILY) ) {
					roleObject.setFamily(context,attributeValue);
			} else if (attributeName.equals(BusinessRole.ATTRIBUTE_SOLUTION)) {
					roleObject.setSolution(context,attributeValue);
			}
		}
			
		return 0;			
    }				
    
    public int checkSecurityContexts(Context context, String[] args) throws Exception {

	
    	String roleName = args[0];
		// does role exist ?
		if( VPLMRole.doesRoleExists(context,roleName) ) {
	    	VPLMRole roleObject = new VPLMRole(roleName);
	    	MapList securityContexts =roleObject.getSecurityContexts(context,"*",new StringList("name"),null);
	        if( null!=securityContexts && (0!=securityContexts.size()) ) {
	        	// Returns 1 for any non-empty result, however many contexts there are.
	        	return 1;
	        }
		}
		return 0;
    }
	public int deleteRoleAdminmxUser(Context context, String[] args) throws Exception {
		String roleName = args[0];
		if( VPLMRole.doesRoleExists(context,roleName) ) {
			VPLMRole roleObj = new VPLMRole(roleName);
			roleObj.delete(context);
		}
		return 0;
    }
	        
 }

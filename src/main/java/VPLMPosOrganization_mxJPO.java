/*
 * Keeps ownership, security contexts and applicable roles in step with changes to an organization,
 * taking every input from args and keeping no state between calls. addOwnership grants P&O
 * ownership to the given company and, when that is not the host company, to the host company too.
 * renameSecurityContexts carries a new organization name through four places in turn: person
 * preferences, security context role names, person assignments, and the security context objects
 * attached to the organization. checkSecurityContexts returns 1 when the organization still has
 * security contexts, and 0 otherwise. The applicable-role methods read one organization's role
 * names and add them to, or remove them from, another organization.
 */
import com.matrixone.apps.common.Organization;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PersonUtil;
import com.matrixone.apps.domain.util.PropertyUtil;
import com.matrixone.vplm.posbusinessmodel.BusinessRole;
import com.matrixone.vplm.posbusinessmodel.SecurityContext;
import com.matrixone.vplm.posmodel.VPLMAdminUtil;
import com.matrixone.vplm.posmodel.VPLMPosUtil;
import com.matrixone.vplm.posmodel.VPLMSecurityContext;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class implements interception mechanism on organization
 */
public class VPLMPosOrganization_mxJPO
{
	public VPLMPosOrganization_mxJPO() {}

	public VPLMPosOrganization_mxJPO(Context context, String args[]) throws Exception
	{
	}

	/**
	 * Add ownership to P&O application on coordinator
	 * args[0] Organization name
	 * args[1] Company name
	 */
	public int addOwnership(Context context,String args[]) throws Exception
	{
		// args[0] is the business object given to the MQL modify command, and args[1] is the
		// organization that receives ownership.
		String busName = args[0];
		String company = args[1];
		
		// Adds an ownership entry with the company as organization, project "-" and access name
		// P&O.
		MqlUtil.mqlCommand(context, "modify businessobject $1 organization $2 project $3 add ownership $4 $5 for $6", new String[]{busName, "", "", company, "-", "P&O"});
                // A company other than the host gets a second, identical entry for the host
                // company, so both hold P&O ownership; for the host company itself one entry is
                // enough.
                if( !company.equals(VPLMPosUtil.getHostCompanyName(context)) ) {
                        MqlUtil.mqlCommand(context, "modify businessobject $1 add ownership $2 $3 for $4", new String[]{busName, VPLMPosUtil.getHostCompanyName(context), "-", "P&O"});
                }

		// Returns 0 on every path; a failing MQL command propagates as an exception instead.
		return 0;
	}
	
	/**
	 * Modify security context in profile of all persons linked to a specified OI
	 * when the organization is renamed.
	 * args[0] Organization name before rename
	 * args[1] Organization name after rename
	 */
	public int renameSecurityContexts(Context context,String args[]) throws Exception
	{
		String oldName = args[0];
		String newName = args[1];

                // Update the persons whose preferred context refers to the old name
                String personsCmd = MqlUtil.mqlCommand( context, "list person $1 where $2", 
                        new String[] { "*", "property[preference_VPLMIntegVPLMContext].value ~~ \"*."+oldName+".*\"" } );

                // The MQL output has one person name per line. Each listed person has a
                // preferred-context property whose value contains the old name between dots.
                StringList persons = VPLMAdminUtil.split( personsCmd, "\n" );

                for( int i=0; i<persons.size(); i++ ) {
                    String person = (String)persons.get(i);
                    // The stored preference is read without the ctx:: prefix, so the prefix is
                    // added before the security context object is built and opened to read its
                    // role and project.
                    VPLMSecurityContext vMSCtx = new VPLMSecurityContext( "ctx::"+VPLMSecurityContext.getPreferredSecurityContext( context, person) );
                    vMSCtx.open( context );
                    // Only the middle segment is replaced: for a rename of OrgA to OrgB,
                    // Designer.OrgA.Proj becomes Designer.OrgB.Proj.
                    String newAttValue = vMSCtx.getRoleName( context )+"."+newName+"."+vMSCtx.getProjectName( context );
                    // Both preference keys receive the same value, each written once through MQL
                    // and once through PropertyUtil.updateAdminProperty.
                    MqlUtil.mqlCommand( context, "modify person $1 property $2 value $3", 
                            new String[] { person, "preference_VPLMIntegVPLMContext", newAttValue } );
                    PropertyUtil.updateAdminProperty( context, "person", person, "preference_VPLMIntegVPLMContext", newAttValue );
                    MqlUtil.mqlCommand( context, "modify person $1 property $2 value $3", 
                            new String[] { person, "preference_DefaultSecurityContext", newAttValue } );
                    PropertyUtil.updateAdminProperty( context, "person", person, "preference_DefaultSecurityContext", newAttValue );
                    vMSCtx.close( context );

                }

                // Lets get the security contexts of the organization
                MapList securityContextsToUpdate = VPLMSecurityContext.getSecurityContexts( context, newName, "*", new StringList(
                                        "name" ), null );
                // Null test

                if( (null!=securityContextsToUpdate) && (0!=securityContextsToUpdate.size()) ) {

                    // Saves the session's current role, so that if that role is renamed below the
                    // session can be moved onto the new name.
                    String savedContext = context.getRole();

                    // The contexts are looked up under newName, selecting only their name, and
                    // each one is parsed, renamed and reassigned in turn.
                    Iterator iter = securityContextsToUpdate.iterator();
                    while( iter.hasNext( ) ) {
                        Map securityContext = (Map)iter.next( );
                        String securityContextName = (String)securityContext.get( "name" );
						// Retrieve if role is built with ctx:: explicitely 
						// so that we make the same after the modification
						boolean doesStartWithCtx = securityContextName.startsWith("ctx::");
						
                        // The context name is split into role and project parts, which are reused
                        // around the new organization name.
                        VPLMSecurityContext vMSCtx = new VPLMSecurityContext( securityContextName );
                        
                        String roleName = vMSCtx.getRoleName( context );
                        String projectName = vMSCtx.getProjectName( context );

                        // Open the security context before modify 
                        vMSCtx.open( context );

                        // Rebuild the name of the Security Context 
						String contextName = (doesStartWithCtx?"ctx::":"") + roleName + "." + newName + "." + projectName;
                        // Keeps the prefix form of the original: ctx::Designer.OrgA.Proj becomes
                        // ctx::Designer.OrgB.Proj, while an unprefixed name stays unprefixed.
                        MqlUtil.mqlCommand(context, "modify role $1 name $2", new String[]{securityContextName, contextName});

                        vMSCtx.close( context );

                        // After the modify the old role name no longer exists, so a session
                        // running under it is switched to the new name with resetRole.
                        if( securityContextName.equals( savedContext ) ) {
                            context.resetRole( contextName );
                        }
						
						// Person assignments are updated with the unprefixed old and new forms,
						// rebuilt from the parsed parts, whether or not the role itself carries
						// ctx::.
						String oldRoleName = roleName + "." + oldName + "." + projectName;
						String newRoleName = roleName + "." + newName + "." + projectName;
						PersonUtil.updateSecurityContextAssignments(context,oldRoleName, newRoleName);
                    }

		}


                // Lets set the name of the organization for all roles attached to the organization
                MapList orgs = Organization.getOrganizations( context, newName, new StringList("id"), "");
                // This step runs only when exactly one organization is found under newName; zero
                // or several matches skip it.
                if( orgs != null && orgs.size() == 1 ) {
                    Map orgMap = (Map)orgs.get(0);
                    String orgId = (String)orgMap.get("id");

                    Organization oiObject = new Organization( orgId );

                    // Each security context attached to that organization object gets its
                    // organization name set to newName.
                    MapList orgRoles = SecurityContext.getSecurityContexts( context, oiObject, "*", new StringList("id"), "" );
                    if( null!=orgRoles && orgRoles.size() != 0 ) {
                        Iterator iter = orgRoles.iterator();
                        while( iter.hasNext() ) {
                            Map map = (Map)iter.next();
                            String id = (String)map.get("id");
                            SecurityContext scObject = new SecurityContext( id );
                            scObject.setOrganizationName( context, newName );
                        }
                    }
                }
		
		// Returns 0 once all three phases have run; any failure before that propagates as an
		// exception.
		return 0;
	}
    /**
     * Returns integer different from 0 if security context exists
     * on organization involved in the operation
     * args[0] Organization name
     */	
	public int checkSecurityContexts(Context context,String args[]) throws Exception
	{
		// The result is a flag, 0 or 1, and not the number of contexts.
		int nbSecurityContexts = 0;

		String name = args[0];
		
        // Lets get the security contexts of the organization
        MapList securityContextsToUpdate = VPLMSecurityContext.getSecurityContexts( context, name, "*", new StringList(
                                "name" ), null );
        // Null test

		if( null!=securityContextsToUpdate && (0!=securityContextsToUpdate.size()) ) {
			// Any non-empty result gives 1; for example, three contexts still return 1.
			nbSecurityContexts = 1;
		}
		return nbSecurityContexts;
	}
    /**
     * Copies the applicable roles of the source organization to the target
     * args[0] Object Source
     * args[1] Organization Target
     */ 
 
	public int copyApplicableRoles(Context context,String args[]) throws Exception
	{

		// Both arguments are handed directly to the Organization constructor, the first naming the
		// source and the second the target.
		String orgSource = args[0];
		String orgTarget = args[1];
		Organization source = new Organization(orgSource);
		Organization target = new Organization(orgTarget);

        // Reads the source's applicable roles, selecting only their name.
        MapList applicableBusinessRoles = BusinessRole.getApplicableRoles( context, source, "*", new StringList("name"), null );
       
        if( (null!=applicableBusinessRoles) && (!applicableBusinessRoles.isEmpty()) ) {

                StringList listRoles = new StringList(applicableBusinessRoles.size());
                for( Iterator iter = applicableBusinessRoles.iterator(); iter.hasNext(); ) {
                    Map mRole = (Map)iter.next();
          			// Null entries are skipped, so listRoles can end up empty even when the
          			// MapList was not.
          			if (mRole == null) continue;
                    String role = (String)mRole.get("name");
                    listRoles.addElement(role);              
                }

                if( !listRoles.isEmpty() ) {

	                // Adds all collected names to the target in one call. There is no call when
	                // nothing was collected.
	                BusinessRole.addApplicableRoles( context, target, listRoles );
	            }

   	    }

		return 0;
		
	}
	
    /**
     * Removes the applicable roles of the source organization from the target
     * args[0] Object Source
     * args[1] Organization Target
     */
	public int removeApplicableRoles(Context context,String args[]) throws Exception
	{

		String orgSource = args[0];
		String orgTarget = args[1];
		Organization source = new Organization(orgSource);
		Organization target = new Organization(orgTarget);

        // Collects the source's applicable role names the same way as copyApplicableRoles, but
        // removes them from the target instead of adding them.
        MapList applicableBusinessRoles = BusinessRole.getApplicableRoles( context, source, "*", new StringList("name"), null );

        if( (null!=applicableBusinessRoles) && (!applicableBusinessRoles.isEmpty()) ) {

                StringList listRoles = new StringList(applicableBusinessRoles.size());
                for( Iterator iter = applicableBusinessRoles.iterator(); iter.hasNext(); ) {
                    Map mRole = (Map)iter.next();
                    if (mRole == null) continue;
                    String role = (String)mRole.get("name");
                    listRoles.addElement(role);
                }

                if( !listRoles.isEmpty() ) {

                    // The names are removed in one call, and only when at least one name was
                    // collected.
                    BusinessRole.removeApplicableRoles( context, target, listRoles );
                }

             }

        // Returns 0 whether or not anything was removed.
        return 0;

    }
	

}

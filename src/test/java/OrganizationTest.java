/*
 * Checks the VPLMPosOrganization program. Renaming an organization must carry the new name into
 * security contexts, person assignments, preferences and the context's current role;
 * checkSecurityContexts must report whether any security context uses an organization; and
 * applicable roles must copy from one Organization object to another and then clear. Each test
 * runs as creator in its own tenant, through a helper that sends one MQL line and returns the
 * answer.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;

/** Jobs 13 to 15: the organization triggers. */
public class OrganizationTest
{
	private final Context context = new Context("");

	private String mql(String command) throws Exception {
		return MqlUtil.mqlCommand(context, command, new String[0]);
	}

	@Test
	public void renameCarriesSecurityContextsPreferencesAndCurrentRole() throws Exception {
		mql("set context user creator@@Org1");
		mql("add businessobject Org1 type Organization");
		mql("execute program emxSecurityContext -method createSecurityContextAdminmxUser Designer.Org1.Proj1");
		mql("add businessobject Designer.Org1.Proj1 type SecurityContext organization Org1");
		mql("add person alice");
		mql("execute program emxSecurityContext -method assignAdminmxUser alice Designer.Org1.Proj1");
		mql("modify person alice property preference_VPLMIntegVPLMContext value Designer.Org1.Proj1");
		// Makes the security context the current role of this Context, so the rename must move
		// that too.
		context.resetRole("ctx::Designer.Org1.Proj1");
		// The business object is renamed first; renameSecurityContexts then gets the old and new
		// names and rewrites every reference to Org1.
		mql("modify businessobject Org1 name Org2");
		assertEquals("0", mql("execute program VPLMPosOrganization -method renameSecurityContexts Org1 Org2"));
		// Besides the renamed entries, alice gains preference_DefaultSecurityContext set to the
		// new name; settings keeps Proj1 because the project part is unchanged.
		assertEquals("person alice\n  type Person\n  securityContexts ctx::Designer.Org2.Proj1\n  assignments Designer.Org2.Proj1\n  settings Proj1"
				+ "\n  preference_VPLMIntegVPLMContext Designer.Org2.Proj1\n  preference_DefaultSecurityContext Designer.Org2.Proj1",
				mql("print person alice"));
		assertEquals("ctx::Designer.Org2.Proj1", mql("list role *"));
		// The SecurityContext business object is renamed as well, keeping its role and project
		// parts.
		assertEquals("alice\nOrg2\nDesigner.Org2.Proj1", mql("list businessobject *"));
		assertEquals("ctx::Designer.Org2.Proj1", context.getRole());
	}

	@Test
	public void organizationInUse() throws Exception {
		mql("set context user creator@@Org2");
		mql("execute program emxSecurityContext -method createSecurityContextAdminmxUser Designer.Org2.Proj1");
		// Designer.Org2.Proj1 names Org2, so Org2 answers "1" while Org3, which no context uses,
		// answers "0".
		assertEquals("1", mql("execute program VPLMPosOrganization -method checkSecurityContexts Org2"));
		assertEquals("0", mql("execute program VPLMPosOrganization -method checkSecurityContexts Org3"));
	}

	@Test
	public void copyThenRemoveApplicableRoles() throws Exception {
		mql("set context user creator@@Org3");
		mql("add businessobject Org1 type Organization applicableRoles Designer,Reviewer");
		mql("add businessobject Org3 type Organization");
		// The source comes first and the target second; Org3 gains Org1's list exactly as stored.
		mql("execute program VPLMPosOrganization -method copyApplicableRoles Org1 Org3");
		assertEquals("businessobject Org3\n  type Organization\n  applicableRoles Designer,Reviewer", mql("print businessobject Org3"));
		mql("execute program VPLMPosOrganization -method removeApplicableRoles Org1 Org3");
		// Removing leaves the applicableRoles key on Org3 with an empty value rather than dropping
		// it.
		assertEquals("businessobject Org3\n  type Organization\n  applicableRoles ", mql("print businessobject Org3"));
	}
}

/*
 * Drives the emxBusinessRole, emxProject and emxSecurityContext programs through MQL "execute
 * program" commands, then prints the roles, environments and persons they leave behind and
 * compares them with the expected text. Every test sends its commands through one helper that runs
 * a single MQL line on the test's Context and returns the console answer. Each test first sets the
 * user to creator in a tenant of its own, given after @@. The exact "list role *" checks count on
 * that tenant holding nothing else. An answer of "0" marks a method that ended normally, even when
 * its target is missing. checkSecurityContexts answers "1" once a security context uses the name.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;

/** Jobs 7 to 12: business roles, projects and security contexts mirrored into VPLM admin roles. */
public class AdminRolesTest
{
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own Context.
	 */
	private final Context context = new Context("");

	/**
	 * Runs one MQL line with an empty argument array and returns its text answer; any exception
	 * from the command fails the test.
	 */
	private String mql(String command) throws Exception {
		return MqlUtil.mqlCommand(context, command, new String[0]);
	}

	@Test
	public void businessRoleLifecycle() throws Exception {
		// Runs as creator in tenant Adm1; the later "list role *" checks expect only the roles
		// this test creates.
		mql("set context user creator@@Adm1");
		// createRoleAdminmxUser answers "0" after making role Designer, whose type field is role.
		assertEquals("0", mql("execute program emxBusinessRole -method createRoleAdminmxUser Designer"));
		mql("execute program emxBusinessRole -method createRoleAdminmxUser Lead");
		// The parent comes first and the child second: Lead becomes the parent of Designer, as the
		// print below shows.
		mql("execute program emxBusinessRole -method inheritParentAdminmxUser Lead Designer");
		assertEquals("role Designer\n  type role\n  parent Lead", mql("print role Designer"));
		// desheritParentAdminmxUser takes the same order and drops the parent field entirely
		// rather than blanking it.
		mql("execute program emxBusinessRole -method desheritParentAdminmxUser Lead Designer");
		assertEquals("role Designer\n  type role", mql("print role Designer"));
		// The rename moves the role itself, so Designer2 is listed after Lead even though Designer
		// was created before Lead.
		mql("execute program emxBusinessRole -method renameSecurityContexts Designer Designer2");
		assertEquals("Lead\nDesigner2", mql("list role *"));
		mql("execute program emxBusinessRole -method deleteRoleAdminmxUser Designer2");
		// Deleting a role that was never created still answers "0", and Lead stays listed.
		assertEquals("0", mql("execute program emxBusinessRole -method deleteRoleAdminmxUser Ghost"));
		assertEquals("Lead", mql("list role *"));
	}

	@Test
	public void inheritFromMissingParentSetsNothing() throws Exception {
		mql("set context user creator@@Adm2");
		mql("execute program emxBusinessRole -method createRoleAdminmxUser Designer");
		// Lead was never created in this tenant, so inherit answers "0" but sets no parent field.
		assertEquals("0", mql("execute program emxBusinessRole -method inheritParentAdminmxUser Lead Designer"));
		assertEquals("role Designer\n  type role", mql("print role Designer"));
	}

	@Test
	public void businessRolePropertiesWithSecurityLevelFromConfidentialityTable() throws Exception {
		mql("set context user creator@@Adm3");
		// The Confidentiality table maps level names to numbers: Public is 10, Confidential is 20.
		mql("add table Confidentiality Public 10 Confidential 20");
		mql("execute program emxBusinessRole -method createRoleAdminmxUser Designer");
		// SecurityLevel Confidential is looked up in that table and stored as accreditation 20,
		// while Family and Solution are stored as given.
		mql("execute program emxBusinessRole -method updateProperty Designer SecurityLevel Confidential");
		mql("execute program emxBusinessRole -method updateProperty Designer Family Mech");
		mql("execute program emxBusinessRole -method updateProperty Designer Solution VPM");
		assertEquals("role Designer\n  type role\n  accreditation 20\n  family Mech\n  solution VPM", mql("print role Designer"));
	}

	@Test
	public void businessRoleInUse() throws Exception {
		mql("set context user creator@@Adm4");
		mql("execute program emxBusinessRole -method createRoleAdminmxUser Designer");
		// No security context uses Designer yet, so the check answers "0".
		assertEquals("0", mql("execute program emxBusinessRole -method checkSecurityContexts Designer"));
		// Security context names read role.organization.project, so Designer.Org1.Proj1 uses
		// Designer as its role and turns the check below to "1".
		mql("execute program emxSecurityContext -method createSecurityContextAdminmxUser Designer.Org1.Proj1");
		assertEquals("1", mql("execute program emxBusinessRole -method checkSecurityContexts Designer"));
	}

	@Test
	public void projectLifecycle() throws Exception {
		mql("set context user creator@@Adm5");
		// Each project also gets an environment of the same name, which mirrors its parent link.
		mql("execute program emxProject -method createProjectAdminmxUser Parent");
		mql("execute program emxProject -method createProjectAdminmxUser Proj1");
		mql("execute program emxProject -method inheritParentAdminmxUser Parent Proj1");
		// Inheriting sets parent Parent both on role Proj1, whose type is project, and on
		// environment Proj1.
		assertEquals("role Proj1\n  type project\n  parent Parent", mql("print role Proj1"));
		assertEquals("environment Proj1\n  parent Parent", mql("print environment Proj1"));
		mql("execute program emxProject -method desheritParentAdminmxUser Parent Proj1");
		// After desherit, the rename carries the role and the environment to Proj9, and neither
		// keeps a parent.
		mql("execute program emxProject -method renameSecurityContexts Proj1 Proj9");
		// Visibility becomes a field of the role only; the environment print below shows no such
		// field.
		mql("execute program emxProject -method updateProperty Proj9 Visibility Public");
		assertEquals("role Proj9\n  type project\n  visibility Public", mql("print role Proj9"));
		assertEquals("environment Proj9", mql("print environment Proj9"));
		// Deleting the project removes both the role and the environment, leaving only Parent in
		// each list.
		mql("execute program emxProject -method deleteProjectAdminmxUser Proj9");
		assertEquals("Parent", mql("list role *"));
		assertEquals("Parent", mql("list environment *"));
	}

	@Test
	public void projectInUse() throws Exception {
		mql("set context user creator@@Adm6");
		mql("execute program emxProject -method createProjectAdminmxUser Proj1");
		assertEquals("0", mql("execute program emxProject -method checkSecurityContexts Proj1"));
		// The project part Proj1 of this name is what marks Proj1 as in use.
		mql("execute program emxSecurityContext -method createSecurityContextAdminmxUser Designer.Org1.Proj1");
		assertEquals("1", mql("execute program emxProject -method checkSecurityContexts Proj1"));
	}

	@Test
	public void securityContextLifecycle() throws Exception {
		mql("set context user creator@@Adm7");
		// The name is passed without a prefix, but the role is created as
		// ctx::Designer.Org1.Proj1, with its dotted parts split into role, organization and
		// project fields.
		mql("execute program emxSecurityContext -method createSecurityContextAdminmxUser Designer.Org1.Proj1");
		mql("execute program emxSecurityContext -method inheritParentAdminmxUser Designer.Org1.Proj1 Proj1");
		assertEquals("role ctx::Designer.Org1.Proj1\n  type ctx\n  role Designer\n  organization Org1\n  project Proj1\n  parent Proj1",
				mql("print role ctx::Designer.Org1.Proj1"));
		mql("execute program emxSecurityContext -method deleteSecurityContextAdminmxUser Designer.Org1.Proj1");
		// Deleting the only security context leaves the tenant with no roles, so the list answers
		// an empty string.
		assertEquals("", mql("list role *"));
	}

	@Test
	public void assignAndUnassignSecurityContext() throws Exception {
		mql("set context user creator@@Adm8");
		mql("add person alice");
		mql("execute program emxSecurityContext -method createSecurityContextAdminmxUser Designer.Org1.Proj1");
		// The person comes first, then the security context. alice gains the ctx:: name in
		// securityContexts, the bare name in assignments and the project Proj1 in settings.
		mql("execute program emxSecurityContext -method assignAdminmxUser alice Designer.Org1.Proj1");
		assertEquals("person alice\n  type Person\n  securityContexts ctx::Designer.Org1.Proj1\n  assignments Designer.Org1.Proj1\n  settings Proj1",
				mql("print person alice"));
		mql("execute program emxSecurityContext -method unassignAdminmxUser alice Designer.Org1.Proj1");
		// Unassigning empties all three fields but keeps their keys, so each prints with nothing
		// after it.
		assertEquals("person alice\n  type Person\n  securityContexts \n  assignments \n  settings ", mql("print person alice"));
	}

	@Test
	public void assignToMissingPersonChangesNothing() throws Exception {
		mql("set context user creator@@Adm9");
		mql("execute program emxSecurityContext -method createSecurityContextAdminmxUser Designer.Org1.Proj1");
		// bob does not exist. Assigning answers "0" and does not create him, so no person is
		// listed.
		assertEquals("0", mql("execute program emxSecurityContext -method assignAdminmxUser bob Designer.Org1.Proj1"));
		assertEquals("", mql("list person *"));
	}
}

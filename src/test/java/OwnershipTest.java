/*
 * Runs the ownership methods of VPLMPosPerson, VPLMPosOrganization, emxProject,
 * emxDesignerWorkspace and emxSecurityContext and checks the ownership field each leaves. An entry
 * prints as organization|project|access, with "-" for an empty part. Each test works as creator in
 * a tenant of its own, through a one-line MQL helper.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;

/** Jobs 1 to 6: the ownership triggers, run as the kernel runs them. */
public class OwnershipTest
{
	private final Context context = new Context("");

	private String mql(String command) throws Exception {
		return MqlUtil.mqlCommand(context, command, new String[0]);
	}

	@Test
	public void personOwnershipAddsCompanyAndHostThenRemovesBoth() throws Exception {
		mql("set context user creator@@Own1");
		// An Organization flagged host TRUE must exist, because adding ownership for a company
		// also adds the host company.
		mql("add businessobject Host type Organization host TRUE");
		mql("add person alice");
		assertEquals("0", mql("execute program VPLMPosPerson -method addOwnership alice Acme"));
		// Acme comes first and the host second: Acme|-|P&O,Host|-|P&O.
		assertEquals("person alice\n  type Person\n  ownership Acme|-|P&O,Host|-|P&O", mql("print person alice"));
		assertEquals("0", mql("execute program VPLMPosPerson -method removeOwnership alice Acme"));
		// Removing Acme's ownership clears the host entry as well, leaving the field empty.
		assertEquals("person alice\n  type Person\n  ownership ", mql("print person alice"));
	}

	@Test
	public void hostCompanyIsOwnerOnce() throws Exception {
		mql("set context user creator@@Own2");
		mql("add businessobject Host type Organization host TRUE");
		mql("add person bob");
		// When the company given is the host itself, only one Host entry is added.
		mql("execute program VPLMPosPerson -method addOwnership bob Host");
		assertEquals("person bob\n  type Person\n  ownership Host|-|P&O", mql("print person bob"));
	}

	@Test
	public void organizationOwnership() throws Exception {
		mql("set context user creator@@Own3");
		mql("add businessobject Host type Organization host TRUE");
		mql("add businessobject Org1 type Organization");
		assertEquals("0", mql("execute program VPLMPosOrganization -method addOwnership Org1 Acme"));
		// Organizations get the same pair as persons: the company given, then the host.
		assertEquals("businessobject Org1\n  type Organization\n  ownership Acme|-|P&O,Host|-|P&O", mql("print businessobject Org1"));
	}

	@Test
	public void projectOwnership() throws Exception {
		mql("set context user creator@@Own4");
		// Project ownership fills the project part, giving -|Proj1|P&O on sc1, which was never
		// created with "add".
		assertEquals("0", mql("execute program emxProject -method addOwnership sc1 Proj1"));
		assertEquals("businessobject sc1\n  ownership -|Proj1|P&O", mql("print businessobject sc1"));
	}

	@Test
	public void designerWorkspaceOwnership() throws Exception {
		mql("set context user creator@@Own5");
		// Ownership on a connection reads bus|Ws1|workspace rather than the P&O form.
		assertEquals("0", mql("execute program emxDesignerWorkspace -method addDesignerWorkspaceOwnership c1 Ws1"));
		assertEquals("connection c1\n  ownership bus|Ws1|workspace", mql("print connection c1"));
	}

	@Test
	public void organizationOwnershipJoinsProjectOwnership() throws Exception {
		mql("set context user creator@@Own6");
		// sc1 already holds -|Proj1|P&O; adding organization Org1 fills the empty part of that
		// entry instead of adding a second one, giving Org1|Proj1|P&O.
		mql("modify businessobject sc1 add ownership - Proj1 for P&O");
		assertEquals("0", mql("execute program emxSecurityContext -method addOrganizationOwnership sc1 Org1"));
		assertEquals("businessobject sc1\n  ownership Org1|Proj1|P&O", mql("print businessobject sc1"));
	}

	@Test
	public void organizationThenProjectOwnershipOnObjectWithout() throws Exception {
		mql("set context user creator@@Own7");
		mql("add businessobject sc2 type SecurityContext");
		mql("execute program emxSecurityContext -method addOrganizationOwnership sc2 Org1");
		assertEquals("businessobject sc2\n  type SecurityContext\n  ownership Org1|-|P&O", mql("print businessobject sc2"));
		// The reverse order gives the same merge: Proj2 fills the empty project part of
		// Org1|-|P&O.
		assertEquals("0", mql("execute program emxSecurityContext -method addProjectOwnership sc2 Proj2"));
		assertEquals("businessobject sc2\n  type SecurityContext\n  ownership Org1|Proj2|P&O", mql("print businessobject sc2"));
	}

	@Test
	public void forbidMajorRevisionAnswersOne() throws Exception {
		// Takes no arguments and answers "1".
		assertEquals("1", mql("execute program emxProject -method forbidMajorRevision"));
	}
}

/*
 * Checks the VPLMPosStatistics report file and the VPLMPosTableUtil lookups. The report test reads
 * the XML written to /tmp/VPMStatistics.xml and looks for per-tenant counts. The lookup tests call
 * VPLMPosTableUtil through JPO.invoke with a packed map that holds the table name under tn and the
 * row key under rn or rv. Tests that expect a failure also check the exception message, that the
 * context user is unchanged afterwards, and that the same lookup succeeds once the table is added.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.JPO;

/** Jobs 16 to 18: the tenant statistics report and the P&O table lookups. */
public class StatisticsAndTablesTest
{
	private final Context context = new Context("");

	private String mql(String command) throws Exception {
		return MqlUtil.mqlCommand(context, command, new String[0]);
	}

	/** VPLMPosTableUtil called as its Java callers do, with a packed map. */
	private Object lookup(String method, String table, String key, String value) throws Exception {
		// The raw map takes tn for the table, and key is rn to look up by row name or rv to look
		// up by row value.
		Map args = new HashMap();
		args.put("tn", table);
		args.put(key, value);
		// No constructor arguments (null) and Object.class as the return type, so callers compare
		// the result with either a String or a Boolean.
		return JPO.invoke(context, "VPLMPosTableUtil", null, method, JPO.packArgs(args), Object.class);
	}

	@Test
	public void statisticsOfActiveTenants() throws Exception {
		mql("add tenant StatA active TRUE");
		// Only StatA is active, so the report must leave StatB out entirely.
		mql("add tenant StatB active FALSE");
		mql("set context user creator@@StatA");
		mql("add person p1");
		mql("add person p2");
		mql("add businessobject cs1 type PnOProject");
		// The program answers "0" after writing the report to the fixed path read below.
		assertEquals("0", mql("execute program VPLMPosStatistics -v"));
		String xml = new String(Files.readAllBytes(Paths.get("/tmp/VPMStatistics.xml")), "UTF-8");
		// All whitespace is stripped before matching, which is why tenant and name run together;
		// StatA must report 2 users (p1, p2) and 1 collabspace (cs1, of type PnOProject).
		assertTrue(xml, xml.replaceAll("\\s", "").contains("<tenantname=\"StatA\"><usersdeclared=\"2\"/><collabspacescreated=\"1\"/></tenant>"));
		assertFalse(xml, xml.contains("StatB"));
	}

	@Test
	public void securityLevelLookups() throws Exception {
		mql("set context user creator@@Tab1");
		mql("add table Confidentiality Public 10 Confidential 20");
		// rn Confidential gives "20", rv 10 gives Public, and checkTable gives Boolean true for a
		// present row and false for Secret.
		assertEquals("20", lookup("getSecurityLevelValue", "Confidentiality", "rn", "Confidential"));
		assertEquals("Public", lookup("getSecurityLevelName", "Confidentiality", "rv", "10"));
		assertEquals(Boolean.TRUE, lookup("checkTable", "Confidentiality", "rn", "Public"));
		assertEquals(Boolean.FALSE, lookup("checkTable", "Confidentiality", "rn", "Secret"));
	}

	@Test
	public void eachTenantHasItsOwnTableValues() throws Exception {
		mql("set context user creator@@Tab2");
		mql("add table Confidentiality Public 10 Confidential 20");
		assertEquals("20", lookup("getSecurityLevelValue", "Confidentiality", "rn", "Confidential"));
		mql("set context user creator@@Tab3");
		// Tenant Tab3 has its own table, so the same lookup now gives "2" instead of the "20" of
		// Tab2.
		mql("add table Confidentiality Public 1 Confidential 2");
		assertEquals("2", lookup("getSecurityLevelValue", "Confidentiality", "rn", "Confidential"));
	}

	@Test
	public void unknownTableFails() throws Exception {
		mql("set context user creator@@Tab4");
		// A missing table fails with a fixed message that names it, and the exception carries the
		// underlying error as its cause.
		Exception e = assertThrows(Exception.class, () -> lookup("getSecurityLevelValue", "Missing", "rn", "Confidential"));
		assertEquals("Unable to retrieve names and values of table: Missing", e.getMessage());
		assertNotNull(e.getCause());
		// The failure must not leave the context running as a different user.
		assertEquals("creator@@Tab4", context.getUser());
		mql("add table Missing Confidential 30");
		// Once the table exists, the same lookup succeeds, so the earlier failure is not
		// remembered.
		assertEquals("30", lookup("getSecurityLevelValue", "Missing", "rn", "Confidential"));
	}

	@Test
	public void familiesOfSolution() throws Exception {
		mql("set context user creator@@Tab5");
		// Table VPM lists the families of solution VPM as row names, Mech and Elec, each with
		// value "-".
		mql("add table VPM Mech - Elec -");
		assertEquals(Boolean.TRUE, lookup("checkFamilyForSolution", "VPM", "rn", "Mech"));
		// Soft is not a row, so the answer is false rather than an error.
		assertEquals(Boolean.FALSE, lookup("checkFamilyForSolution", "VPM", "rn", "Soft"));
	}

	@Test
	public void solutionWithoutFamiliesFails() throws Exception {
		mql("set context user creator@@Tab6");
		// A solution with no table fails with its own message, whereas an absent family only gives
		// false.
		Exception e = assertThrows(Exception.class, () -> lookup("checkFamilyForSolution", "CATIA", "rn", "Mech"));
		assertEquals("Unable to retrieve families for solution: CATIA", e.getMessage());
		assertEquals("creator@@Tab6", context.getUser());
		mql("add table CATIA Mech -");
		assertEquals(Boolean.TRUE, lookup("checkFamilyForSolution", "CATIA", "rn", "Mech"));
	}
}

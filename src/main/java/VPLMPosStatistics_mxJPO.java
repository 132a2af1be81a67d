/*
 * Counts Person and PnOProject business objects in each active tenant and writes the counts for
 * every tenant into one XML file. mxMain lists the active tenants and, for each, opens a separate
 * connection and runs two count queries under the user-agent context. It stores the results in two
 * maps keyed by tenant name. After the loop, generateXML builds a metrics document holding one
 * tenant element with users and collabspaces children. Passing -v as the first argument prints
 * each count as it is gathered.
 */
import com.dassault_systemes.vplmsecurity.PLMSecurityManager;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.vplm.posmodel.TclParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VPLMPosStatistics_mxJPO
{
	/**
	 * The output path is fixed, so each run overwrites the previous file.
	 */
	private static final String XML_FILE_NAME = "/tmp/VPMStatistics.xml"; 
	private static final String XML_ELT_TENANT = "tenant"; 

	private static final String XML_ELT_USERS = "users";
	private static final String XML_ELT_COLLABSPACES = "collabspaces";

	
	/**
	 * Attribute and element names used by generateXML to build the output document.
	 */
	private static final String XML_ATT_TENANT_NAME = "name";

	private static final String XML_ATT_TOTAL_DECLARED = "declared";
	private static final String XML_ATT_TOTAL_CREATED = "created";


	/**
	 * Set only by mxMain, from its first argument.
	 */
	private boolean trace = false;
	/**
	 * Maps each tenant name to its count string exactly as MQL returned it. mxMain fills these
	 * maps and generateXML reads them; the users map also decides which tenants appear in the XML.
	 */
	private Map tenant_nbusers  = new HashMap();
	private Map tenant_nbcollabspaces  = new HashMap();
		
	public VPLMPosStatistics_mxJPO() {}

	public VPLMPosStatistics_mxJPO(Context context, String args[]) throws Exception
	{
	}
	/**
	* Main Method. Parse all tenants and get payload
	*/
	public int mxMain(Context context, String[] argv) throws Exception {
		// Only an exact -v as the first argument turns tracing on; any other arguments are
		// ignored.
		if (argv.length>0){
			trace = argv[0].equals("-v");
		}
		Context clonedCtx = null;
		PLMSecurityManager sm = null;
		StringList tenantsList = getListOfActiveTenants(context);
		StringItr itr = new StringItr(tenantsList);
		while(itr.next()){
			String tenantName = itr.obj();
			// sm is reset on every pass, so a failed connection never pops the manager left over
			// from the previous tenant.
			sm = null;
			try {
				// Each tenant gets a fresh Context connected as that tenant's guest user, so both
				// queries run inside that tenant.
				clonedCtx = new Context("");
				clonedCtx.setUser("guest@@"+tenantName);
				clonedCtx.connect();

				sm = new PLMSecurityManager(clonedCtx);
				// The queries run under the user-agent context, which is pushed here and popped in
				// finally.
				sm.pushUserAgentContext();

				String nbUsers = getNbUsersOnThisTenant(clonedCtx);
				if(trace){
					System.out.println("tenant:"+tenantName+" has: "+nbUsers+" users declared");
				}
				tenant_nbusers.put(tenantName, nbUsers);

				String nbCollabSpaces = getNbCollabSpacesOnThisTenant(clonedCtx);
				if(trace){
					System.out.println("tenant:"+tenantName+" has: "+nbCollabSpaces+" collab spaces created");
				}
				tenant_nbcollabspaces.put(tenantName, nbCollabSpaces);
			}catch (Throwable t){
				// A failure for one tenant is printed and the loop goes on to the next. If the
				// users query is what failed, that tenant has no users entry and so no element in
				// the XML.
				t.printStackTrace();
			} finally {
				// The context is popped before the connection is shut down, and only if the push
				// was reached.
				if (sm != null) {
					sm.popUserAgentContext();
				}
				if (clonedCtx != null){
					clonedCtx.shutdown();
				}
			}
		}
		// Written once after all tenants, even when none was active; in that case the file holds
		// only the metrics root.
		generateXML(tenant_nbusers, tenant_nbcollabspaces);
		return 0;
	}
	/**
	* Get nb users on current tenant
	*/
	private String getNbUsersOnThisTenant(Context context) throws MatrixException{
		// evaluate expression "count true" over a temp query of every Person object returns the
		// count as a string, which is stored as is.
		return MqlUtil.mqlCommand(context, "evaluate expression $1 on temp query bus $2 $3 $4", 
				new String[]{"count true", "Person", "*", "*"} );
	}

	private String getNbCollabSpacesOnThisTenant(Context context) throws MatrixException{
		// The same count, taken over PnOProject objects.
		return MqlUtil.mqlCommand(context, "evaluate expression $1 on temp query bus $2 $3 $4", 
				new String[]{"count true", "PnOProject", "*", "*"} );
	}
	/**
	* Generate XML with statistics
	*/
	private void generateXML(Map tenant_nbusers, Map tenant_nbcollabspaces) {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			// The root element is metrics, with its pod attribute set to VPM.
			Element metricsElt = document.createElement("metrics");
			metricsElt.setAttribute("pod", "VPM"); 			
			document.appendChild(metricsElt);
			// Iterates over the users map, so a tenant is written only if its users count was
			// stored.
			for (final String tenantName : (Set<String>) tenant_nbusers.keySet()) {
				Element	tenant_elt = document.createElement(XML_ELT_TENANT);
				Attr name_attr = document.createAttribute(XML_ATT_TENANT_NAME);
				name_attr.setValue(tenantName);
				tenant_elt.setAttributeNode(name_attr);
				metricsElt.appendChild(tenant_elt);

				Element	users_elt = document.createElement(XML_ELT_USERS);
		
				Attr declared_attr = document.createAttribute(XML_ATT_TOTAL_DECLARED);
				declared_attr.setValue((String)tenant_nbusers.get(tenantName));
				users_elt.setAttributeNode(declared_attr);
				tenant_elt.appendChild(users_elt);

				Element	collabspaces_elt = document.createElement(XML_ELT_COLLABSPACES);
				Attr created_attr = document.createAttribute(XML_ATT_TOTAL_CREATED);
				created_attr.setValue((String)tenant_nbcollabspaces.get(tenantName));
				collabspaces_elt.setAttributeNode(created_attr);
				tenant_elt.appendChild(collabspaces_elt);
			}
			DOMSource domSource = new DOMSource(document);
			StreamResult streamResult = new StreamResult(new File(XML_FILE_NAME));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(domSource, streamResult);
			System.out.println("Results have been saved in "+XML_FILE_NAME);
		} catch (ParserConfigurationException pce) {
			// Parser and transformer errors are printed rather than thrown, so mxMain still
			// returns 0.
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
		}
		
	}	
	/**
	 * Get active tenant list
	 * @return list of active tenants
	 */
	private StringList getListOfActiveTenants(Context context) throws Exception{
		StringList tenantsList = new StringList();
		MapList tcl_list = null;
		// Lists every tenant in Tcl form, selecting name and active.
		String cmd_output = MqlUtil.mqlCommand(context, "list tenant $1 select $2 $3 tcl", 
				new String[]{"*","name","active"} );
		try{
			// If parsing fails, tcl_list stays null and the method returns an empty list.
			tcl_list = TclParser.parse(cmd_output);
		} catch(Throwable e){
			// unparsable output: no tenant listed
		}
		if(null!=tcl_list && !tcl_list.isEmpty()){
			for( Iterator iter = tcl_list.iterator( ); iter.hasNext( ); ) {
				Map element = (Map) iter.next( );
				if( element != null ) {
					// Keeps only entries whose active value is exactly TRUE; any other value is
					// dropped.
					if( ((String)element.get( "active" )).equals( "TRUE" ) ) {
						tenantsList.add((String) element.get( "name" ));
					}
				}
			}
		}
		return tenantsList;
	}
}

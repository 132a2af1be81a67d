/*
 * Keeps ownership and security-context data in step for a project and organization model; callers
 * pass positional string arguments, and every method returns 0. The two ownership methods read the
 * object's existing P&O ownership, remove it, and add one entry that pairs the new value with the
 * one already there. Security-context names are built by prefixing "ctx::" to the given name, so
 * callers pass the bare name. Create and delete are guarded by existence checks. Assign and
 * unassign run their updates inside a transaction they open only when none is active.
 */
import com.dassault_systemes.pos.resource.interfaces.PLMxPosSettingsServices;
import com.matrixone.apps.common.Person;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PersonUtil;
import com.matrixone.vplm.posmodel.VPLMSecurityContext;

import matrix.db.Context;
import matrix.util.StringList;

public class emxSecurityContextBase_mxJPO
{
   public emxSecurityContextBase_mxJPO()
   {
   }

   /**
    * Constructor
    * @param context
    * @param args
    * @throws Exception
    */
   public emxSecurityContextBase_mxJPO(Context context,
                                       String[]  args) throws Exception
   {
   }

   /**
    * Add Organization ownership
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int addOrganizationOwnership(Context context, String[] args) throws Exception
   {
      // Precondition: args holds at least two entries, the business object id first and the
      // organization name second.
      String sBusId = args[0];
      String sOrganizationName = args[1];
      // getting existing project ownership with all rights
      String sResult = MqlUtil.mqlCommand(context, "print businessobject $1 select $2 dump $3 tcl", new String[] { sBusId, "ownership[-|*|P&O].project", "|" });
      // Drops three characters from each end of the output, so the output must be at least six
      // characters long; for example, a 10-character result yields the 4 characters at indices 3
      // to 6.
      String sProjectName = sResult.substring(3, sResult.length()-3);
      // The old entry is removed before the add below, so the organization and the kept project
      // end up in one new entry rather than alongside the old one.
      if (sProjectName.length() != 0) {
         MqlUtil.mqlCommand(context, "modify businessobject $1 remove ownership $2 $3 for $4", new String[] {sBusId, "-", sProjectName, "P&O" });
      }
      else {
         // With no existing project, "-" fills the project slot, the same token used for the
         // organization slot when removing.
         sProjectName = "-";
      }
      MqlUtil.mqlCommand(context, "modify businessobject $1 organization $2 project $3 add ownership $4 $5 for $6", new String[] { sBusId, "", "", sOrganizationName, sProjectName, "P&O" });
      return 0;
   }

   /**
    * Add Project ownership
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int addProjectOwnership(Context context, String[] args) throws Exception
   {
      String sBusId = args[0];
      String sProjectName = args[1];
      // getting existing organization ownership with all rights
      String sResult = MqlUtil.mqlCommand(context, "print businessobject $1 select $2 dump $3 tcl", new String[] { sBusId, "ownership[*|-|P&O].organization", "|" });
      // Same trimming as in addOrganizationOwnership, here giving the organization side of the
      // current ownership.
      String sOrganizationName = sResult.substring(3, sResult.length()-3);
      if (sOrganizationName.length() != 0) {
         MqlUtil.mqlCommand(context, "modify businessobject $1 remove ownership $2 $3 for $4", new String[] { sBusId, sOrganizationName, "-", "P&O" });
      }
      else {
         sOrganizationName = "-";
      }
      // Pairs the kept organization, or "-" when none was found, with the new project in a single
      // P&O entry.
      MqlUtil.mqlCommand(context, "modify businessobject $1 add ownership $2 $3 for $4", new String[] { sBusId, sOrganizationName, sProjectName, "P&O" });
      return 0;
   }

   /**
    * Create Security Context
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int createSecurityContextAdminmxUser(Context context, String[] args) throws Exception
   {
      // For example, an argument "X" becomes "ctx::X"; each method below applies the same prefix.
      String sSecurityContextName = "ctx::" + args[0];
      // Security/User Management Domain
      if (!VPLMSecurityContext.doesSecurityContextExists(context, sSecurityContextName)) {
         // Creation happens only when the context is missing, so a repeated call leaves things
         // unchanged and still returns 0.
         new VPLMSecurityContext().create(context, sSecurityContextName, null, null, null);
      }
      return 0;
   }

   /**
    * Set Parent project administrator for security context administration
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int inheritParentAdminmxUser(Context context, String[] args) throws Exception
   {
      // Argument order here: args[0] is the security-context name and args[1] the project whose
      // admin role is added as parent.
      String sProjectName = args[1];
      String sSecurityContextName = "ctx::" + args[0];
      VPLMSecurityContext.addParentAdminRole(context, sSecurityContextName, sProjectName);
      return 0;
   }

   /**
    * Deleting the security context
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int deleteSecurityContextAdminmxUser(Context context, String[] args) throws Exception
   {
      String sSecurityContextName = "ctx::" + args[0];
      // A missing context is not an error; the method returns 0 without deleting anything.
      if (VPLMSecurityContext.doesSecurityContextExists(context, sSecurityContextName)) {
         VPLMSecurityContext securityContextObject = new VPLMSecurityContext(sSecurityContextName);
         securityContextObject.delete(context);
      }
      return 0;
   }

   /**
    * Assigning Security context to user profile
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int assignAdminmxUser(Context context, String[] args) throws Exception
   {
      // The flag records whether this method opened the transaction, so it commits only its own
      // and leaves a caller's open transaction for the caller to finish.
      boolean bMustCommit = false;
      if (!ContextUtil.isTransactionActive(context)) {
         ContextUtil.startTransaction(context, true);
         bMustCommit = true;
      }
      String sUserName = args[0];
      String sSecurityContextName = "ctx::" + args[1];
      Person person = Person.getPerson(context, sUserName, false);
      boolean bSecurityContextExists = VPLMSecurityContext.doesSecurityContextExists(context, sSecurityContextName);
      // The person and the context must both exist; otherwise nothing is changed and the method
      // still returns 0.
      if (person != null && bSecurityContextExists) {
         StringList securityContexts = new StringList();
         securityContexts.addElement(sSecurityContextName);
         // Three updates are made together: the context is added to the person, the assignment is
         // recorded through PersonUtil, and a user settings repository is created for the
         // context's project.
         VPLMSecurityContext.addSecurityContexts(context, person, securityContexts);
         PersonUtil.addSecurityContextAssignment(context, sUserName, sSecurityContextName);
         PLMxPosSettingsServices.createUserSettingsRepo(context, sUserName, new VPLMSecurityContext(sSecurityContextName).getProjectName(context));
      }
      if (bMustCommit) {
         ContextUtil.commitTransaction(context);
      }
      return 0;
   }

   /**
    * revoking Security context on user profile
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int unassignAdminmxUser(Context context, String[] args) throws Exception
   {
      // Same transaction pattern as assignAdminmxUser: commit only when this method started the
      // transaction.
      boolean bMustCommit = false;
      if (!ContextUtil.isTransactionActive(context)) {
         ContextUtil.startTransaction(context, true);
         bMustCommit = true;
      }
      String sUserName = args[0];
      String sSecurityContextName = "ctx::" + args[1];
      Person person = Person.getPerson(context, sUserName, false);
      boolean bSecurityContextExists = VPLMSecurityContext.doesSecurityContextExists(context, sSecurityContextName);
      if (person != null && bSecurityContextExists) {
         StringList securityContexts = new StringList();
         securityContexts.addElement(sSecurityContextName);
         // Undoes the three updates of assignAdminmxUser in the same order, deleting the settings
         // repository for the context's project.
         VPLMSecurityContext.removeSecurityContexts(context, person, securityContexts);
         PersonUtil.removeSecurityContextAssignment(context, sUserName, sSecurityContextName);
         PLMxPosSettingsServices.deleteUserSettingsRepo(context, sUserName, new VPLMSecurityContext(sSecurityContextName).getProjectName(context));
      }
      if (bMustCommit) {
         ContextUtil.commitTransaction(context);
      }
      return 0;
   }
}

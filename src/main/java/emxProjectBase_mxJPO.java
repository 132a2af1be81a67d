import com.dassault_systemes.pos.resource.interfaces.PLMxPosSecurityLevelServices;
import com.dassault_systemes.pos.resource.interfaces.PLMxPosSettingsServices;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.vplm.posbusinessmodel.Project;
import com.matrixone.vplm.posmodel.VPLMProject;

import java.util.Calendar;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Project lifecycle operations. Each method reads its inputs by position from args.
 */
public class emxProjectBase_mxJPO
{
   public emxProjectBase_mxJPO()
   {
   }

   /**
    * Constructor
    * @param context
    * @param args
    * @throws Exception
    */
   public emxProjectBase_mxJPO(Context context,
                               String[]  args) throws Exception
   {
   }
   
   /**
    * Add a project ownership on an object
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int addOwnership(Context context, String[] args) throws Exception
   {
      String sBusId = args[0];
      String sProjectName = args[1];
      // The organization and project clauses are left empty. The added entry pairs organization
      // "-" with the project from args[1] under access "P&O".
      MqlUtil.mqlCommand(context, "modify businessobject $1 organization $2 project $3 add ownership $4 $5 for $6", new String[] { sBusId, "", "", "-", sProjectName, "P&O" });
      return 0;
   }

   /**
    * Add an Administrator MxUser on a project
    * creates the Project Environment
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int createProjectAdminmxUser(Context context, String[] args) throws Exception
   {
      // A transaction is opened only when none is active, and only that one is committed. Inside a
      // caller's transaction, the commit is left to the caller.
      boolean bMustCommit = false;
      if (!ContextUtil.isTransactionActive(context)) {
         ContextUtil.startTransaction(context, true);
         bMustCommit = true;
      }

      String sProjectName = args[0];

      // creating a Project Admin
      PLMxPosSettingsServices.createProjectEnvironment(context, sProjectName, null);

      // creating a Project / Domain Management Project
      if (!VPLMProject.doesProjectExists(context, sProjectName)) {
         // The project is created only when absent, so a repeat call keeps the existing one. The
         // environment above is still created on every call.
         new VPLMProject().create(context, sProjectName, null, null, null);
      }

      if (bMustCommit) {
         ContextUtil.commitTransaction(context);
      }
      return 0;
   }

   /**
    * Sets the parent project for project creation
    * creates the Project Environment
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int inheritParentAdminmxUser(Context context, String[] args) throws Exception
   {
      String sParentProjectName = args[0];
      String sProjectName = args[1];
      // Project Management Domain
      if (VPLMProject.doesProjectExists(context, sProjectName)) {
         // The parent is set only when both projects exist. The environment below is built with
         // the parent name either way.
         VPLMProject projectObject = new VPLMProject(sProjectName);
         if (VPLMProject.doesProjectExists(context, sParentProjectName)) {
            projectObject.setParentProject(context, sParentProjectName);
         }
      }
      // creating a Project Admin
      boolean bMustCommit = false;
      if (!ContextUtil.isTransactionActive(context)) {
         ContextUtil.startTransaction(context, true);
         bMustCommit = true;
      }
      PLMxPosSettingsServices.createProjectEnvironment(context, sProjectName, sParentProjectName);
      if (bMustCommit) {
         ContextUtil.commitTransaction(context);
      }
      return 0;
   }

   /**
    * Removes the parent project for project creation
    * creates the Project Environment
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int desheritParentAdminmxUser(Context context, String[] args) throws Exception {
      String sParentProjectName = args[0];
      String sProjectName = args[1];
      // Project Management Domain
      if (VPLMProject.doesProjectExists(context, sProjectName)) {
         // The parent is cleared only when the named parent also exists. The environment below is
         // rebuilt with no parent regardless.
         VPLMProject projectObject = new VPLMProject(sProjectName);
         if (VPLMProject.doesProjectExists(context, sParentProjectName)) {
            projectObject.setParentProject(context, null);
         }
      }
      // creating a Project Admin
      boolean bMustCommit = false;
      if (!ContextUtil.isTransactionActive(context)) {
         ContextUtil.startTransaction(context, true);
         bMustCommit = true;
      }
      PLMxPosSettingsServices.createProjectEnvironment(context, sProjectName, null);// parent is null if no parent
      if (bMustCommit) {
         ContextUtil.commitTransaction(context);
      }
      return 0;
   }

   /**
    * Rename the project Security contexts
    * renames the Project Environment
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int renameSecurityContexts(Context context, String[] args) throws Exception
   {
      String sOldName = args[0];
      String sNewName = args[1];
      if (VPLMProject.doesProjectExists(context, sOldName)) {
         // The project is renamed before, and outside, the transaction opened below. Only the
         // environment rename falls inside it.
         VPLMProject projectObject = new VPLMProject(sOldName);
         projectObject.rename(context, sNewName);
      }

      // Renaming a Project Admin
      boolean bMustCommit = false;
      if (!ContextUtil.isTransactionActive(context)) {
         ContextUtil.startTransaction(context, true);
         bMustCommit = true;
      }
      PLMxPosSettingsServices.renameProjectEnvironment(context, sOldName, sNewName);
      if (bMustCommit) {
         ContextUtil.commitTransaction(context);
      }
      return 0;
   }


   /**
    * Modifies the Project properties
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int updateProperty(Context context, String[] args) throws Exception
   {
      String sProjectName = args[0];
      String sPropertyName = args[1];
      String sPropertyValue = args[2];
      if (VPLMProject.doesProjectExists(context, sProjectName)) {
         VPLMProject projectObject = new VPLMProject(sProjectName);
         // Only these four property names are applied. Any other name, or a missing project,
         // leaves the project unchanged and still returns 0.
         if (sPropertyName.equals(Project.ATTRIBUTE_SECURITY_LEVEL)) {
            // The security level text is looked up under "Confidentiality", and the resulting
            // value is stored as the accreditation.
            projectObject.setAccreditation(context, PLMxPosSecurityLevelServices.getSecurityLevelValue(context, "Confidentiality", sPropertyValue));
         } else if (sPropertyName.equals(Project.ATTRIBUTE_FAMILY)) {
            projectObject.setFamily(context, sPropertyValue);
         } else if (sPropertyName.equals(Project.ATTRIBUTE_SOLUTION)) {
            projectObject.setSolution(context, sPropertyValue);
         } else if (sPropertyName.equals(Project.ATTRIBUTE_VISIBILITY)) {
            projectObject.setVisibility(context, sPropertyValue);
         }
      }
      return 0;
   }

   /**
    * Tests whether the Project Security contexts are attached
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int checkSecurityContexts(Context context, String[] args) throws Exception
   {
      String projectName = args[0];
      if (VPLMProject.doesProjectExists(context, projectName)) {
         VPLMProject projectObject = new VPLMProject(projectName);
         MapList list = projectObject.getSecurityContexts(context, "*", new StringList("name"), null);
         // Returns 1 when at least one security context is attached. A missing project or a null
         // or empty list gives 0.
         if (list != null && list.size() != 0) {
            return 1;
         }
      }
      return 0;
   }

   /**
    * Deletes the project Administrator MxUser
    * deletes the Project environment
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int deleteProjectAdminmxUser(Context context, String[] args) throws Exception
   {
      String sProjectName = args[0];
      if (VPLMProject.doesProjectExists(context, sProjectName)) {
         // The project is deleted before the environment, and outside the transaction opened
         // below.
         VPLMProject projectObject = new VPLMProject(sProjectName);
         projectObject.delete(context);
      }

      // deleting a Project Admin
      boolean bMustCommit = false;
      if (!ContextUtil.isTransactionActive(context)) {
         ContextUtil.startTransaction(context, true);
         bMustCommit = true;
      }
      PLMxPosSettingsServices.deleteProjectEnvironment(context, sProjectName);
      if (bMustCommit) {
         ContextUtil.commitTransaction(context);
      }
      return 0;
   }

   /**
    * Forbids major revision: logs a stack trace and always returns 1
    * @param context
    * @param args
    * @return
    * @throws Exception
    */
   public int forbidMajorRevision(Context context, String[] args) throws Exception
   {
      // The exception is never thrown. It only carries the call time into the printed stack trace,
      // and every call returns 1.
      Exception e = new Exception("*** forbid major revision called at >" + Calendar.getInstance().toString() + "< ***");
      e.printStackTrace();
      return 1;
   }

}

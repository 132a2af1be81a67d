/*
 * Adds nothing to the base security-context methods; its constructor passes the context and
 * arguments straight to the base constructor.
 */
import matrix.db.Context;

public class emxSecurityContext_mxJPO extends emxSecurityContextBase_mxJPO
{

   public emxSecurityContext_mxJPO()
   {
   }

   /**
    * Constructor
    * @param context
    * @param args
    * @throws Exception
    */
   public emxSecurityContext_mxJPO(Context context,
                                   String[] args) throws Exception
   {
      super(context, args);
   }

}

import matrix.db.Context;

/**
 * Adds nothing; every operation comes from emxProjectBase_mxJPO.
 */
public class emxProject_mxJPO extends emxProjectBase_mxJPO
{
   public emxProject_mxJPO()
   {
   }

   /**
    * constructor
    * @param context
    * @param args
    * @throws Exception
    */
   public emxProject_mxJPO(Context context,
                           String[]  args) throws Exception
   {
      super(context, args);
   }

}

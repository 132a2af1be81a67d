/*
 * Extends emxBusinessRoleBase_mxJPO without changes; both constructors only forward to it.
 */
import matrix.db.Context;

public class emxBusinessRole_mxJPO extends emxBusinessRoleBase_mxJPO {

	public emxBusinessRole_mxJPO() {

	}

	public emxBusinessRole_mxJPO(Context context, String[] args) throws Exception {
		super(context, args);

	}

}

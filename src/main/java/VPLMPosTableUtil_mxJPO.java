/*
 * Looks up the rows of named tables (each row has a name and a value) and the families of a
 * solution. Results are cached per tenant and per table or solution name in static maps shared by
 * all instances and threads. Each public method unpacks a JPO argument map whose keys are tn, rn
 * and rv. On first use it loads the table or solution under the user-agent context, inside a
 * transaction it starts only if none is active, and afterwards answers from the cache. A table's
 * names and values are held in two parallel lists, so a row's name and value share one index.
 * Cached entries are never refreshed or removed.
 */
import com.dassault_systemes.pos.resource.interfaces.PLMxPosTableServices;
import com.dassault_systemes.vplmsecurity.PLMSecurityManager;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

public  class VPLMPosTableUtil_mxJPO {
	/**
	 * A two-level map: tenant key, then table or solution name, then a list. get and put are
	 * synchronized on the MTMap instance.
	 */
	private static class MTMap{
		private Map _map;		
		MTMap() {
			_map = new HashMap();	
		}		
		/**
		 * Creates the tenant's inner map on first access, even for a read. It returns null for a
		 * name that was never loaded, which callers treat as the signal to load it.
		 */
		synchronized List get(Context ctx, String key) {
			String tenant = getTenant(ctx);
			Map tmap = (Map) _map.get(tenant);
			if (tmap == null) {
				tmap = new HashMap();
				_map.put(tenant, tmap);
			}
			return (List) tmap.get(key);
		}		
		synchronized void put(Context ctx, String key, List value) {
			String tenant = getTenant(ctx);
			Map tmap = (Map) _map.get(tenant);
			if (tmap == null) {
				tmap = new HashMap();
				_map.put(tenant, tmap);
			}
			tmap.put(key, value);		
		}
		/**
		 * Non-tenant contexts and any exception share one fixed key, so all of them use the same
		 * cache.
		 */
		String getTenant(Context ctx){
			try{
				if(!ctx.isTenant()) return "##monotenant##";
				return ctx.getTenant();				
			}catch(Exception e){
				// not connected to MT repository...
				return "##monotenant##";
			}
		}
	}
	/**
	 * Row values, keyed by table name.
	 */
	private final static MTMap _table_values_ = new MTMap();
	/**
	 * Row names, keyed by table name and index-aligned with _table_values_.
	 */
	private final static MTMap _table_names_ = new MTMap();
	/**
	 * Family names, keyed by solution name.
	 */
	private final static MTMap _families_by_solutions_ = new MTMap();
	/**
	 * Keys read from the unpacked arguments map.
	 */
	private final static String TABLE_NAME = "tn";
	private final static String ROW_NAME = "rn";
	private final static String ROW_VAL = "rv";
	private final static String TABLE_ERROR = "Unable to retrieve names and values of table: ";
	private final static String SOLUTION_ERROR = "Unable to retrieve families for solution: ";
	public VPLMPosTableUtil_mxJPO() {
	}

	public VPLMPosTableUtil_mxJPO(Context ctx, String[] args) throws Exception{}

	/**
	 * Here tn holds a solution name and rn the family to look for.
	 */
	public Boolean checkFamilyForSolution(Context ctx, String[] args) throws Exception {
		Map argsMap = (Map)JPO.unpackArgs(args);
//		if tn not initialized, initialize it
		List tn = _families_by_solutions_.get(ctx, (String)argsMap.get(TABLE_NAME));
		if (null == tn) {
			_init_families_(ctx, (String)argsMap.get(TABLE_NAME));
			tn = _families_by_solutions_.get(ctx, (String)argsMap.get(TABLE_NAME));
		}
		// An empty list is cached as well, so a solution with no families throws on every call
		// without querying again.
		if (tn.isEmpty()) {
			throw new Exception(SOLUTION_ERROR + argsMap.get(TABLE_NAME));
		}
		// contains compares with equals, so matching is exact and case-sensitive.
		if (tn.contains(argsMap.get(ROW_NAME))) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	private void _init_families_(Context ctx, String name) throws Exception {
		List tn_rn = new ArrayList();

		// A transaction is started, and later committed or aborted, only when none is active, so
		// an outer caller's transaction is left alone.
		boolean startedTransaction = false;
		try {
			if (!ContextUtil.isTransactionActive(ctx)) {
				startedTransaction = true;
			}
			if (startedTransaction) {
				ContextUtil.startTransaction(ctx, false);
			}
			// The lookup runs under the user-agent context, which is popped in finally even if the
			// lookup throws.
			PLMSecurityManager sm = new PLMSecurityManager(ctx);
			sm.pushUserAgentContext();

			MapList tn_mapList;
			try {
				tn_mapList = PLMxPosTableServices.getFamiliesForSolution(ctx, name);
			} finally {
				sm.popUserAgentContext();
			}

			if (null != tn_mapList && !tn_mapList.isEmpty()) {
				for (Iterator iter = tn_mapList.iterator(); iter.hasNext();) {
					Map rn_map = (Map)iter.next();

					// Null rows are skipped; every other row adds its V_row_name.
					if (rn_map == null) continue;

					tn_rn.add(rn_map.get("V_row_name"));
				}
			}
			// The list is stored even when empty.
			_families_by_solutions_.put(ctx, name, tn_rn);

			if (startedTransaction) {
				ContextUtil.commitTransaction(ctx);
			}
		} catch (Exception exception) {
			if (startedTransaction) {
				ContextUtil.abortTransaction(ctx);
			}
			// Aborts only a transaction started here and rethrows with the solution name. A
			// failure before the put leaves nothing cached, so the next call tries again.
			throw new Exception(SOLUTION_ERROR + name, exception);
		}
	}
	
	/**
	 * Checks that the passed Row Name exists in the passed Table.
	 */
	public Boolean checkTable(Context ctx, String[] args)
	throws Exception
	{
		Map argsMap = (Map)JPO.unpackArgs(args);

		//if tn not initialized, initialize it
		List tn = _table_names_.get(ctx, (String)argsMap.get(TABLE_NAME));
		// One load fills both the name and value lists, so a single load serves all three table
		// lookups for that table.
		if(null == tn) {
			_init_table_(ctx, (String)argsMap.get(TABLE_NAME));
			tn = _table_names_.get(ctx, (String)argsMap.get(TABLE_NAME));
		}
		if (tn.isEmpty()) {
			throw new Exception(TABLE_ERROR+argsMap.get(TABLE_NAME));
		}
		
		// Exact, case-sensitive match on the row name.
		if(tn.contains(argsMap.get(ROW_NAME))){
			return Boolean.TRUE;
		}else{
			return Boolean.FALSE;
		}
	}

	/**
	 * Returns the Row Name of the row with Row Value equal to
	 * the passed Row Value, in the passed Table.
	 */
	public String getSecurityLevelName(Context ctx, String[] args)
	throws Exception
	{ 
		Map argsMap = (Map)JPO.unpackArgs(args);
		String rn = null;
		//if tv not initialized, initialize it
		List tv = _table_values_.get(ctx, (String)argsMap.get(TABLE_NAME));
		
		if (null == tv) {
			_init_table_(ctx, (String)argsMap.get(TABLE_NAME));
			tv = _table_values_.get(ctx,(String)argsMap.get(TABLE_NAME));
		}
		if (tv.isEmpty()) {
			throw new Exception(TABLE_ERROR+argsMap.get(TABLE_NAME));
		}
		// Example: with names [A, B] and values [10, 20], rv 20 gives index 1 and returns B; rv 30
		// gives -1 and returns null.
		int index = tv.indexOf(argsMap.get(ROW_VAL));
		if(0<=index){
			// Reads the names list separately and uses the same index, which relies on
			// _init_table_ putting both lists together.
			List l = _table_names_.get(ctx, (String)argsMap.get(TABLE_NAME));
			rn = (String)l.get(index);
		}
		return rn;
	}

	/**
	 * Returns the Row Value of the row with Row Name equal to
	 * the passed Row Name, in the passed Table.
	 */
	public String getSecurityLevelValue(Context ctx, String[] args) throws Exception
	{
		Map argsMap = (Map)JPO.unpackArgs(args);

		String tv = null;
		//if tn not initialized, initialize it
		List tn = _table_names_.get(ctx, (String)argsMap.get(TABLE_NAME));

		if(null == tn){
			_init_table_(ctx, (String)argsMap.get(TABLE_NAME));
			tn = _table_names_.get(ctx, (String)argsMap.get(TABLE_NAME));
		}
		if (tn.isEmpty()) {
			throw new Exception(TABLE_ERROR+argsMap.get(TABLE_NAME));
		}
		// The reverse lookup: with the lists above, rn A gives index 0 and returns 10.
		int index = tn.indexOf(argsMap.get(ROW_NAME));
		if (0<=index) {
			List l = _table_values_.get(ctx, (String)argsMap.get(TABLE_NAME));
			tv = (String)l.get(index);
		}
		return tv;
   }

   private void _init_table_(Context ctx, String name) throws Exception {
	   
	   
	   List tn_rn = new ArrayList();
	   List tn_rv = new ArrayList();

	   boolean startedTransaction = false;

	   try {
		   if (!ContextUtil.isTransactionActive(ctx)) {
			   startedTransaction = true;
		   }
		   if (startedTransaction) {
			   ContextUtil.startTransaction(ctx, false);
		   }

		   PLMSecurityManager sm = new PLMSecurityManager(ctx);
		   sm.pushUserAgentContext();

		   MapList tn_mapList;
		   try {
			   tn_mapList = PLMxPosTableServices.getTableRows(ctx, name);
		   } finally {
			   sm.popUserAgentContext();
		   }

		   // A null row is skipped for both lists at once, which keeps their indexes aligned.
		   if (null != tn_mapList && tn_mapList.size() > 0) {
			   for (Iterator iter = tn_mapList.iterator(); iter.hasNext();) {
				   Map rn_map = (Map)iter.next();
				   
				   if (rn_map == null) continue;
				   
				   tn_rn.add(rn_map.get("V_row_name"));
				   tn_rv.add(rn_map.get("V_row_value"));

			   }
		   }
		   // published once filled: values first and under their lock, so a reader that finds either list finds both
		   synchronized (_table_values_) {
			   _table_values_.put(ctx, name, tn_rv);
			   _table_names_.put(ctx, name, tn_rn);
		   }

		   // Commits only a transaction started here, after both lists are cached.
		   if (startedTransaction) {
			   ContextUtil.commitTransaction(ctx);
		   }
	   } catch (Exception exception) {
		   if (startedTransaction) {
			   ContextUtil.abortTransaction(ctx);
		   }
		   throw new Exception(TABLE_ERROR + name, exception);
	   }
   }
}

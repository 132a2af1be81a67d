/* Stand-in of the ENOVIA kernel API (com.matrixone.apps.domain.util.MapList): a list of maps. */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;

public class MapList extends ArrayList
{
}

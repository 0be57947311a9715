/*
 * Resolves string resource IDs through the application-wide context, so callers need no Context.
 */
package net.quanevel.distanceToHereFree.util;

import net.quanevel.distanceToHereFree.DistanceToHereFreeApp;

public class StringResources
{
    public static String getString(int stringResId)
    {
        return DistanceToHereFreeApp.getAppContext().getString(stringResId);
    }
}

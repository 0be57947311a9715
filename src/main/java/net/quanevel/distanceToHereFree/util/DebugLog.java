package net.quanevel.distanceToHereFree.util;

import logging.output.Logger;

/**
 * Logs the message if logging has been enabled
 */
public class DebugLog
{
    /**
     * Off by default; messages logged before it is set true are dropped.
     */
    public static boolean enabled = false;

    public static void log(String msg)
    {
        if (enabled) Logger.log(msg);
    }
}

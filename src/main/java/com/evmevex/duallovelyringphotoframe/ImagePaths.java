/*
 * Holds one process-wide static string, null until a save sets it.
 */
package com.evmevex.duallovelyringphotoframe;

/** The path of the last saved picture, set by TwoFrame's save and shown by Share_Activity. */
public class ImagePaths {
    public static String savedPath;
}

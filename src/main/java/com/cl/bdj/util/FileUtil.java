package com.cl.bdj.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File-system checks and removal used by the security manager and the JAR cache.
 */
public final class FileUtil
{
    /**
     * True when file is dir itself or lies anywhere below it; paths are compared canonically, so
     * ".." and links cannot leave dir.
     */
    public static boolean isSubFileorDirectory(File dir, File file)
    {
        File d = canonical(dir);
        // Walks up from the canonical file. The parent of the root is null, which ends the loop.
        for (File f = canonical(file); f != null; f = f.getParentFile())
        {
            if (f.equals(d))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the file or the directory with everything in it; true when nothing is left.
     */
    public static boolean deleteDirectory(String path)
    {
        return delete(new File(path));
    }

    private static boolean delete(File f)
    {
        // a link is removed itself, never followed
        File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
        // listFiles gives null for a plain file or an unreadable directory. Then only f itself is
        // deleted.
        if (children != null)
        {
            for (int i = 0; i < children.length; i++)
            {
                // Failures on children are not returned here. The final check on f decides, so a
                // leftover child makes the result false.
                delete(children[i]);
            }
        }
        // A path that is already gone counts as deleted, so a missing path gives true.
        return f.delete() || !f.exists();
    }

    private static File canonical(File f)
    {
        try
        {
            return f.getCanonicalFile();
        }
        catch (IOException e)
        {
            return f.getAbsoluteFile();
        }
    }
}

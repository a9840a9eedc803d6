/*
 * Static-only helper that gives an xlet the default HAVi scene as its root AWT container.
 */
package javax.tv.graphics;

import java.awt.Container;

import javax.tv.xlet.XletContext;

import org.havi.ui.HSceneFactory;

public class TVContainer
{

    /**
     * The context is checked only for null. Every non-null context receives the same default
     * HScene from HSceneFactory.
     */
    public static Container getRootContainer(XletContext tvXletcontext)
    {
        if(tvXletcontext == null)
            throw new NullPointerException();
        else
            return HSceneFactory.getInstance().getDefaultHScene();
    }

    /**
     * The private constructor prevents instantiation.
     */
    private TVContainer()
    {
    }
}

/*
 * Contract for containers that keep a front-to-back stacking order of children: adding relative to
 * another child, and moving a child one step, to either end, or past another child.
 */
package org.havi.ui;

import java.awt.Component;

public interface HComponentOrdering {
    public Component addBefore(Component component, Component front);

    public Component addAfter(Component component, Component behind);

    public boolean popToFront(Component component);

    public boolean pushToBack(Component component);

    public boolean pop(Component component);

    public boolean push(Component component);

    public boolean popInFrontOf(Component move, Component behind);

    public boolean pushBehind(Component move, Component front);
}

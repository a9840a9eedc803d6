package com.cl.bdj.media;

import java.util.LinkedList;
import java.util.List;

import javax.media.Control;

/**
 * A helper class to hold a list of {@link Control} and specific {@link Control} object
 *
 */
final class ControlHolder
{
    public Control control = null;
    /**
     * Starts empty and is never null on construction.
     */
    public List controls = new LinkedList();

    ControlHolder(BDJControlFactory factory)
    {
    }
}

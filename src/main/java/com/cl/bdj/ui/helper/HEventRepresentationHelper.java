package com.cl.bdj.ui.helper;

import org.havi.ui.event.HEventRepresentation;

/**
 * <code>HEventRepresentation</code> that carries an id and makes
 * its string and type settable.
 */
public class HEventRepresentationHelper extends HEventRepresentation{

    /**
     * Constructs the representation with an id.
     * @param id the id of the event.
     */
    public HEventRepresentationHelper(int id){    
        // -1 is kept only if a subclass sets no id; this constructor always replaces it.
        this.id = id;
    }
    /**
     * Get the output of <code>id</code>.
     * @return the id of event.
     */
    public int getId(){
        return id;
    }
    /**
     * Overridden to make the inherited setter public.
     */
    public void setString(String s) {
        super.setString(s);
    }

    /**
     * Set the <code>type</code>.
     * @param type the type of event.
     */
    public void setType(int type){
        super.setType(type);
    }
    private int id = -1;

}

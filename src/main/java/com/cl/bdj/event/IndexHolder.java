package com.cl.bdj.event;

/**
 * Mutable start, count and selection holder; selected starts at -1 to mean nothing selected.
 */
final class IndexHolder { 

    public int start;
    public int count;
    public int selected;
    
    IndexHolder(){
    	selected = -1;
    }
}

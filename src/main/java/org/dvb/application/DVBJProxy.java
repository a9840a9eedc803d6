package org.dvb.application;

/**
 * AppProxy of a DVB-J application, which can also be loaded and initialised without starting.
 */
public interface DVBJProxy extends AppProxy {

    /**
     * Must stay distinct from AppProxy's codes 0 to 4.
     */
    int LOADED = 5;

    void load();

    void init();
}

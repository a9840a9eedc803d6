/*
 * Life-cycle control: a state query, start with or without arguments, stop with a forced flag,
 * pause and resume, and registration of state-change listeners.
 */
package org.dvb.application;

/**
 * Controls one application's life cycle and reports its state changes.
 */
public interface AppProxy {

    /**
     * State codes 0 to 4; DVBJProxy adds LOADED as 5, so any new code must avoid all six values.
     */
    int STARTED = 0;
    int DESTROYED = 1;
    int NOT_LOADED = 2;
    int PAUSED = 3;
    int INVALID = 4;

    int getState();

    void start();

    void start(String[] args);

    void stop(boolean forced);

    void pause();

    void resume();

    void addAppStateChangeEventListener(AppStateChangeEventListener listener);

    void removeAppStateChangeEventListener(AppStateChangeEventListener listener);
}

/*
 * System event that performs one title selection from the event queue and reports the outcome to
 * the title context's listeners. callEvent records the title-select state before the request,
 * stores the requested autoplay playlist in the app manager, and asks the native helper to select
 * the title. It then sends NormalContentEvent on success, or a failure event chosen from the
 * earlier state. release drops the context reference.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.BDJTrace;

import javax.tv.service.selection.NormalContentEvent;
import javax.tv.service.selection.PresentationTerminatedEvent;
import javax.tv.service.selection.SelectionFailedEvent;

final class TitleSelectEvent
  implements BDJSystemEventObject
{
  private int titleNumber;
  private boolean autoStart;
  /**
   * Target of every event callEvent sends; release clears it.
   */
  private TitleSelectionImp titleSelection = null;

  private int nextAutoplayPlaylist = 0;

  public TitleSelectEvent(TitleSelectionImp impl, int titleNumber_, boolean autoStart_, TitleSelectionImp sel, int nextAutoplayPlaylist_)
  {
    titleNumber = titleNumber_;
    autoStart = autoStart_;
    titleSelection = sel;
    nextAutoplayPlaylist = nextAutoplayPlaylist_;
  }

  public final void callEvent()
  {
    // Read before the native call because the failure branch resets the state, and the choice of
    // failure event needs the earlier value.
    int titleSelectionState = BDJAppManager.getAppManager().getTitleSelectState();

    if (TitleSelectionImp.isDebugLogEnabled()) {
      BDJTrace.info("[Begin] select title: " + titleNumber);
    }

    // Stored before the native call; a failed selection resets it to -1 afterwards.
    BDJAppManager.getAppManager().setNextAutoplayPlaylist(nextAutoplayPlaylist);
    int result = BDJTitleInfoHelper.sentSelectTitle(titleNumber, autoStart);
    if (TitleSelectionImp.isDebugLogEnabled()) {
      BDJTrace.info("[End] select title: " + titleNumber);
    }

    // On -1 the state goes back to presenting and the named playlist is dropped. A context that
    // was stopped gets PresentationTerminatedEvent with reason 4; otherwise SelectionFailedEvent
    // with reason 2.
    if (result == -1)
    {
      BDJAppManager.getAppManager().setTitleSelectState(TitleSelectionImp.PRESENTING);
      BDJAppManager.getAppManager().setNextAutoplayPlaylist(-1);
      if (titleSelectionState == TitleSelectionImp.NOT_PRESENTING) {
        PresentationTerminatedEvent event = new PresentationTerminatedEvent(this.titleSelection, 
          PresentationTerminatedEvent.ACCESS_WITHDRAWN);

        this.titleSelection.sendServiceContextEvent(event);
      }
      else {
        SelectionFailedEvent event = new SelectionFailedEvent(this.titleSelection, 
          SelectionFailedEvent.CA_REFUSAL);

        this.titleSelection.sendServiceContextEvent(event);
      }
    } else {
      // Any result other than -1 counts as success.
      NormalContentEvent event = new NormalContentEvent(this.titleSelection);

      this.titleSelection.sendServiceContextEvent(event);
    }
  }

  public final void release()
  {
    titleSelection = null;
  }
}

package org.havi.ui;

/**
 * One change passed to HLook.widgetChanged: a hint (HVisible.*_CHANGE) and its old data.
 */
public class HChangeData {
    public int hint;
    public Object data;

    /**
     * No checks: any hint and any data, including null, are kept.
     */
    public HChangeData(int hint, Object data) {
        this.hint = hint;
        this.data = data;
    }
}

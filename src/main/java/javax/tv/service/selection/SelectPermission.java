/*
 * Permission to select content, given as a target locator and an action string. Both constructors
 * reduce the target to a string, with * standing for every locator, and store the actions. equals
 * compares both strings exactly. implies treats * in either field as a wildcard.
 */
package javax.tv.service.selection;

import java.security.Permission;

import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public final class SelectPermission extends Permission {
    private String actions = null;
    private String targetName = null;

    // 构造函数
    public SelectPermission(String locString, String actionString) {
        super("SelectPermission");
        if (actionString != null) {
            if (locString == "*") {
                this.targetName = "*";
            } else {
                try {
                    // 规范化locator字符串
                    BDLocator temp = new BDLocator(locString);
                    this.targetName = temp.toExternalForm();
                } catch (InvalidLocatorException e) {
                    // 无效的locator则保留原字符串
                    this.targetName = locString;
                }
            }
            this.actions = actionString;
        } else {
            throw new NullPointerException();
        }
    }

    public SelectPermission(Locator loc, String actionString) {
        super("SelectPermission");
        if (actionString != null) {
            // A null locator means every locator, the same * target the string constructor can
            // store.
            if (loc == null) {
                this.targetName = "*";
            } else {
                this.targetName = loc.toExternalForm();
            }
            this.actions = actionString;
        } else {
            throw new NullPointerException();
        }
    }

    // 其他函数
    public final boolean equals(Object obj) {
        boolean flag = false;
        if (obj instanceof SelectPermission) {
            SelectPermission ser = (SelectPermission) obj;
            // 行为和目标都相等才相等
            flag = (actions.equals(ser.actions)) && (targetName.equals(ser.targetName));
        }
        return flag;
    }

    public final String getActions() {
        return this.actions;
    }

    /**
     * The hash combines the fixed name passed to the superclass with the actions. Permissions with
     * equal actions therefore share a hash whatever their target, and equal permissions always
     * hash alike.
     */
    public final int hashCode() {
        String name = this.getName();
        return name.hashCode() ^ this.actions.hashCode();
    }

    public final boolean implies(Permission per) {
        if (per != null) {
            boolean flag = false;
            if (per instanceof SelectPermission) {
                SelectPermission ser = (SelectPermission) per;
                // Example: target * with actions * implies any SelectPermission. Target T with
                // actions A implies only a permission with exactly T and A. Other permission types
                // give false, and a null argument throws.
                if (targetName.equals("*") || targetName.equals(ser.targetName)) {
                    if (actions.equals("*") || actions.equals(ser.actions)) {
                        flag = true;
                    }
                }
            }
            return flag;
        } else {
            throw new NullPointerException();
        }
    }
}

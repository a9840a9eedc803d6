/*
 * Holds a named, ordered list of preference values with the most favoured first. The constructors
 * and add skip null single values, and the add methods remove an existing copy before inserting,
 * so a value moves rather than repeats; add(String) routes through add(String[]) and so appends at
 * the end. getFavourites copies the list into a new array and getMostFavourite returns its head or
 * null.
 */
package org.dvb.user;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class Preference{

    private List values = new LinkedList();
    private String name = null;

    /**
     * A null value leaves the list empty.
     */
    public Preference(String name, String value) {
        if (null == name) {
            throw new NullPointerException();
        }

        this.name = name;
        if (null != value) {
            values.add(value);
        }
    }

    //name:用户偏好的名称。
    //preference_values:偏好项的值，其中的 null 项被忽略。
    public Preference(String name, String[] preference_values) {
        if (null == name) {
            throw new NullPointerException();
        }

        this.name = name;
        if (null != preference_values) {
            int len = preference_values.length;
            for (int i = 0; i < len; i++) {
                if (null != preference_values[i]) {
                    values.add(preference_values[i]);
                }
            }
        }
    }

    // This method is protected.
    protected Preference() {
    }

    /**
     * Position is clamped to the list after removal, e.g. [a,b,c] with add(1,"c") gives [a,c,b]
     * and add(9,"a") gives [b,c,a].
     */
    public void add(int position, String value) {
        if (null == value) {
            return;
        }

        // 确保 value 不存在
        values.remove(value);

        int len = values.size();
        if (0 >= position) {
            // 加到最前面
            values.add(0, value);
        } else if (position >= len) {
            // 加到最后面
            values.add(value);
        } else {
            values.add(position, value);
        }
    }

    public void add(String value) {
        if (null == value) {
            return;
        }

        String[] tmp = new String[1];
        tmp[0] = value;
        add(tmp);
    }

    /**
     * Each value is moved to the end in array order, e.g. [a,b] with {"a","x"} gives [b,a,x].
     */
    public void add(String[] preference_values) {
        if (null == preference_values) {
            return;
        }

        String v;
        for (String preference_value : preference_values) {
            v = preference_value;

            // 确保 v 不存在
            values.remove(v);
            values.add(v); // 加到最后面
        }
    }

    /**
     * The returned array is new, so changing it leaves the stored list untouched.
     */
    public String[] getFavourites() {
        int len = values.size();
        String[] ret = new String[len];
        for (int i = 0; i < len; i++) {
            ret[i] = ((String) values.get(i));
        }
        return ret;
    }

    public String getMostFavourite() {
        if (0 == values.size()) {
            return null;
        }
        return (String) values.get(0);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns -1 when the value is absent.
     */
    public int getPosition(String value) {//获取哪个的位置
        return values.indexOf(value);
    }

    public boolean hasValue() {
        if (values.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    // If not contained in the list, the value is ignored.
    public void remove(String value) {
        values.remove(value);
    }

    public void removeAll() {
        values.clear();
    }

    public void setMostFavourite(String value) {
        if (null == value) {
            throw new NullPointerException();
        }

        values.add(0, value);
    }

    public String toString() {
        String ret = name + " : ";
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            String v = (String) iterator.next();
            ret += ", " + v;
        }
        return ret;
    }

}

/*
 * Keeps the process-wide set of stored preferences and notifies listeners when one is written.
 * getInstance creates the single manager, whose constructor seeds six preferences from
 * BDJTitleInfoHelper plus a fixed font size. read copies stored values into a caller's Preference,
 * optionally filtered by a Facility; write replaces the stored entry by name, pushes the most
 * favoured value of five known names through the helper, then posts a PreferenceChangeDispatch
 * that calls every listener with the name.
 */
package org.dvb.user;

import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.titleinfo.TitleInfoError;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UserPreferenceManager {

        private static Object lock = new Object();
        private static UserPreferenceManager instance = null;

        /**
         * Creation happens under the lock, so concurrent first calls build one manager; the first
         * caller pays for the helper queries in the constructor.
         */
        public static UserPreferenceManager getInstance() {
            synchronized (lock) {
                if (null == instance) {
                    instance = new UserPreferenceManager();
                }
            }
            return instance;
        }

        /**
         * Wrapped so add, remove and the copy taken by PreferenceChangeDispatch each run under the
         * list's lock.
         */
        private List listeners = Collections.synchronizedList(new LinkedList());//监听器
        private List preferences = new LinkedList();//首选项

        private UserPreferenceManager() {
            GeneralPreference language = new GeneralPreference("User Language");//用户语言
            int id = 0x0001;
            // A null result leaves the preference empty, since Preference.add(String) ignores
            // null.
            String ret = BDJTitleInfoHelper.getMostFavourLanguageFromC(id);
            language.add(ret);

        GeneralPreference parentalRating = new GeneralPreference("Parental Rating");//家长评级
        // The parental level is turned into text by string concatenation.
        parentalRating.add("" + BDJTitleInfoHelper.getParentalLevelFromC());

        GeneralPreference Country = new GeneralPreference("Country Code");//国家
        ret = BDJTitleInfoHelper.getCountryFromC();
        Country.add(ret);

        GeneralPreference UserLanguageAudio = new GeneralPreference("User Language Audio");//用户语言音频
        id = 0x0007;
        ret = BDJTitleInfoHelper.getMostFavourLanguageFromC(id);
        UserLanguageAudio.add(ret);

        GeneralPreference UserLanguageSubtitles = new GeneralPreference("User Language Subtitles");//用户语言字幕
        id = 0x0008;
        ret = BDJTitleInfoHelper.getMostFavourLanguageFromC(id);
        UserLanguageSubtitles.add(ret);

        GeneralPreference DefaultFontSize = new GeneralPreference("Default Font Size");//默认字体大小
        DefaultFontSize.add("26");

        // Only six of the nine GeneralPreference names are seeded; the user name, address and the
        // remaining entry exist here only after a write.
        GeneralPreference[] presetPreferences = new GeneralPreference[6];
        presetPreferences[0] = language;
        presetPreferences[1] = parentalRating;
        presetPreferences[2] = Country;
        presetPreferences[3] = UserLanguageAudio;
        presetPreferences[4] = UserLanguageSubtitles;
        presetPreferences[5] = DefaultFontSize;

        for (int i = 0; i < presetPreferences.length; i++) {
            preferences.add(presetPreferences[i]);//首选项添加预设内容
        }
    }

    //添加监听值变化
    public void addUserPreferenceChangeListener(UserPreferenceChangeListener listener) {
        // Duplicates are allowed, so a listener added twice is called twice per write.
        if (null == listener) {
            return;
        }
        listeners.add(listener);
    }

    //读取偏好
    public void read(Preference preference) {
        // 这几项偏好无需权限检查即可读取。
        // other preferences require authorization and check.
        if (!preference.getName().equals("User Language")
                && !preference.getName().equals("Parental Rating")
                && !preference.getName().equals("Country Code")
                && !preference.getName().equals("Default Font Size")) {
            // Names other than the four above need UserPreferencePermission "read"; a denial comes
            // back as a SecurityException from checkPermission.
            SecurityManager sm = System.getSecurityManager();//获取安全管理器
            sm.checkPermission(new UserPreferencePermission("read"));//读取检测
        }
            // Appends the stored values through add(String[]), which moves values the caller
            // already holds into stored order, e.g. caller [fr] with stored [en, fr] gives [en,
            // fr]; with no stored match the caller is unchanged.
            String userPreference = preference.getName();
            Iterator iterator = preferences.iterator();
            while (iterator.hasNext()) {
                Preference tmp = (Preference) iterator.next();
                if (userPreference.equals(tmp.getName())) {
                    String[] preferenceValues = tmp.getFavourites();
                    preference.add(preferenceValues);
                    break;
                }
            }
        }

    //读取偏好
    public void read(Preference userPreference, Facility preferenceFacility) {
        SecurityManager sm = System.getSecurityManager();//获取安全管理器
        sm.checkPermission(new UserPreferencePermission("read"));//读取检测
        // Unlike read(Preference), this checks read permission for every name; a caller whose name
        // differs from the facility's is emptied.
        String tmp1 = userPreference.getName();
        String tmp2 = preferenceFacility.getPreference();
        if (!tmp1.equals(tmp2)) {
            userPreference.removeAll();//删除全部方法
            return;
        }
        String favourValues[] = null;
        String[] preferenceValues = null;
        // If no stored preference has this name, the loop ends without touching the caller, which
        // keeps its old values.
        Iterator iterator = preferences.iterator();
        while (iterator.hasNext()) {
            Preference tmp = (Preference) iterator.next();
            String preference = tmp.getName();
            if (!preference.equals(tmp2)) {
                continue;
            }
            // The result keeps stored order but only values the facility also lists, e.g. stored
            // [en, fr, de] with facility {de, en} gives [en, de].
            userPreference.removeAll();//删除全部方法
            favourValues = tmp.getFavourites();
            preferenceValues = preferenceFacility.getPreferenceValue();
            for (int i = 0; i < favourValues.length; i++) {
                for (int j = 0; j < preferenceValues.length; j++) {
                    if (favourValues[i].equals(preferenceValues[j])) {
                        userPreference.add(favourValues[i]);
                        break;
                    }
                }
            }
            break;
        }
    }
    //从监听中移除首选项
    public void removeUserPreferenceChangeListener(UserPreferenceChangeListener listener) {
        if (null == listener) {
            return;
        }
        // Removes one occurrence; a listener registered twice stays registered once.
        listeners.remove(listener);
    }

    // 有些 preference 不需要在原生段写入设置
    public void write(Preference userPreference) {
        if (null == userPreference) {
            throw new NullPointerException();
        }
        SecurityManager sm = System.getSecurityManager();//获取安全管理器
        sm.checkPermission(new UserPreferencePermission("write"));//写入检测

        // Drops every stored entry with the same name, then keeps the caller's own object, so
        // later changes the caller makes to it show up in reads.
        String tmp1 = userPreference.getName();
        Iterator iterator = preferences.iterator();
        while (iterator.hasNext()) {
            Preference preference = (Preference) iterator.next();
            String tmp2 = preference.getName();
            if (tmp1.equals(tmp2)) {
                iterator.remove();
            }
        }
        preferences.add(userPreference);

        // 写入原生设置
        String valueTmp = userPreference.getMostFavourite();
        // ret starts at 1 so Default Font Size, other names, non-General preferences and empty
        // preferences skip the failure check.
        int ret = 1;
        if (userPreference instanceof GeneralPreference && null != valueTmp) {
            String name = userPreference.getName();
            // The value is encoded with the platform default charset; each recognised name passes
            // a fixed selector alongside the bytes, all through setMostFavourLanguageToC.
            byte[] vT = valueTmp.getBytes();
            if (name.equals("User Language")) {
                ret = BDJTitleInfoHelper.setMostFavourLanguageToC(vT, 1);
            } else if (name.equals("Parental Rating")) {
                ret = BDJTitleInfoHelper.setMostFavourLanguageToC(vT, 2);
            } else if (name.equals("Country Code")) {
                ret = BDJTitleInfoHelper.setMostFavourLanguageToC(vT, 6);
            } else if (name.equals("User Language Audio")) {
                ret = BDJTitleInfoHelper.setMostFavourLanguageToC(vT, 7);
            } else if (name.equals("User Language Subtitles")) {
                ret = BDJTitleInfoHelper.setMostFavourLanguageToC(vT, 8);
            }
        }
        // A return of 0 is treated as failure and reported as a TitleInfoError carrying
        // getHRESULTValue; the stored entry has already been replaced and is not restored.
        if (0 == ret) {
            int code = BDJTitleInfoHelper.getHRESULTValue();

            throw new TitleInfoError(code);
        }

        String rName = userPreference.getName();
        // 没有监听器时直接返回
        if (listeners.isEmpty()) {
            return;
        }
        PreferenceChangeDispatch change = new PreferenceChangeDispatch(this, rName);
        BDJEventQueue.postEventToCurrentContext(change);
    }

    /**
     * Package-level accessor that lets PreferenceChangeDispatch reach the private listener list.
     */
    static List getListeners(UserPreferenceManager m) {
        return m.listeners;
    }

}

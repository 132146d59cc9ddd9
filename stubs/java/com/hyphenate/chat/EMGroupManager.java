/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: the group manager. The app uses no groups; the
 * stand-in keeps none.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** There are no groups to load. */
    public void loadAllGroups() {
    }
}

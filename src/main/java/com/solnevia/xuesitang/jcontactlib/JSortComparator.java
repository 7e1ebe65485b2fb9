/*
 * Orders contacts by first letter, ignoring case; JAdapter sorts candidates with it.
 */
package com.solnevia.xuesitang.jcontactlib;

import java.util.Comparator;

public class JSortComparator implements Comparator<JContacts> {
    @Override
    public int compare(JContacts lhs, JContacts rhs) {
        return lhs.getjFirstWord().compareToIgnoreCase(rhs.getjFirstWord());
    }
}

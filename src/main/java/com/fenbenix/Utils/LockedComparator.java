/*
 * Orders apps with locked ones first, because app2's flag is compared to app1's so larger flag
 * values sort earlier, then breaks ties by case-insensitive name.
 */
package com.fenbenix.Utils;

import com.fenbenix.Data.ApplicationData;

import java.util.Comparator;

public class LockedComparator implements Comparator<ApplicationData> {

    @Override
    public int compare(ApplicationData app1, ApplicationData app2) {
        int sComp = Integer.valueOf(app2.getLocked()).compareTo(app1.getLocked());
        if (sComp == 0) {
            sComp = app1.getApplicationName().compareToIgnoreCase(app2.getApplicationName());
        }
        return sComp;
    }

}

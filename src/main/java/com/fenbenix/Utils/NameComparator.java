/*
 * Sorts apps by case-insensitive label, with the direction set by sortType: 1 gives descending
 * order by swapping the operands, while 0, 2 and any other value give ascending order.
 */
package com.fenbenix.Utils;

import com.fenbenix.Data.ApplicationData;

import java.util.Comparator;

public class NameComparator implements Comparator<ApplicationData> {
    private int sortType;

    /**
     * The value is fixed at construction, so one instance always sorts in one direction.
     */
    public NameComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(ApplicationData app1, ApplicationData app2) {
        if (sortType == 0) {
            return app1.getApplicationName().compareToIgnoreCase(app2.getApplicationName());
        } else if (sortType == 1) {
            return app2.getApplicationName().compareToIgnoreCase(app1.getApplicationName());
        } else if (sortType == 2) {
            return app1.getApplicationName().compareToIgnoreCase(app2.getApplicationName());
        } else {
            return app1.getApplicationName().compareToIgnoreCase(app2.getApplicationName());
        }
    }

}

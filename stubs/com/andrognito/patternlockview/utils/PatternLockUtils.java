/*
 * Stand-in for the pattern lock library, which no registry here serves: turns a drawn pattern
 * into the string that the app stores, one digit per dot (row * 3 + column), e.g. "0124".
 */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            builder.append(dot.getRow() * PatternLockView.DOT_COUNT + dot.getColumn());
        }
        return builder.toString();
    }
}

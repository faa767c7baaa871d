/*
 * Lets callers get card views by position, their count, a base elevation and a fixed elevation
 * factor.
 */
package com.ca.ctm.Interface;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR =8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();

}

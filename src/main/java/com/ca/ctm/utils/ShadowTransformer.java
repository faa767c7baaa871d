/*
 * Registers itself with the pager as a page-change listener. On each scroll callback it works out
 * which card is leaving and which is arriving, then sets their elevation, and their scale when
 * scaling is on, in proportion to the scroll. lastOffset carries the previous offset between
 * calls, which is how it tells the direction.
 */
package com.ca.ctm.utils;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.ca.ctm.Interface.CardAdapter;

/**
 * Raises the card in focus and lowers its neighbours while the pager scrolls; with scaling on, the
 * card in focus also grows a little.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private final ViewPager viewPager;
    private final CardAdapter cardAdapter;
    private float lastOffset;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        cardAdapter = adapter;
    }

    public void enableScaling(boolean enable) {
        // Only a change of setting animates the current card: up to 1.1, which matches offset 0 in
        // onPageScrolled, or back down to 1.
        if (scalingEnabled && !enable) {
            scale(viewPager.getCurrentItem(), 1f);
        } else if (!scalingEnabled && enable) {
            scale(viewPager.getCurrentItem(), 1.1f);
        }
        scalingEnabled = enable;
    }

    private void scale(int position, float factor) {
        // A position at or past the adapter's count gets no card.
        CardView card = position < cardAdapter.getCount() ? cardAdapter.getCardViewAt(position) : null;
        if (card != null) {
            card.animate().scaleY(factor).scaleX(factor);
        }
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = cardAdapter.getBaseElevation();
        float realOffset;
        // A falling offset means the drag moves toward the lower page. For example, offset 0.5
        // then 0.3 at position 2 makes card 3 current and card 2 next, with realOffset 0.7.
        boolean goingLeft = lastOffset > positionOffset;

        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }
        // Past the last card there is no neighbour to adjust.
        if (nextPosition > cardAdapter.getCount() - 1 || realCurrentPosition > cardAdapter.getCount() - 1) {
            return;
        }

        CardView currentCard = cardAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (scalingEnabled) {
                // With realOffset 0.7, the leaving card scales to 1.03 while the arriving one
                // reaches 1.07.
                currentCard.setScaleX(1 + 0.1f * (1 - realOffset));
                currentCard.setScaleY(1 + 0.1f * (1 - realOffset));
            }
            // Elevation runs from base times MAX_ELEVATION_FACTOR at realOffset 0 down to base at
            // 1; the arriving card gets the reverse.
            currentCard.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
        }
        CardView nextCard = cardAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            if (scalingEnabled) {
                nextCard.setScaleX(1 + 0.1f * realOffset);
                nextCard.setScaleY(1 + 0.1f * realOffset);
            }
            nextCard.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * realOffset);
        }
        // Stored after the update so the next call can compare against it.
        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

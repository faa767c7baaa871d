package com.ca.ctm.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ca.ctm.Interface.CardAdapter;

/**
 * The shape the card pagers share: one card fragment a page, whose card the ShadowTransformer
 * raises and scales as the pager scrolls.
 */
public abstract class CardPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final float baseElevation;

    protected CardPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        this.baseElevation = baseElevation;
    }

    /** The card of a page's fragment; null before its view exists. */
    protected abstract CardView cardViewOf(Fragment fragment);

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        Fragment fragment = fragments.get(position);
        return fragment == null ? null : cardViewOf(fragment);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}

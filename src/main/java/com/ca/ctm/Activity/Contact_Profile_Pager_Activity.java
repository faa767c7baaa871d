/*
 * Shows SeeAllContact's contacts as cards in a pager, with the current contact's name above it.
 * onCreate points contactModels at that shared list and builds a CardPagerAdapter whose pages are
 * CardFragmentForContact instances by position. A ShadowTransformer then scales the cards as they
 * scroll. The first page shown is the "position" int in the "ContactId_Pref" preferences,
 * defaulting to 0, and the name label follows every page change.
 */
package com.ca.ctm.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ca.ctm.Adapter.CardPagerAdapter;
import com.ca.ctm.R;
import com.ca.ctm.utils.ShadowTransformer;

import java.util.ArrayList;

/**
 * Pages through the contacts built by SeeAllContact, starting at the position that screen stored
 * in "ContactId_Pref".
 */
public class Contact_Profile_Pager_Activity extends AppCompatActivity {

    /**
     * Static and package-visible. Each onCreate reassigns it to the list SeeAllContact holds.
     */
    static ArrayList<ContactModel> contactModels = new ArrayList<>();
    TextView contactName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact__profile__pager);
        // Same list object as SeeAllContact.contacts, so its positions line up with the stored
        // one.
        contactModels = SeeAllContact.contacts;

        findViewById(R.id.contactprofilebackbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contactName = (TextView) findViewById(R.id.contactPagerName);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerContactProfile);
        // The second argument is the cards' base elevation, 2dp converted to pixels.
        CardPagerAdapter pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(),
                SeeAllOpportunity_PagerList.dpToPixels(2, this)) {
            @Override
            public int getCount() {
                return contactModels.size();
            }

            @Override
            public Fragment getItem(int position) {
                return CardFragmentForContact.getInstance(position);
            }

            @Override
            protected CardView cardViewOf(Fragment fragment) {
                return ((CardFragmentForContact) fragment).getCardView();
            }
        };
        ShadowTransformer shadowTransformer = new ShadowTransformer(viewPager, pagerAdapter);
        shadowTransformer.enableScaling(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, shadowTransformer);
        // A negative margin lets neighbouring cards overlap the current one. At density 2, 40dp is
        // 80 px, so the margin is -80 + 10 = -70 px.
        viewPager.setPageMargin(-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()) + 10);

        SharedPreferences pref = getSharedPreferences("ContactId_Pref", Context.MODE_PRIVATE);
        int position = pref.getInt("position", 0);
        viewPager.setCurrentItem(position);
        // A stored position at or past the end of the list would make get throw, so the label is
        // only set when the position is in range.
        if (position < contactModels.size()) {
            contactName.setText(contactModels.get(position).contactName);
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager has only getCount() pages, so the position it reports here is always
                // inside the list.
                contactName.setText(contactModels.get(position).contactName);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

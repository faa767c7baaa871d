/*
 * Shows opportunities as swipeable cards, opening on the one the list screen saved. It takes
 * SeeAllOpportunity's static list, sets up a ViewPager with a card pager adapter and a shadow
 * transformer, and reads "position" from "OpportunityId_Pref" to jump to that page. A page-change
 * listener keeps the header name in step with the current card, so the list screen must have
 * filled its list first.
 */
package com.ca.ctm.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ca.ctm.Adapter.CardFragmentPagerAdapterForOpportunity;
import com.ca.ctm.Model.OpportunityModel;
import com.ca.ctm.R;
import com.ca.ctm.utils.ShadowTransformer;

import java.util.ArrayList;

public class SeeAllOpportunity_PagerList extends AppCompatActivity {

    static ArrayList<OpportunityModel> opportunityModels= new ArrayList<>();
    TextView oppName;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_opportunity__pager_list);
        // Same list object as SeeAllOpportunity.opportunities, so its positions line up with the
        // tapped row.
        opportunityModels = SeeAllOpportunity.opportunities;

        NestedScrollView nestScroll = (NestedScrollView) findViewById(R.id.nest_scrollview_opp);
        nestScroll.setFillViewport(true);
        
        backButton = (ImageView)findViewById(R.id.oppprofilebackbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        oppName = (TextView)findViewById(R.id.opportunityPagerName);



        ViewPager viewPager = (ViewPager)findViewById(R.id.viewPagerOpportunityProfile);
        final CardFragmentForOpportunity fragment = new CardFragmentForOpportunity();
        // The second argument is 2 dp converted to pixels. For example, on a density of 3.0 it is
        // 6.0.
        CardFragmentPagerAdapterForOpportunity mPagerAdapter = new CardFragmentPagerAdapterForOpportunity(getSupportFragmentManager(), dpToPixels(2, this));
        ShadowTransformer mShadowTransformer = new ShadowTransformer(viewPager, mPagerAdapter);

        mShadowTransformer.enableScaling(true);//for under  scaling

        viewPager.setAdapter(mPagerAdapter);
        viewPager.setPageTransformer(false, mShadowTransformer);
        // The margin is minus 40 dp in pixels, plus 10 pixels, so neighbouring cards overlap. For
        // example, at density 2.0 it is -80 + 10 = -70 pixels.
        viewPager.setPageMargin(-(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()) + 10);  //for over scaling

        SharedPreferences pref = getSharedPreferences("OpportunityId_Pref", Context.MODE_PRIVATE);
        // Defaults to 0, the first card, when no tap has been saved yet.
        int position = pref.getInt("position", 0);
        Log.i("TAG", "position: " + position);
        // The page listener is added only after this jump, so the header for the starting card is
        // set by hand just below.
        viewPager.setCurrentItem(position);

        // A stored position past the end of the list (emptied since) names no opportunity.
        if (position < opportunityModels.size()) {
            oppName.setText(opportunityModels.get(position).op_name);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The same bound check as above, so a page past the list's end leaves the previous
                // name showing.
                if (position < opportunityModels.size()) {
                    oppName.setText(opportunityModels.get(position).op_name);
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    /**
     * Multiplies dp by the screen density. For example, 2 dp at density 2.5 gives 5.0 pixels.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

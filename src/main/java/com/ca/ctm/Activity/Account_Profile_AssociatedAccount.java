/*
 * Shows the associated accounts as swipeable cards, with the current account's name in a title
 * above the pager. It shares the account list with SeeAssociatedAccount and the card fragments, so
 * all three read the same entries. The starting page comes from the position saved in
 * AccountId_Pref, and a page listener keeps the title matched to the card in view.
 */
package com.ca.ctm.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ca.ctm.R;
import com.ca.ctm.utils.ShadowTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the accounts in SeeAssociatedAccount.accounts, starting at the position saved in
 * AccountId_Pref.
 */
public class Account_Profile_AssociatedAccount extends AppCompatActivity {
    ImageView backButton;
TextView accountName;
    /**
     * Static, so after onCreate every reader of this field sees the same list object as the card
     * fragments.
     */
    static List<AccountModel> accountsModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account__profile__associated_account);
        NestedScrollView scrollView=(NestedScrollView)findViewById(R.id.nest_scrollview);
        // Lets the scroll child stretch to the viewport height even when its content is shorter.
        scrollView.setFillViewport(true);
        backButton = findViewById(R.id.accountprofilebackbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This is the same list object as SeeAssociatedAccount.accounts, not a copy.
        accountsModels = SeeAssociatedAccount.accounts;
      accountName=(TextView)findViewById(R.id.accountPagerName);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPagerAccountProfile);

        // The constructor refreshes the fragment's shared account list
        new CardFragmentAccountProfile();
        CardFragmentPagerAdapterForAccount mCardAdapterAccount = new CardFragmentPagerAdapterForAccount(getSupportFragmentManager(),
                dpToPixels(2, this));

        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapterAccount);
        mCardShadowTransformer.enableScaling(true);
        mViewPager.setAdapter(mCardAdapterAccount);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // A negative margin pulls neighbouring pages toward the current one: at density 2.0, 40 dp
        // is 80 px, giving -80 + 10 = -70 px.
        mViewPager.setPageMargin(-(int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                        .getDisplayMetrics()) + 10);

        SharedPreferences sharedPreferences=getSharedPreferences("AccountId_Pref", Context.MODE_PRIVATE);
       // A position past the end of accountsModels (emptied since) names no account.
       int position= sharedPreferences.getInt("position",0);
         // General ViewPager settings
        mViewPager.setCurrentItem(position);
        // The page listener is added only after setCurrentItem, so the first title has to be set
        // here instead of in onPageSelected.
        if (position < accountsModels.size()) {
            accountName.setText(accountsModels.get(position).ac_name);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
        // Indexes the same list the cards are built from, so the title matches the selected card.
        accountName.setText(accountsModels.get(position).ac_name);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




    }
    public static float dpToPixels(int dp, Context context) {
        // Scales dp by the screen density, e.g. 2 dp at density 3.0 gives 6.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

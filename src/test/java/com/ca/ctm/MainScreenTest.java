package com.ca.ctm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ca.ctm.Activity.UserMainActivity;

import java.util.List;

import org.junit.Test;

/** J2: the main screen loads the org's records, page by page, and its drawer switches sections. */
public class MainScreenTest extends OrgTest {

    UserMainActivity openMain(String checkBox, String radioButton) throws Exception {
        context().getSharedPreferences("Check_First_Time", 0).edit().putString("key", "Sync")
                .putString("checkBox", checkBox).putString("radioButton", radioButton).putString("Type", "First").commit();
        final UserMainActivity main = start(UserMainActivity.class);
        waitFor(() -> main.findViewById(R.id.frameLayout) != null && rows(main).size() > 0);
        return main;
    }

    static List<String> rows(UserMainActivity main) {
        return texts(main.findViewById(R.id.frameLayout));
    }

    @Test
    public void loadsEveryRecordAndTheDrawerSwitchesSections() throws Exception {
        UserMainActivity main = openMain("Contact", "All");
        assertEquals(5, UserMainActivity.itemsContact.size());
        assertEquals(4, UserMainActivity.itemAccount.size());
        assertEquals(4, UserMainActivity.playerMain_Opp.size());
        assertEquals(3, UserMainActivity.playerMain_Lead.size());
        assertEquals(8, UserMainActivity.items_Lead_contact.size());
        assertEquals("Contact", ((TextView) main.findViewById(R.id.appBarTitleTV)).getText().toString());
        assertTrue(rows(main).contains("Ada Lovelace"));

        main.findViewById(R.id.appBarMenuButton).performClick();
        View menuEntry = find(main.findViewById(R.id.navigationDrawer), "Opportunity");
        menuEntry.performClick();
        waitFor(() -> rows(main).contains("Europe renewal"));
        assertEquals("Opportunity", ((TextView) main.findViewById(R.id.appBarTitleTV)).getText().toString());
    }

    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

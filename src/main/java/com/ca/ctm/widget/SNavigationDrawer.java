/*
 * Builds the menu panel in the constructor but adds it only in onFinishInflate, after the layout's
 * own children, so it sits on top of them. The open flag is the state the app-bar button reads to
 * toggle. openDrawer and closeDrawer change visibility at once and report to the listeners
 * synchronously, so no callback runs after the call returns. Menu entries are plain TextViews,
 * rebuilt on each setMenuItemList call.
 */
package com.ca.ctm.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ca.ctm.Model.MenuItem;
import com.ca.ctm.R;

import java.util.List;

/**
 * The main screen's frame: it holds the app bar and content given in the layout, and a menu that
 * slides over them. The app bar's menu button opens it; picking an entry sets the app-bar title,
 * tells the OnMenuItemClickListener and closes the menu, telling the DrawerListener each step.
 */
public class SNavigationDrawer extends FrameLayout {

    /**
     * The values passed to onDrawerStateChanged. Opening and closing are reported just before the
     * visibility change, open and closed just after it.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_CLOSING = 3;

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(int position);
    }

    public interface DrawerListener {
        void onDrawerOpening();

        void onDrawerClosing();

        void onDrawerOpened();

        void onDrawerClosed();

        void onDrawerStateChanged(int newState);
    }

    private final LinearLayout menu;
    private OnMenuItemClickListener onMenuItemClickListener;
    private DrawerListener drawerListener;
    /**
     * Mirrors the menu's visibility; both drawer methods set it.
     */
    private boolean open;

    public SNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(getResources().getColor(R.color.drawerBackground));
        menu.setVisibility(GONE);
        // Above the screen's floating buttons too.
        ViewCompat.setElevation(menu, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Being clickable, the panel takes every tap that misses an entry, so the content under it
        // gets none, and a tap on its empty area closes it.
        menu.setClickable(true);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added last, so it is drawn over the app bar and content; MATCH_PARENT makes it cover the
        // whole frame.
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View menuButton = findViewById(R.id.appBarMenuButton);
        // A layout without appBarMenuButton gets no toggle, and the drawer then opens only through
        // openDrawer.
        if (menuButton != null) {
            menuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (open) {
                        closeDrawer();
                    } else {
                        openDrawer();
                    }
                }
            });
        }
    }

    public void setMenuItemList(List<MenuItem> menuItemList) {
        // Clears earlier entries, so each call replaces the menu rather than adding to it.
        menu.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < menuItemList.size(); i++) {
            // Copies for the click listener; position is the index in menuItemList that is given
            // to onMenuItemClicked.
            final int position = i;
            final MenuItem item = menuItemList.get(i);
            TextView entry = new TextView(getContext());
            entry.setText(item.title);
            entry.setTextColor(Color.WHITE);
            entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            entry.setGravity(Gravity.CENTER_VERTICAL);
            entry.setCompoundDrawablesWithIntrinsicBounds(item.imageId, 0, 0, 0);
            entry.setCompoundDrawablePadding(padding);
            entry.setPadding(padding, padding, padding, padding);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up on each tap; if the layout has no appBarTitleTV, the title is left
                    // as it is.
                    TextView title = (TextView) findViewById(R.id.appBarTitleTV);
                    if (title != null) {
                        title.setText(item.title);
                    }
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClicked(position);
                    }
                    // Runs after the listener call, so the drawer closes even when no listener is
                    // set.
                    closeDrawer();
                }
            });
            menu.addView(entry);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setDrawerListener(DrawerListener listener) {
        drawerListener = listener;
    }

    public void openDrawer() {
        if (drawerListener != null) {
            drawerListener.onDrawerStateChanged(STATE_OPENING);
            drawerListener.onDrawerOpening();
        }
        menu.setVisibility(VISIBLE);
        // Keeps the panel above any children added after onFinishInflate.
        menu.bringToFront();
        // Callbacks fire even when the drawer is already open, so a second call reports the whole
        // sequence again.
        open = true;
        if (drawerListener != null) {
            drawerListener.onDrawerOpened();
            drawerListener.onDrawerStateChanged(STATE_OPEN);
        }
    }

    public void closeDrawer() {
        if (drawerListener != null) {
            drawerListener.onDrawerStateChanged(STATE_CLOSING);
            drawerListener.onDrawerClosing();
        }
        menu.setVisibility(GONE);
        open = false;
        if (drawerListener != null) {
            drawerListener.onDrawerClosed();
            drawerListener.onDrawerStateChanged(STATE_CLOSED);
        }
    }
}

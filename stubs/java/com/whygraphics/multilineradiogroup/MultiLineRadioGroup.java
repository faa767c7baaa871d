// Stand-in for the MultiLineRadioGroup library (no registry here serves it): radio buttons laid out
// over several lines (its children may be rows holding them), one checked at a time.
package com.whygraphics.multilineradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class MultiLineRadioGroup extends LinearLayout {
    private final List<RadioButton> buttons = new ArrayList<>();

    private final CompoundButton.OnCheckedChangeListener exclusive = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                for (RadioButton other : buttons) {
                    if (other != button) {
                        other.setChecked(false);
                    }
                }
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collect(this);
    }

    private void collect(View view) {
        if (view instanceof RadioButton) {
            buttons.add((RadioButton) view);
            ((RadioButton) view).setOnCheckedChangeListener(exclusive);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    /** Checks the index-th radio button (in layout order) and unchecks the rest. */
    public void checkAt(int index) {
        if (index >= 0 && index < buttons.size()) {
            buttons.get(index).setChecked(true);
        }
    }

    /** The index of the checked radio button in layout order, or -1. */
    public int getCheckedRadioButtonIndex() {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }
}

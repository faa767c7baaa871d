// Stand-in for the MultiContactPicker library (no registry here serves it): opens a picker screen
// over the phone's contacts and hands the chosen ones back to onActivityResult.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MultiContactPicker {
    public static final int CHOICE_MODE_MULTIPLE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;
    static final String EXTRA_RESULT = "extra_result_selection";
    static final String EXTRA_THEME = "extra_theme";
    static final String EXTRA_CHOICE_MODE = "extra_choice_mode";

    /** The contacts picked, from the picker's result Intent. */
    @SuppressWarnings("unchecked")
    public static List<ContactResult> obtainResult(Intent data) {
        List<ContactResult> result = data == null ? null : (List<ContactResult>) data.getSerializableExtra(EXTRA_RESULT);
        return result == null ? new ArrayList<ContactResult>() : result;
    }

    public static class Builder {
        private final Activity activity;
        private int theme;
        private int choiceMode = CHOICE_MODE_MULTIPLE;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        /** The picker's list has no fast-scroll bar, so the scroll bar settings change nothing. */
        public Builder hideScrollbar(boolean hide) {
            return this;
        }

        public Builder showTrack(boolean show) {
            return this;
        }

        public Builder searchIconColor(int color) {
            return this;
        }

        public Builder handleColor(int color) {
            return this;
        }

        public Builder bubbleColor(int color) {
            return this;
        }

        public Builder bubbleTextColor(int color) {
            return this;
        }

        public Builder setChoiceMode(int choiceMode) {
            this.choiceMode = choiceMode;
            return this;
        }

        public void showPickerForResult(int requestCode) {
            Intent intent = new Intent(activity, MultiContactPickerActivity.class);
            intent.putExtra(EXTRA_THEME, theme);
            intent.putExtra(EXTRA_CHOICE_MODE, choiceMode);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

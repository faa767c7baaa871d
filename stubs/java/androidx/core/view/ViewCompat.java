// Stand-in for androidx.core's ViewCompat, holding only the member folding-cell 1.2.3 calls
// (androidx.core can't sit beside android.support 28: duplicate classes).
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static void setHasTransientState(View view, boolean hasTransientState) {
        view.setHasTransientState(hasTransientState);
    }
}

/*
 * No-op chip selection listener, kept as one shared instance so every ChipGroup can reuse it
 * without a new allocation.
 */
package app.bbps.complaint;

import com.google.android.material.chip.ChipGroup;

public final class ChipCheckListener implements ChipGroup.OnCheckedChangeListener {

    public static final ChipCheckListener instance = new ChipCheckListener();

    @Override
    public final void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        // selection changes need no handling
    }
}

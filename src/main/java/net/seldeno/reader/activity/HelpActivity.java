/*
 * Shows the static help screen: it inflates its layout under the shared title bar, turns on the
 * back control and sets the instruction title.
 */
package net.seldeno.reader.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import net.seldeno.reader.R;
import net.seldeno.reader.base.TitleActivity;

public class HelpActivity extends TitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        showBackWardView(true);
        setTitle(R.string.instruction);
    }
}

/*
 * Language setting screen with three exclusive choices. The stored "laug_id" marks the current
 * choice on open. A tap saves the new id, closes the app through AppManager and restarts it at
 * SplashActivity in a new cleared task.
 */
package net.seldeno.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.seldeno.reader.R;
import net.seldeno.reader.app.AppManager;
import net.seldeno.reader.base.TitleActivity;
import net.seldeno.reader.utils.SpUtil;
import net.seldeno.reader.widght.LaugItem;

public class LaugActivity extends TitleActivity {


    @BindView(R.id.laug_default)
    LaugItem mLaugDefault;
    @BindView(R.id.laug_en)
    LaugItem mLaugEn;
    @BindView(R.id.laug_ch)
    LaugItem mLaugCh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laug);
        ButterKnife.bind(this);
        setTitle(R.string.laugsetting);
        showBackWardView(true);
        // An unset preference reads as 0, the default choice.
        int laugId = SpUtil.getInt(this, "laug_id", 0);
        checkItem(laugId);

    }

    /**
     * Stored ids map as 0 to default, 1 to laug_ch and 2 to laug_en. Any other value leaves all
     * three items unchecked.
     */
    private void checkItem(int laugId) {
        unCheckAll();
        switch (laugId) {
            case 0:
                mLaugDefault.setCheck(true);
                break;
            case 1:
                mLaugCh.setCheck(true);
                break;
            case 2:
                mLaugEn.setCheck(true);
                break;
        }
    }

    private void unCheckAll() {
        mLaugDefault.setCheck(false);
        mLaugEn.setCheck(false);
        mLaugCh.setCheck(false);
    }

    /**
     * Each tap saves the id for its item using the same mapping that checkItem reads.
     */
    @OnClick({R.id.laug_default, R.id.laug_ch, R.id.laug_en})
    public void onClick(View view) {
        unCheckAll();
        switch (view.getId()) {
            case R.id.laug_default:
                mLaugDefault.setCheck(true);
                SpUtil.putInt(getApplicationContext(), "laug_id", 0);
                break;
            case R.id.laug_ch:
                mLaugCh.setCheck(true);
                SpUtil.putInt(getApplicationContext(), "laug_id", 1);
                break;
            case R.id.laug_en:
                mLaugEn.setCheck(true);
                SpUtil.putInt(getApplicationContext(), "laug_id", 2);
                break;
        }
        // After the choice is saved, the app is exited. NEW_TASK with CLEAR_TASK starts the splash
        // screen as the only activity in a fresh task, so the app starts again with the stored
        // choice.
        AppManager.getAppManager().AppExit(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}

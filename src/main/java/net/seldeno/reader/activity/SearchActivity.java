/*
 * Full-screen screen that takes a number typed by the user and hands it back to the caller as the
 * "order" int extra with result code 274. A text watcher keeps the typed text in mOrder and shows
 * the search icon only while that text is non-empty. Tapping the icon parses the text, and any
 * failure keeps the screen open with a toast.
 */
package net.seldeno.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.seldeno.reader.R;
import net.seldeno.reader.base.BaseActivity;
import net.seldeno.reader.utils.DialogUtils;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_order)
    EditText mEtOrder;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    /**
     * Starts empty and is replaced on every text change, so it always matches the field's current
     * text.
     */
    private String mOrder = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        mEtOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOrder = String.valueOf(s);
                // Hiding the icon on empty text means a search tap always comes with some text to
                // parse.
                if (!TextUtils.isEmpty(mOrder)) {
                    mIvSearch.setVisibility(View.VISIBLE);
                } else {
                    mIvSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.iv_search)
    public void onClick() {
        try {
            // Any text that is not a whole int throws and shows a toast instead of finishing; for
            // example, "12a" fails, and so does "3000000000" because it overflows an int.
            int order = Integer.parseInt(mOrder);
            Intent intent = new Intent();
            intent.putExtra("order", order);
            setResult(274, intent);
            finish();
        } catch (Exception e) {
            DialogUtils.showToast(this, R.string.serislong);
        }
    }
}

/*
 * Loads one stored measurement from EliasadataDao, shows its wavelength and lays its values out as
 * a colored 8 by 12 plate, and lets the user upload them or open a popup on them. onCreate picks
 * the record id, then fills the title, the wavelength text and mValues, and only then builds the
 * table, because initPlate and postData both read mValues. The upload runs through ApiManager on
 * an IO thread and reports back on the main thread. The Subscription is kept so that onDestroy can
 * drop a pending request.
 */
package net.seldeno.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Locale;

import net.seldeno.reader.R;
import net.seldeno.reader.activity.color.ColorChange;
import net.seldeno.reader.activity.popwindow.AddPopWindow;
import net.seldeno.reader.api.ApiManager;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.base.TitleActivity;
import net.seldeno.reader.bean.PostDataResult;
import net.seldeno.reader.db.EliasadataDao;
import net.seldeno.reader.utils.DialogUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 显示一条记录：按 orderNumber，或 flag 为 "read" 时显示最新一条。96个值按板排成 A-H 行、1-12 列，
 * 第i个值（从0开始）在第 i % 8 行、第 i / 8 + 1 列（每帧数据是一列8个）。
 */
public class DataAnalysisActivity extends TitleActivity {
    /**
     * 和记录列表一样：前缀加7位补零的编号
     */
    private static final String ORDER = "seldeno-odvalue-";
    /**
     * Row letters for the plate; the index is the position within one 8-value column.
     */
    private static final String[] ROWS = {"A", "B", "C", "D", "E", "F", "G", "H"};

    @BindView(R.id.tv_wava)
    TextView mTvWava;
    @BindView(R.id.tl_plate)
    TableLayout mTlPlate;
    @BindView(R.id.bt_upload)
    Button mBtUpload;

    /**
     * Record id that is shown, uploaded and passed to the popup.
     */
    private int mId;
    /**
     * Built once in onCreate and sent to the server as the record name.
     */
    private String mTitle;
    /**
     * Values in stored order. initPlate and postData read indexes 0-95, so the DAO must supply at
     * least 96 values.
     */
    private ArrayList<Float> mValues = new ArrayList<>();
    /**
     * Holds only the latest upload; onDestroy unsubscribes it.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis);
        ButterKnife.bind(this);
        EliasadataDao dao = new EliasadataDao(this);
        // The "read" flag wins over any orderNumber extra.
        if ("read".equals(getIntent().getStringExtra("flag"))) {
            //刚测完，显示最新一条
            mId = dao.getLastDataID();
        } else {
            // Without the extra, mId stays -1.
            mId = getIntent().getIntExtra("orderNumber", -1);
        }
        // Example: id 42 gives "seldeno-odvalue-0000042".
        mTitle = ORDER + String.format(Locale.US, "%07d", mId);
        showBackWardView(true);
        setTitle(mTitle);
        showForWardView(true, R.string.menu);

        // The same id picks both the wavelength and the values.
        int wava = dao.getWavaType(mId);
        mTvWava.setText(getString(R.string.curetvawe) + " " + getWavaText(wava));
        // Copied into the boxed list that the popup and the upload share.
        for (float value : dao.getOdValue(mId)) {
            mValues.add(value);
        }
        // Runs after mValues is filled, since every cell reads from it.
        initPlate(wava);
    }

    /**
     * 波长文字，和记录列表相同：0-4单波长，5-8为该波长加630nm，9为630nm,630nm
     */
    private String getWavaText(int wava) {
        // Array order matches codes 0-4; codes 5-9 reuse it with an offset of 5.
        int[] waves = {R.string.text405, R.string.text450, R.string.text492, R.string.text562, R.string.text630};
        if (wava >= 0 && wava <= 4) {
            return getString(waves[wava]);
        } else if (wava >= 5 && wava <= 9) {
            // Example: code 6 gives waves[1], the 450 text, then "," and the 630 text.
            return getString(waves[wava - 5]) + "," + getString(R.string.text630);
        }
        // Any other code gives an empty label.
        return "";
    }

    /**
     * 底色随值变深，级数 0-7：(int) min(7, 值 * 2)；颜色按（第一个）波长
     */
    private int getCellColor(int wava, float value) {
        // Example: 1.8 becomes 3.6 and then step 3; any value of 3.5 or more is capped at 7.
        int step = (int) Math.min(7, value * 2);
        // Dual codes 5-9 map back to 0-4, so the first wavelength picks the palette. Code 4, code
        // 9 and any unmatched code use the 630 palette.
        switch (wava < 5 ? wava : wava - 5) {
            case 0:
                return ColorChange.changeBack405(step);
            case 1:
                return ColorChange.changeBack450(step);
            case 2:
                return ColorChange.changeBack492(step);
            case 3:
                return ColorChange.changeBack562(step);
            default:
                return ColorChange.changeBack630(step);
        }
    }

    /**
     * A header row with a blank corner cell comes first, then 8 rows that each start with their
     * letter.
     */
    private void initPlate(int wava) {
        TableRow header = new TableRow(this);
        header.addView(createCell(""));
        for (int column = 1; column <= 12; column++) {
            header.addView(createCell(String.valueOf(column)));
        }
        mTlPlate.addView(header);
        for (int row = 0; row < 8; row++) {
            TableRow tableRow = new TableRow(this);
            tableRow.addView(createCell(ROWS[row]));
            for (int column = 0; column < 12; column++) {
                // Value for this row letter and column column+1. Example: B3 (row 1, column 2)
                // reads index 2*8+1 = 17.
                float value = mValues.get(column * 8 + row);
                TextView cell = createCell(format(value));
                // The background is derived from the same value that the cell shows.
                cell.setBackgroundColor(getCellColor(wava, value));
                tableRow.addView(cell);
            }
            mTlPlate.addView(tableRow);
        }
    }

    /**
     * Gives header cells, label cells and value cells the same look.
     */
    private TextView createCell(String text) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        cell.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        cell.setGravity(Gravity.CENTER);
        // setPadding takes pixels, not sp or dp.
        cell.setPadding(0, 8, 0, 8);
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        // Leaves a 1px gap around each cell.
        params.setMargins(1, 1, 1, 1);
        cell.setLayoutParams(params);
        return cell;
    }

    private static String format(float value) {
        // Locale.US keeps a dot as the decimal separator on any device locale. Example: 0.1234
        // gives "0.123". The table and the upload use the same text.
        return String.format(Locale.US, "%.3f", value);
    }

    @Override
    protected void onForWard(View v) {
        // The popup works on the same list and id.
        new AddPopWindow(this, mValues, mId).showPopupWindow(v);
    }

    /**
     * 上传：已登录则提交，否则去登录
     */
    @OnClick(R.id.bt_upload)
    public void onClick() {
        // In any other state the login screen opens and nothing is uploaded; the user must tap
        // again after logging in.
        if (ReaderApp.getSInstance().getStateForLogin() == 1) {
            postData();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void postData() {
        // v[0..95] 依次是 a1..a12, b1..b12 ... h1..h12：行字母、列号，a2 是第8个值
        String[] v = new String[96];
        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 12; column++) {
                // Puts the values in row-major order for the request. Example: v[13] is row B,
                // column 2, read from index 1*8+1 = 9.
                v[row * 12 + column] = format(mValues.get(column * 8 + row));
            }
        }
        // The sessid from ReaderApp follows the 96 values. The call runs on the IO scheduler and
        // the callbacks run on the main thread, so they can show toasts.
        mSubscription = ApiManager.getInstance()
                .getSeldenoApiService()
                .postData(mTitle,
                        v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11],
                        v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23],
                        v[24], v[25], v[26], v[27], v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35],
                        v[36], v[37], v[38], v[39], v[40], v[41], v[42], v[43], v[44], v[45], v[46], v[47],
                        v[48], v[49], v[50], v[51], v[52], v[53], v[54], v[55], v[56], v[57], v[58], v[59],
                        v[60], v[61], v[62], v[63], v[64], v[65], v[66], v[67], v[68], v[69], v[70], v[71],
                        v[72], v[73], v[74], v[75], v[76], v[77], v[78], v[79], v[80], v[81], v[82], v[83],
                        v[84], v[85], v[86], v[87], v[88], v[89], v[90], v[91], v[92], v[93], v[94], v[95],
                        ReaderApp.getSInstance().getSessid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDataResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure gets the same network message.
                        DialogUtils.showToast(DataAnalysisActivity.this, R.string.please_check_net);
                    }

                    @Override
                    public void onNext(PostDataResult postDataResult) {
                        // The server's message is shown as it is.
                        Toast.makeText(DataAnalysisActivity.this, postDataResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks from reaching this activity once it is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

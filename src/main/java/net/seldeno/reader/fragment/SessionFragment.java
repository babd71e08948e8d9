/*
 * Runs one measurement over Bluetooth: it connects to the saved or chosen device, sends a one-byte
 * command picked from the selected item, the wave mode and the stored shake mode, then collects
 * the reply packets. Incoming bytes are only parsed while a measurement is running; each 20-byte
 * packet is checksum-checked, answered with an ok or fail byte, and unpacked into eight values.
 * When a packet whose first byte is 0x0C leaves 96 values collected, a worker thread stores them
 * with a timestamp and the wave index, may play a sound, and opens the analysis screen. Without a
 * connection the measure button opens device setup, whose result starts a new connection.
 */
package net.seldeno.reader.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.seldeno.reader.R;
import net.seldeno.reader.activity.BluetoothSettingActivity;
import net.seldeno.reader.activity.DataAnalysisActivity;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.base.BaseFragment;
import net.seldeno.reader.bluetoothutil.BlueToothManager;
import net.seldeno.reader.bluetoothutil.callback.BluetoothConnectionListener;
import net.seldeno.reader.bluetoothutil.callback.BluetoothStateListener;
import net.seldeno.reader.bluetoothutil.callback.OnDataReceivedListener;
import net.seldeno.reader.db.EliasadataDao;
import net.seldeno.reader.utils.ByteUtils;
import net.seldeno.reader.utils.DialogUtils;
import net.seldeno.reader.utils.RegExUtils;
import net.seldeno.reader.utils.SpUtil;
import net.seldeno.reader.widght.CircleImageView;
import net.seldeno.reader.widght.CircleLayout;
import net.seldeno.reader.widght.ReadProgressDialog;

/**
 * A simple {@link Fragment} subclass.
 */
public class SessionFragment extends BaseFragment implements CircleLayout.OnItemClickListener, CircleLayout.OnItemSelectedListener {
    /**
     * onActivityResult acts on this request only with result code 17 and an address that passes
     * the MAC check.
     */
    private static final int BLUE_SETTING_REQUEST_CODE = 0X1101;
    private static final int WAVE_STATE_SINGLE = 0;
    private static final int WAVE_STATE_DOUBLE = 1;
    /**
     * Static, so the chosen mode is shared by every instance in the process and outlasts a
     * recreated fragment.
     */
    private static int WAVE_STATE = WAVE_STATE_SINGLE;//默认为单波长模式
    /**
     * Four rows of nine; sendMsg() picks the entry at shake mode times nine plus an offset from
     * the selected item and wave mode.
     */
    private static final byte[] ORDER_CMD = {//每种模式对应九个测量命令
            0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09,
            0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19,
            0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x29,
            0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39,
    };
    @BindView(R.id.main_circle_layout)
    CircleLayout mMainCircleLayout;
    @BindView(R.id.start_work_rela)
    RelativeLayout mStartWorkRela;
    @BindView(R.id.main_405_image)
    CircleImageView mMain405Image;
    @BindView(R.id.rela1)
    RelativeLayout mRela1;
    @BindView(R.id.double_wave_chose)
    Button mDoubleWaveChose;
    @BindView(R.id.single_wave_chose)
    Button mSingleWaveChose;
    @BindView(R.id.main_selected_textView)
    TextView mMainSelectedTextView;
    @BindView(R.id.main_sele_double)
    TextView mMainSeleDouble;
    private int mNowSeleced = 0;//和上面的项目下标对应，记录即时的项目
    /**
     * Set in sendMsg() and saved as the wava column: the selected position in single mode, the
     * position plus five in double mode.
     */
    private int mNowWaveLenght = 0;//记录现在选择的波长方向

    /**
     * Created only after the first layout pass in addImageView, so it is null until then.
     */
    private ImageView mCenterImageView;

    private BlueToothManager mBlueToothManager;
    /**
     * Set by the connection callbacks; startWork sends a command only when it is true.
     */
    private boolean mConnect = false;
    private ReaderApp mReaderApp = ReaderApp.getSInstance();
    private KProgressHUD mHUD;
    private ReadProgressDialog mProgressDialog;
    /**
     * Bytes of the packet being assembled; emptied after each 20-byte check and at each
     * measurement start.
     */
    private List<Byte> mByteList = new ArrayList<>();
    /**
     * Values from all accepted packets of the current measurement, in arrival order; saveData
     * writes them as columns a1 onward.
     */
    private List<Double> mOdValue = new ArrayList<>();
    /**
     * Set just before a command goes out, cleared by the final packet or by a disconnect.
     */
    private boolean enableReceiveData = false;
    /**
     * One-byte replies, the first sent after a packet passes its checksum and the second after it
     * fails.
     */
    private byte[] mCheckOk = {0x00};
    private byte[] mCheckFalid = {(byte) 0xff};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are installed before connecting, so the connect result reaches this
        // fragment.
        initBlueToothService();
        connectBluetooth();
    }

    /**
     * 初始化蓝牙服务
     */
    private void initBlueToothService() {
        mBlueToothManager = mReaderApp.getBlueToothManager();
        mBlueToothManager.setBluetoothConnectionListener(new BluetoothConnectionListener() {
            @Override
            public void onDeviceConnected(String name, String address) {
                DialogUtils.showToast(ReaderApp.getSInstance(), R.string.blue_connect_succus);
                mConnect = true;
                mReaderApp.setConnected(true);
                // Sends the string L to the device as soon as the link is up.
                sendMsg("L");

                dissmissProgress();
            }

            @Override
            public void onDeviceDisconnected() {
                DialogUtils.showToast(ReaderApp.getSInstance(), R.string.blue_connect_dismiss);
                mConnect = false;
                mReaderApp.setConnected(false);
                // A measurement in progress ends with the link.
                enableReceiveData = false;
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onDeviceConnectionFailed() {
                DialogUtils.showToast(ReaderApp.getSInstance(), R.string.blue_connect_failed);
                mConnect = false;
                mReaderApp.setConnected(false);
                dissmissProgress();
            }
        });
        mBlueToothManager.setBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onServiceStateChanged(int state) {

            }
        });

        mBlueToothManager.setOnDataReceivedListener(new OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                Log.i("xdq", Arrays.toString(data));//bytes数据
                if (enableReceiveData) {//开始工作并发送指令后才解析接收到的数据
                    parseData(data);
                }

            }
        });
    }

    /**
     * Bytes may arrive split across several callbacks, so they are gathered in mByteList until a
     * full 20-byte packet can be checked.
     */
    private void parseData(byte[] data) {
        for (byte d : data) {
            mByteList.add(d);
        }//将接收到的bytes赋值给list方便计算校验和
        if (mByteList.size() >= 20) {//收到了20个字节数据才传输了数据
            // The sum is kept in a byte and wraps modulo 256; bytes summing to 300 match a
            // checksum byte of 44.
            byte addByte = 0x00;
            for (int i = 0; i < 19; i++) {//累加前19个字节得到校验和
                addByte += mByteList.get(i);
            }
            if (addByte == mByteList.get(19)) {//校验和正确
                // kTmp walks 1, 3, 5 up to 15, so bytes 1 to 16 form eight pairs; each integer is
                // divided by 1000, turning 1234 into 1.234, and bytes 17 and 18 are not read.
                int kTmp = 1;
                for (int i = 0; i < 8; i++) {
                    int tmp = ByteUtils.getInt(mByteList.get(kTmp), mByteList.get(kTmp + 1));
                    double od = tmp / 1000.0;
                    mOdValue.add(od);
                    kTmp += 2;
                }
                sendMsg(mCheckOk);//表示数据校验成功
                // Any other accepted packet just waits for the next; saving starts only with first
                // byte 0x0C and all 96 values, twelve packets of eight, collected.
                if (mByteList.get(0) == 0x0C && mOdValue.size() == 96) {//波长个数判断和数据完成了
                    enableReceiveData = false;

                    //最后一个包的时候才开启新线程把数据存入数据库
                    saveData();
                }
            } else {//校验和不正确舍掉这个包
                // A failed packet adds no values, so only checked packets count toward the 96.
                sendMsg(mCheckFalid);
            }
            // Cleared in both cases, so the next packet starts again at byte zero.
            mByteList.clear();
        }
    }

    /**
     * Runs on a worker thread; mOdValue is read to build the row and cleared once the row is
     * written.
     */
    private void saveData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EliasadataDao service = new EliasadataDao(getActivity());
                ContentValues val = new ContentValues();
                //四舍五入保留三位小数
                DecimalFormat df = new DecimalFormat("0.000");//四舍五入到三位小数
                // Columns are one-based: value index 0 goes to a1 and index 95 to a96.
                for (int i = 1; i <= mOdValue.size(); i++) {
                    val.put("a" + i, df.format(mOdValue.get(i - 1)));
                }
                //设置时间
                Calendar c = Calendar.getInstance();
                // Calendar months start at zero, hence the +1; formatTime pads single digits, so
                // month 3 becomes 03 and 9 seconds becomes 09.
                String time = c.get(Calendar.YEAR) + "-" + formatTime(c.get(Calendar.MONTH) + 1) + "-" + formatTime(c.get(Calendar.DATE)) + " "
                        + formatTime(c.get(Calendar.HOUR_OF_DAY)) + ":" + formatTime(c.get(Calendar.MINUTE)) + ":" + formatTime(c.get(Calendar.SECOND));
                val.put("time", time);
                val.put("wava", mNowWaveLenght);
                service.addData(val);
                mOdValue.clear();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (SpUtil.getBoolean(getActivity(), "media_open", true)) {//开关状态确定是否发出声音提示
                    // The player releases itself once playback completes.
                    MediaPlayer finishMediaPlayer = MediaPlayer.create(getActivity(), R.raw.readfinishtips);
                    finishMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    finishMediaPlayer.start();
                }
                //进入主界面的数据页面
                enterMainDataActivity();
            }
        }).start();
    }

    private void enterMainDataActivity() {
        Intent intent = new Intent(getActivity(), DataAnalysisActivity.class);
        intent.putExtra("flag", "read");
        startActivity(intent);
    }

    /**
     * Values 0 to 9 get a leading zero; 10 and above print unchanged.
     */
    private String formatTime(int t) {
        return t >= 10 ? t + "" : "0" + t;
    }

    private void dissmissProgress() {
        if (mHUD != null && mHUD.isShowing()) {
            mHUD.dismiss();
        }
    }

    /**
     * 显示进度条dialog
     */
    private void showConnectingProgress() {
        // Replaces mHUD, so dissmissProgress closes the most recently shown one.
        mHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setDetailsLabel(getString(R.string.bluetooth_conneting))
                .show();
    }

    /**
     * Uses the address saved under bluetooth_address; if it is missing or fails the MAC check,
     * nothing connects and no dialog appears.
     */
    private void connectBluetooth() {
        //读取上次保存的地址
        String address = SpUtil.getString(getActivity(), "bluetooth_address", "");
        //尝试连接蓝牙
        if (RegExUtils.isCorrectMAC(address)) {
            //连接蓝牙设备
            mBlueToothManager.connect(address);
            //显示运行提示dialog
            showConnectingProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BLUE_SETTING_REQUEST_CODE) {//蓝牙的设置界面返回
            if (resultCode == 17) {//用户选择了要连接的设备
                //获取用户选择的蓝牙地址
                String address = data.getStringExtra("address");
                // The chosen address gets the same MAC check and connect-with-dialog steps as the
                // saved one.
                if (RegExUtils.isCorrectMAC(address)) {
                    //连接蓝牙设备
                    mBlueToothManager.connect(address);
                    //显示运行提示dialog
                    showConnectingProgress();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The manager outlives this fragment: its callbacks must not reach it any more.
        mBlueToothManager.setBluetoothConnectionListener(null);
        mBlueToothManager.setBluetoothStateListener(null);
        mBlueToothManager.setOnDataReceivedListener(null);
        super.onDestroy();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        addImageView();
        initViewListener();
    }

    private void initViewListener() {
        mMainCircleLayout.setOnItemSelectedListener(this);
        mMainCircleLayout.setOnItemClickListener(this);
        // Shows the name of the item selected at start, before any selection callback fires.
        mMainSelectedTextView.setText(((CircleImageView) (mMainCircleLayout.getSelectedItem())).getName());
    }

    private void addImageView() {
        ViewTreeObserver vto2 = mMain405Image.getViewTreeObserver();
        // Waits for layout because mMain405Image has no width before it; the listener removes
        // itself so the centre image is added only once.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMain405Image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Square, with both sides set to mMain405Image's width, and centred in mRela1.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mMain405Image.getWidth(), mMain405Image.getWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mCenterImageView = new ImageView(getActivity());
                mCenterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mCenterImageView.setImageResource(R.drawable.p6);
                mRela1.addView(mCenterImageView, params);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_session;
    }

    @Override
    public void onItemClick(View view, int position, long id, String name) {
        //这里点击了不能传输数据，用测量按钮设置
    }

    @Override
    public void onItemSelected(View view, int position, long id, String name) {
        // Only the position is kept here; the command is chosen from it when measuring starts.
        mNowSeleced = position;
        mMainSelectedTextView.setText(name);//更换选中的名称
    }

    @OnClick({R.id.single_wave_chose, R.id.double_wave_chose, R.id.start_work_rela})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.single_wave_chose://切换到单波长模式
                changgeSingle();
                break;
            case R.id.double_wave_chose://切换到双波长模式
                changgeDouble();
                break;
            case R.id.start_work_rela://测量按钮
                startWork();
                break;
            default:
                break;
        }
    }

    /**
     * If not connected, this opens device setup instead of measuring. No data is accepted until a
     * command is actually sent, and what an interrupted measurement left is dropped first.
     */
    private void startWork() {
        //判断蓝牙是否连接，然后发送测量指令
        if (mConnect) {
            mByteList.clear();
            mOdValue.clear();
            enableReceiveData = true;//发送了指令开始接收数据
            sendMsg();//命令
        } else {
            //进入蓝牙配置页面
            enterBluetootSetting();
        }
    }

    private void enterBluetootSetting() {
        Intent intent = new Intent(getActivity(), BluetoothSettingActivity.class);
        startActivityForResult(intent, BLUE_SETTING_REQUEST_CODE);

    }

    /**
     * Shows a dialog the user cannot cancel, closed by saveData or by a disconnect, then sends
     * exactly one command byte.
     */
    private void sendMsg() {

        mProgressDialog = new ReadProgressDialog(getActivity(), getResources().getString(R.string.isReading),
                R.drawable.progress_read, R.style.ReadProgressDialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        int shakeMode = SpUtil.getInt(getActivity(), "shake_mode", 0);//每种模式下有九个波段，所以首先根据模式确定，然后根据单双波段进行叠加
        // Example: shake mode 2, single mode, item 3 gives 18 + 3 = 21; in double mode item 1
        // gives 18 + 6 = 24 with wave index 6, while item 4 gives 18 + 4 = 22 with wave index 9.
        int arrayOrder = shakeMode * 9;
        switch (WAVE_STATE) {
            case WAVE_STATE_SINGLE://单波长方式
                arrayOrder += mNowSeleced;
                mNowWaveLenght = mNowSeleced;
                break;
            case WAVE_STATE_DOUBLE:
                // In double mode item 4 keeps its own offset; every other item is shifted by five.
                if (mNowSeleced == 4) {
                    arrayOrder += mNowSeleced;
                } else {
                    arrayOrder += mNowSeleced + 5;
                }
                mNowWaveLenght = mNowSeleced + 5;
                break;
        }
        //在算出对应的位置后果断把命令发送出去
        sendMsg(new byte[]{ORDER_CMD[arrayOrder]});
    }

    /**
     * Does nothing if the manager was never obtained.
     */
    private void sendMsg(String msg) {
        if (mBlueToothManager != null) {
            mBlueToothManager.send(msg, false);
        }
    }

    private void sendMsg(byte[] msg) {
        if (mBlueToothManager != null) {
            mBlueToothManager.send(msg, false);
        }
    }

    /**
     * Switches the centre image and button styles to single mode and sets the shared mode flag
     * that sendMsg() reads.
     */
    private void changgeSingle() {
        mCenterImageView.setImageResource(R.drawable.p6);
        mSingleWaveChose.setBackgroundResource(R.drawable.shape_home_wave_selected);
        mSingleWaveChose.setTextColor(Color.parseColor("#000000"));
        mDoubleWaveChose.setBackgroundResource(R.drawable.shape_home_wave_normal);
        mDoubleWaveChose.setTextColor(Color.parseColor("#ffffff"));
        mMainSeleDouble.setText("");//波长名称显示
        WAVE_STATE = WAVE_STATE_SINGLE;
    }

    /**
     * Same switch for double mode, also showing the ,630nm suffix beside the selected name.
     */
    private void changgeDouble() {
        mCenterImageView.setImageResource(R.drawable.carouse_5);
        mDoubleWaveChose.setBackgroundResource(R.drawable.shape_home_wave_selected);
        mDoubleWaveChose.setTextColor(Color.parseColor("#000000"));
        mSingleWaveChose.setBackgroundResource(R.drawable.shape_home_wave_normal);
        mSingleWaveChose.setTextColor(Color.parseColor("#ffffff"));
        mMainSeleDouble.setText(",630nm");//波长名称显示
        WAVE_STATE = WAVE_STATE_DOUBLE;
    }
}

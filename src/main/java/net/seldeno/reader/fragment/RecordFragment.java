/*
 * Shows the stored measurement records as a paged list, loading each page on a worker thread and
 * handing it to a handler that swaps in or extends the list and refreshes the adapter. Every
 * resume reloads from offset zero. Scrolling to the bottom while idle fetches the next page,
 * starting at the current list size, as long as the database count is larger. Rows can be opened
 * in the analysis screen, deleted from both database and list, or looked up by number through the
 * search screen. A clear broadcast empties the shown list through the same handler.
 */
package net.seldeno.reader.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import net.seldeno.reader.R;
import net.seldeno.reader.activity.DataAnalysisActivity;
import net.seldeno.reader.activity.SearchActivity;
import net.seldeno.reader.base.BaseFragment;
import net.seldeno.reader.bean.RecordItem;
import net.seldeno.reader.db.EliasadataDao;
import net.seldeno.reader.utils.DialogUtils;

/**
 * A simple {@link Fragment} subclass.
 */
public class RecordFragment extends BaseFragment {


    @BindView(R.id.bt_query)
    LinearLayout mBtQuery;
    @BindView(R.id.empty_text)
    TextView mEmptyView;//没数据时显示的view
    @BindView(R.id.lv_record)
    ListView mLvRecord;

    /**
     * Null until the first page arrives; the adapter and all listeners read this field, so handler
     * case 1 replaces it and every other change (append, remove, clear) happens in place.
     */
    private List<RecordItem> mRecordItems;
    private RecordAdapter mRecordAdapter;
    private EliasadataDao mDao;
    /**
     * True while a next-page query runs, so repeated idle scroll events start at most one query at
     * a time; handler case 2 resets it when the rows arrive.
     */
    private boolean isLoad = false;
    /**
     * Written by the loader thread and compared with the list size to decide whether another page
     * exists.
     */
    private int mCount;//数据库内的数据条目
    /**
     * A Handler built without a looper argument runs on the thread that constructs the fragment;
     * both worker threads post their results to it.
     */
    private MHandler mHandler = new MHandler(this);
    /**
     * Kept in each row's tag so a recycled row reuses its child views without looking them up
     * again.
     */
    static class ViewHoler {
        TextView mTextID;
        TextView mTextWavaType;
        private ImageView mDelete;
    }

    /**
     * The receiver does not touch the list itself; it posts message 546, and the handler clears
     * only once an adapter exists.
     */
    private static final IntentFilter mClearFilter = new IntentFilter("net.usnck.cleardata");
    private BroadcastReceiver mClearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("xdq","收到消息清除数据！");
            mHandler.sendEmptyMessage(546);
        }
    };
    /**
     * Clears the list in place because the adapter reads mRecordItems directly. Callers must
     * already have both the list and the adapter; the first load sets both at once.
     */
    private void removeData() {
        mRecordItems.clear();
        mRecordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this,view);
        // Registered here and unregistered in onDestroy, so clear broadcasts reach the fragment
        // between those two calls.
        getActivity().registerReceiver(mClearReceiver,mClearFilter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mClearReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume empties any earlier list first, so the empty view shows until the fresh load
        // from offset zero arrives.
        if (mRecordItems != null) {
            removeData();
        }
        mLvRecord.setEmptyView(mEmptyView);
        // A new DAO on each resume, shared by the loader threads and by the click, delete and
        // search handling.
        mDao = new EliasadataDao(getActivity());
        initData();
    }

    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list goes to the handler with message 1, which swaps it in and refreshes the
                // adapter on the handler's thread.
                List<RecordItem> items = mDao.getRecordItem(0);//传入下一个需要查询的序列开始位置，从零开始
                mCount = mDao.getCount();
                mHandler.obtainMessage(1, items).sendToTarget();
            }
        }).start();
    }

    /**
     * Holds the fragment weakly: once the fragment has been collected, handleMessage gets null and
     * drops the message.
     */
    private static class MHandler extends Handler {
        private WeakReference<RecordFragment> mWeakReference;

        MHandler(RecordFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordFragment fragment = mWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        // The adapter is built on the first page only; later loads just refresh
                        // it, because it reads the field that was just replaced.
                        fragment.mRecordItems = (List<RecordItem>) msg.obj;
                        if (fragment.mRecordAdapter == null) {
                            fragment.initAdapter();
                        } else {
                            fragment.mRecordAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        // The next page, appended where the list is read.
                        fragment.mRecordItems.addAll((List<RecordItem>) msg.obj);
                        fragment.isLoad = false;
                        fragment.mRecordAdapter.notifyDataSetChanged();
                        break;
                    case 546:
                        // Before the first load there is nothing to clear.
                        if (fragment.mRecordAdapter != null) {
                            fragment.removeData();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs once, on the first page, so the click and scroll listeners are attached only after
     * there is a list to index into.
     */
    private void initAdapter() {
        mRecordAdapter = new RecordAdapter();
        mLvRecord.setAdapter(mRecordAdapter);
        initListener();
    }

    private void initListener() {
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //传递Id,查询对应的数据
                enterDataAnalysisActivity(mRecordItems.get(position).id);
            }
        });
        mLvRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {//滚动状态改变时调用
                if (mRecordItems == null) {
                    return;//数据未加载时不处理
                }
                //停止滚动且最后一个条目可见时，再查询更多数据加进去显示
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= mRecordItems.size() - 1
                        && !isLoad
                        && mCount > mRecordItems.size()) {//滑到了底部
                    // Example: with 20 rows loaded, last visible position 19 and mCount 45, a
                    // query starts at offset 20, and the flag stays set until case 2 appends those
                    // rows.
                    isLoad = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The offset is the number of rows already shown, so each page
                            // continues where the list ends.
                            List<RecordItem> moreData = mDao.getRecordItem(mRecordItems.size());
                            mHandler.obtainMessage(2, moreData).sendToTarget();
                        }
                    }).start();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        //点击跳转到搜索页面
        mBtQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0X111 is the one onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(), SearchActivity.class), 0X111);
                //设置页面切换动画
                getActivity().overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 0X112 for request 0X111 is handled; every other result goes straight to the
        // superclass.
        if (requestCode == 0X111 && resultCode == 0X112) {
            // A missing extra gives -1, which still goes through the database check before
            // anything opens.
            int order = data.getIntExtra("order", -1);
            //查询该id是否在数据库
            if (mDao.hasData(order)) {
                enterDataAnalysisActivity(order);
            } else {
                DialogUtils.showToast(getActivity(),R.string.not_in_db);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Used both by row clicks and by a successful search; the analysis screen receives the number
     * under the key orderNumber.
     */
    private void enterDataAnalysisActivity(int order) {
        Intent intent = new Intent(getActivity(), DataAnalysisActivity.class);
        intent.putExtra("orderNumber", order);
        startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }


    /**
     * Reads mRecordItems through the enclosing fragment on every call, so any swap or change of
     * that list appears after notifyDataSetChanged.
     */
    class RecordAdapter extends BaseAdapter {
        /**
         * Ids are zero-padded to seven digits after this prefix, so id 42 shows as
         * "seldeno-odvalue-0000042". Ids longer than seven digits print in full.
         */
        private static final String ORDER = "seldeno-odvalue-";

        @Override
        public int getCount() {
            return mRecordItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mRecordItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position; row clicks take the record id from the list item instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            // Inflates and caches the child views only for a new row; a recycled row takes the
            // holder from its tag.
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_record, null);
                holer.mTextID = (TextView) convertView.findViewById(R.id.item_id);
                holer.mTextWavaType = (TextView) convertView.findViewById(R.id.item_wava_type);
                holer.mDelete = (ImageView) convertView.findViewById(R.id.item_delete);
                convertView.setTag(holer);
                AutoUtils.autoSize(convertView);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            String sForm = String.format("%07d", mRecordItems.get(position).id);
            holer.mTextID.setText(ORDER + sForm);
            holer.mTextWavaType.setText(getActivity().getResources().getString(R.string.curetvawe) + " " + mRecordItems.get(position).wavaType);
            // Set again on every bind because a recycled row may now stand for a different
            // position.
            holer.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteData(position);
                }
            });
            return convertView;
        }
    }

    /**
     * Deletes the table row by record id, then removes the same position from the list, so the
     * display matches the table without a reload.
     */
    private void deleteData(int position) {
        //删除对应的数据并把对应的item删除,刷新界面
        mDao.deleteData("id=?",new String[]{""+mRecordItems.get(position).id});
        mRecordItems.remove(position);
        mRecordAdapter.notifyDataSetChanged();
    }
}

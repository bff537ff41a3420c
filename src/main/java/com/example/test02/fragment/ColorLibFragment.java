/*
 * Shows a two-row color library list (favorites and shared) and opens a filter history screen when
 * the favorites row is tapped. initView builds the list over a LinkedList given to the adapter,
 * and onItemClick reads the tapped row's type from that same list. The fragment is registered with
 * the default EventBus from onCreate to onDestroy and receives BZ_Event on the main thread.
 */
package com.example.test02.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.clj.fastble.utils.BleLog;
import com.example.test02.BZ_Event;
import com.example.test02.ColorHistory.ColorLib;
import com.example.test02.ColorHistory.ColorLibAdapter;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorLibFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View _mRootView=null;
    private Context  mContext;
    private ListView list_colorlib;
    private SmartRefreshLayout rl_colorlib;
    /**
     * Backing list for the adapter; row positions in the ListView index straight into it.
     */
    private List<ColorLib> mData_colorlib=null;
    private ColorLibAdapter mAdapter_colorlib=null;

    public ColorLibFragment(){

    }

    @Override
    protected int getSubId() {
        return R.layout.fragment_colorlib;
    }

    @Override
    protected void initView(View rootView) {
        _mRootView = rootView;
        // The adapter and the click handler use the main activity's static instance rather than
        // the fragment's own context.
        mContext = MainActivity.g_mainActivity;

        TextView tvcolorliblabel = (TextView) rootView.findViewById(R.id.tv_colorlib_title);
        tvcolorliblabel.setText("我的色彩");
        tvcolorliblabel.setTextSize(14);
        setButtonListeners(rootView);

        //色彩库ListView控件初始化
        list_colorlib = (ListView) rootView.findViewById(R.id.lv_colorlib);
        mData_colorlib = new LinkedList<>();
        // The cast holds only because the list was just created as a LinkedList, so replacing that
        // type would break this line.
        mAdapter_colorlib = new ColorLibAdapter((LinkedList<ColorLib>) mData_colorlib, mContext);
        list_colorlib.setAdapter(mAdapter_colorlib);
        list_colorlib.setOnItemClickListener(this);

        // Added after setAdapter, so row 0 is favorites and row 1 is shared.
        mData_colorlib.add(new ColorLib(ColorLib.E_COLORLIB_TYPE.e_type_favorite));
        mData_colorlib.add(new ColorLib(ColorLib.E_COLORLIB_TYPE.e_type_sharedcolorlib));
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void refresh(View view) {
        super.refresh(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus drops this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BZ_Event event) {
        switch (event.getEventType()) {
            case event_colormeter: {
                BleLog.i("onEvent handle... on colorlib model");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the favorites row acts; tapping the shared row, position 1, does nothing.
        if(mData_colorlib.get(position)._type == ColorLib.E_COLORLIB_TYPE.e_type_favorite) {
            FragmentTransaction transaction = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
            // Adding rather than replacing keeps this fragment's view under the pushed history
            // screen.
            transaction.add(R.id.main_page_container, new FilterHistoryFragment(FilterHistoryFragment.E_FILTERHISTORY_TYPE.e_type_colorlib), FilterHistoryFragment.class.toString());
            // Putting the transaction on the back stack lets Back remove the history screen and
            // return to this list.
            transaction.addToBackStack("pushstackfilterhistory");
            transaction.commit();
        }
    }

    private void setButtonListeners(View rootView){
        ImageView imgv_search = (ImageView) rootView.findViewById(R.id.imgv_search);

        imgv_search.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
            }
        });
    }
}

/*
 * Shows a paged list of stored colors read through DBOpenHelper: measurement history or favorites,
 * depending on the type passed to the constructor. initView wires the toolbar buttons, the
 * load-more footer and the list, and initListView posts the first page load. Each call to
 * appendColors fetches the next page older than the timestamp cursor and appends ColorHistory
 * items to mData_filter, the same list the adapter draws from. A long press enters edit mode,
 * where taps toggle check marks and the delete button opens a confirm popup that is handed this
 * fragment and the checked ids. Outside edit mode, a tap opens ColorDetailFragment with this
 * fragment passed along, and favoriteColor keeps the favorites list in step.
 */
package com.example.test02.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.test02.ColorHistory.ColorFilterHistoryAdapter;
import com.example.test02.ColorHistory.ColorHistory;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.models.Color;
import com.example.test02.qlinterface.CommonInterface;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.example.test02.utils.QLPopupView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FilterHistoryFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler, CommonInterface.QLDeleteColor {

    /**
     * Picks the data source: e_type_meter queries with the requested meter type, while
     * e_type_colorlib queries Favorite; it also picks the title and the detail entry type.
     */
    public enum E_FILTERHISTORY_TYPE {
        e_type_meter,
        e_type_colorlib,
    }
    private E_FILTERHISTORY_TYPE _mType = E_FILTERHISTORY_TYPE.e_type_meter;
    View _mRootView = null;
    /**
     * While true, item taps toggle _checked instead of opening details; only editableMode changes
     * it.
     */
    private boolean _mEditable = false;
    @Override
    protected int getSubId() { return R.layout.fragment_filter_history; }

    public FilterHistoryFragment (E_FILTERHISTORY_TYPE _type) {
        _mType = _type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Both enter and exit use the slide-right animations; transit and nextAnim are ignored.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        //设置默认的动画
        if (enter) {
            return AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        } else {
            return AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
        }
    }

    @Override
    protected void initView(View view) {
        _mRootView = view;
        TextView textView_title = (TextView)view.findViewById(R.id.textView_meterhistory_title);
        textView_title.setText((_mType == E_FILTERHISTORY_TYPE.e_type_meter) ? "测量历史" : "我的收藏");
        textView_title.setTextSize(14.0f);

        setButtonListeners(view);
        //底部菜单栏被隐藏
        CommonUtils.hideBottomNavigation((BottomNavigationView)getActivity().findViewById(R.id.tabbar));

        rl_filter = view.findViewById(R.id.refreshlayout_history_filter);
        // Only pull-up loading is enabled, because paging moves backwards from a timestamp cursor
        // and has no newer page to refresh.
        rl_filter.setEnableRefresh(false);

        rl_filter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appends the page older than the stored cursor; finishLoadMore(500) closes the
                // footer after 500 ms whether or not rows came back.
                appendColors(Enums.MeterType.Value, _mTimestamp_filter, null);
                rl_filter.finishLoadMore(500);
            }
        });

        initListView(view);
        initLayout(view);
    }

    @Override
    protected void loadData() {
        super.loadData();

    }


    @Override
    protected void refresh(View view) {
        super.refresh(view);
    }

    /**
     * Shared by reference with the adapter, so every change here needs notifyDataSetChanged to
     * show.
     */
    private List<ColorHistory> mData_filter = null;
    private ColorFilterHistoryAdapter mAdapter_filter = null;
    private ListView list_color_filter;
    private List<Color> _mColors_filter = new ArrayList<>();
    /**
     * Paging cursor; starting at Long.MAX_VALUE makes the first query return the newest rows, and
     * appendColors replaces it after each query.
     */
    private long _mTimestamp_filter = Long.MAX_VALUE;
    /**
     * The highlighted item; its _position is read by favoriteColor to re-insert a favorite at the
     * same index.
     */
    private ColorHistory _mColorHistory_filter_selected = null;
    private SmartRefreshLayout rl_filter;
    private Context mContext;
    private void initListView(View view) {
        mContext = MainActivity.g_mainActivity;
        list_color_filter = view.findViewById(R.id.lv_history_filter);

        mData_filter = new LinkedList<>();
        // The cast holds because mData_filter was just created as a LinkedList.
        mAdapter_filter = new ColorFilterHistoryAdapter((LinkedList)mData_filter, mContext);
        list_color_filter.setAdapter(mAdapter_filter);

        FilterHistoryFragment mWeakSelf = this;
        list_color_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap only flips that row's check mark.
                if (_mEditable) {
                    mData_filter.get(position)._checked = !mData_filter.get(position)._checked;
                    mAdapter_filter.notifyDataSetChanged();
                } else {
                    // Keeps a single highlight by clearing the previous item before marking the
                    // tapped one.
                    if (_mColorHistory_filter_selected != null)
                        _mColorHistory_filter_selected._selected = 0;
                    mData_filter.get(position)._selected = 1;
                    _mColorHistory_filter_selected = mData_filter.get(position);
                    _mColorHistory_filter_selected._position = position;
                    mAdapter_filter.notifyDataSetChanged();
                    //跳转至色值详情界面
                    FragmentManager fm = MainActivity.g_mainActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // The entry type mirrors this list's type, and this fragment is passed in as
                    // the third argument.
                    ColorDetailFragment toFragment = new ColorDetailFragment(_mType == E_FILTERHISTORY_TYPE.e_type_meter ? ColorDetailFragment.E_ENTER_TYPE.e_enter_type_filterhistory : ColorDetailFragment.E_ENTER_TYPE.e_enter_type_colorlib, mData_filter.get(position).getColor(), mWeakSelf);
                    // add rather than replace keeps this list and its state underneath, and the
                    // back stack entry lets back remove only the detail view.
                    transaction.add(R.id.main_page_container, toFragment, ColorDetailFragment.class.toString());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        list_color_filter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                FilterHistoryFragment.this.editableMode(true);

                return true;
            }
        });

        // Posting defers the first load until after the current layout pass, when getView() is
        // available; the empty-state image iv_database is shown only when no rows came back.
        view.post(new Runnable() {
            @Override
            public void run() {
                appendColors(Enums.MeterType.Value, _mTimestamp_filter, null);
                if (mData_filter.size() > 0) {
                    _mColorHistory_filter_selected = mData_filter.get(0);
                    _mColorHistory_filter_selected._selected = 1;
                    getView().findViewById(R.id.iv_database).setVisibility(View.INVISIBLE);
                } else getView().findViewById(R.id.iv_database).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void setButtonListeners(View view) {
        ImageButton backButton = (ImageButton)view.findViewById(R.id.btn_back_filterhistory);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as onBackPressed: pop this fragment, then bring the bottom bar back.
                getFragmentManager().popBackStack();
                //底部菜单栏被显示
                CommonUtils.showBottomNavigation((BottomNavigationView)getActivity().findViewById(R.id.tabbar));
            }
        });

        TextView tv_finish = view.findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editableMode(false);
            }
        });

        // A one-element array lets the listener flip the flag while the captured variable stays
        // final; the first click checks every row and shows "取 消", the next unchecks them and
        // shows "全 选".
        boolean[] bSwitch_flag_  = {false};
        TextView tv_selectall_ = view.findViewById(R.id.tv_selectall);
        tv_selectall_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bSwitch_flag_[0] = !bSwitch_flag_[0];
                mData_filter.forEach((v_item) -> {
                    v_item._checked = bSwitch_flag_[0];
                });
                tv_selectall_.setText(bSwitch_flag_[0] ? "取 消" : "全 选");
                mAdapter_filter.notifyDataSetChanged();
            }
        });

        TextView tv_delete_ = view.findViewById(R.id.tv_delete);
        // Built once and reused for every delete click.
        XPopup.Builder builder = new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromTop);
        builder.watchView(tv_delete_);
        FilterHistoryFragment mWeakSelf = this;
        tv_delete_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the ids of checked rows; with none checked no popup appears.
                List<String> ids = new ArrayList<String>();
                mData_filter.forEach((v_item) -> {
                    if (v_item._checked)
                        ids.add(v_item.getColor()._id);
                });

                if (ids.size() > 0) {
                    BasePopupView popupView = builder.asCustom(new QLPopupView.CustomCenterConfirmPopup(getContext(), mWeakSelf, ids));
                    popupView.show();
                }
            }
        });
    }

    /**
     * Switches the toolbar between normal and edit layouts, moving the guideline between 0.98 and
     * 0.93 and swapping the back button for finish, select-all and delete.
     */
    private void editableMode(boolean bEditable) {
        _mEditable = bEditable;

        ((Guideline)_mRootView.findViewById(R.id.guideline_sw_02)).setGuidelinePercent(bEditable ? 0.93f : 0.98f);
        _mRootView.findViewById(R.id.btn_back_filterhistory).setVisibility(bEditable ? View.INVISIBLE : View.VISIBLE);
        _mRootView.findViewById(R.id.tv_finish).setVisibility(bEditable ? View.VISIBLE : View.INVISIBLE);
        _mRootView.findViewById(R.id.tv_selectall).setVisibility(bEditable ? View.VISIBLE : View.INVISIBLE);
        _mRootView.findViewById(R.id.tv_delete).setVisibility(bEditable ? View.VISIBLE : View.INVISIBLE);

        // No new page is appended while rows are being selected.
        rl_filter.setEnableLoadMore(!bEditable);

        // Check marks are cleared on both entering and leaving edit mode.
        mData_filter.forEach((v_item) -> {
            v_item._editable = bEditable;
            v_item._checked = false;
        });
        mAdapter_filter.notifyDataSetChanged();
    }

    private void initLayout(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();
        //底部菜单栏被显示
        CommonUtils.showBottomNavigation((BottomNavigationView)getActivity().findViewById(R.id.tabbar));
        // Returning true reports the back press as handled here.
        return true;
    }

    /**
     * Fetches one page into parallel lists, where index i of each list describes the same row,
     * builds a Color for each row, and appends them to the shared list only for MeterType.Value,
     * which every caller here passes.
     */
    private void appendColors(Enums.MeterType _type, long _timestamp, String _parentid) {
        _mColors_filter.clear();

        List<List<Byte>> _spectrums = new ArrayList<>();
        List<String> _ids = new ArrayList<>();
        List<String> _names = new ArrayList<>();
        List<Integer> _types = new ArrayList<>();
        List<Integer> _bFavorites = new ArrayList<>();
        List<Long> _timestamps = new ArrayList<>();

        AtomicLong HoldTimestamp = new AtomicLong();
        // Favorites mode ignores _type and queries Favorite; "10" is the page size, and
        // HoldTimestamp receives the cursor for the next page.
        DBOpenHelper.getInstance().getColors((_mType == E_FILTERHISTORY_TYPE.e_type_meter) ? _type :  Enums.MeterType.Favorite, _timestamp, _parentid, "10", _spectrums, _ids, _names, _types, _bFavorites, _timestamps, HoldTimestamp);
        _mTimestamp_filter = HoldTimestamp.get();

        for (int i = 0; i < _spectrums.size(); i++) {
            // The spectrum bytes are copied into a new list, but _type is still used to build the
            // color even in favorites mode.
            Color _color = CommonUtils.builtupColor(_type.getValue(), new ArrayList<>(_spectrums.get(i)), null, false);
            _color._id = _ids.get(i);
            _color._name = _names.get(i);
            _color._type = _types.get(i);
            // Favorite is stored as an int, with 1 meaning favorited.
            _color._favorite = (_bFavorites.get(i) == 1);
            _color._timestamp = _timestamps.get(i);
            _mColors_filter.add(_color);
        }

        if (_type == Enums.MeterType.Value) {
            _mColors_filter.forEach((v_color) -> {
                mData_filter.add(new ColorHistory(v_color));
            });
        }

        // Notifies only when rows arrived; callers here already run on the UI thread, where
        // runOnUiThread runs the task at once.
        if (_spectrums.size() > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (_type) {
                        case Value:
                            mAdapter_filter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    LoadingPopupView loadingPopup = null;
    /**
     * Timeline: show at 0 ms, change the title at 2000 ms, clear it at 4000 ms, dismiss at 6000
     * ms.
     */
    private void loading() {
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(getContext()).dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("加载中");
            loadingPopup.show();
        } else {
            loadingPopup.show();
        }

        loadingPopup.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingPopup.setTitle("加载中长度变化啊");

                loadingPopup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.setTitle("");
                    }
                }, 2000);
            }
        }, 2000);

        loadingPopup.delayDismissWith(6000, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void deleteColors(String[] ids) {
        // Rows go from the database first, then from the list by exact id match through
        // List.contains.
        DBOpenHelper.getInstance().deleteColors(ids);
        mData_filter.removeIf((v_filter) -> Arrays.asList(ids).contains(v_filter.getColor()._id));

        // If the delete emptied the list, the next older page is loaded so edit mode still has
        // rows to show.
        if (mData_filter.size() <= 0) {
            appendColors(Enums.MeterType.Value, _mTimestamp_filter, null);
            if (mData_filter.size() > 0) {
                _mColorHistory_filter_selected = mData_filter.get(0);
                _mColorHistory_filter_selected._selected = 1;
                getView().findViewById(R.id.iv_database).setVisibility(View.INVISIBLE);
                mData_filter.forEach((v_item) -> {
                    // The new rows join edit mode; performClick then toggles the shared select-all
                    // flag and sets every row's check mark to that new value.
                    v_item._editable = true;
                });
                _mRootView.findViewById(R.id.tv_selectall).performClick();
            } else getView().findViewById(R.id.iv_database).setVisibility(View.VISIBLE);
        }

        mAdapter_filter.notifyDataSetChanged();
    }

    @Override
    public void favoriteColor(Color _color) {
        super.favoriteColor(_color);

        if (_mType == E_FILTERHISTORY_TYPE.e_type_colorlib) {
            if (!_color._favorite) {
                mData_filter.removeIf((v_item) -> v_item.getColor()._id.compareToIgnoreCase(_color._id) == 0);
            } else {
                mData_filter.add(_mColorHistory_filter_selected._position, new ColorHistory(_color));
            }
            // Shows the empty-state image once the last favorite is gone.
            if (mData_filter.size() <= 0) getView().findViewById(R.id.iv_database).setVisibility(View.VISIBLE);
            mAdapter_filter.notifyDataSetChanged();
        }
    }
}

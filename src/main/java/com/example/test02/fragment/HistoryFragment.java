/*
 * Shows stored color measurements as two linked lists: standards, and the samples saved under
 * whichever standard is selected. appendColors reads one batch at a time from DBOpenHelper and
 * keeps the returned timestamp as the cursor for the next load-more. Selecting a standard clears
 * and reloads the sample list for that standard's id. Selecting a sample shows its difference from
 * the standard through CommonUtils on the ViewPager pages. The global color space decides how many
 * pages exist, and so the index of each page. The back button and back press pop the back stack
 * and show the bottom navigation again.
 */
package com.example.test02.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.test02.ColorHistory.ColorHistory;
import com.example.test02.ColorHistory.ColorHistoryAdapter;
import com.example.test02.LineView;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.X_PagerAdapter;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.models.Color;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 色差模式下对标准样和样品显示页
 */
public class HistoryFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler {

    /**
     * Built lazily on the first loading() call and reused by later calls.
     */
    LoadingPopupView loadingPopup = null;

    private ViewPager viewPager_colordiff;
    private LinearLayout viewGroup_colordiff;
    private X_PagerAdapter myPagerAdapter_colordiff;
    /**
     * Pages shown by the pager. Their order fixes the indexes used throughout: index 0 is always
     * the first subview. With CieLab, index 1 is the second subview and index 2 is the four
     * subview. With any other space, index 1 is the four subview.
     */
    private ArrayList<View> viewArrayList_colordiff = new ArrayList<>();
    /**
     * The three subviews are inflated once in initView, before InitViewPage chooses which of them
     * go into the pager.
     */
    View subview_sw_first = null;
    View subview_sw_second = null;
    View subview_sw_four = null;

    private ListView list_color_standard;
    private Context mContext;
    private SmartRefreshLayout rl_standard;
    /**
     * Backing list for the standard adapter. initListView creates it as a LinkedList because the
     * adapter constructor takes a LinkedList through a cast.
     */
    private List<ColorHistory> mData_standard = null;
    private ColorHistoryAdapter mAdapter_standard = null;

    private ListView list_color_sample;
    private SmartRefreshLayout rl_sample;
    private List<ColorHistory> mData_sample = null;
    private ColorHistoryAdapter mAdapter_sample = null;

    /**
     * Scratch buffer refilled by each appendColors call. It is cleared at the start of every call,
     * so it only ever holds the latest batch.
     */
    private List<Color> _mColors_standard = new ArrayList<>();
    /**
     * Paging cursor passed to getColors for standards. It starts at Long.MAX_VALUE and is replaced
     * by the value the query reports back, so each load-more passes what the previous query
     * returned.
     */
    private long _mTimestamp_standard = Long.MAX_VALUE;

    private List<Color> _mColors_sample = new ArrayList<>();
    /**
     * Same cursor for samples. It is reset to Long.MAX_VALUE whenever a different standard is
     * clicked, so the new standard's samples start from a fresh cursor.
     */
    private long _mTimestamp_sample = Long.MAX_VALUE;

    /**
     * Highlighted standard row; its _selected flag is 1. Its color id is the parent id for sample
     * queries, and its color is the reference when sample values are built and compared.
     */
    private ColorHistory _mColorHistory_standard_selected = null;
    /**
     * Highlighted sample row, or null when none is chosen. It is set back to null whenever the
     * standard changes.
     */
    private ColorHistory _mColorHistory_sample_selected = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the page listener added in InitViewPage. viewPager_colordiff is only assigned in
        // initView, so this expects initView to have run.
        viewPager_colordiff.clearOnPageChangeListeners();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The slide-in and slide-out animations are chosen only from enter; transit and nextAnim
        // are ignored.
        if (enter) {
            return AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        } else {
            return AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
        }
    }

    @Override
    protected int getSubId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView(View rootView) {
        // InitViewPage calls notifyDataSetChanged on this instance before replacing it, so an
        // adapter must already be assigned when InitViewPage first runs.
        myPagerAdapter_colordiff = new X_PagerAdapter(viewArrayList_colordiff);

        // Inflated with no parent. They are only placed on screen once InitViewPage puts them in
        // the pager list.
        subview_sw_first = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_first, null);
        subview_sw_second = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_second, null);
        subview_sw_four = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_four, null);

        // Order matters here. InitViewPage fills viewArrayList_colordiff, and updatePageslabels,
        // customColorTextViewPresent, initListView and initLayout all index into that list
        // afterwards.
        updateDistanceMethod(rootView);
        InitViewPage(rootView, MainActivity.g_Configurations._colorSpace);
        updatePageslabels();
        setButtonListeners(rootView);

        customColorTextViewPresent();

        // The bottom navigation is hidden while this screen is shown. Both back paths, the button
        // and onBackPressed, show it again.
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.tabbar);
        CommonUtils.hideBottomNavigation(bottomNavigationView);

        this.rl_standard = rootView.findViewById(R.id.refreshlayout_history_standard);
        // Only load-more is enabled on both lists; pull-to-refresh is turned off.
        this.rl_standard.setEnableRefresh(false);
        this.rl_standard.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appends the next batch of standards using the cursor left by the previous query.
                // A null parent id is passed, because standards have no parent.
                appendColors(Enums.MeterType.Standard, _mTimestamp_standard, null);
                // Ends the footer animation after 500 ms, whether or not the batch added any rows.
                rl_standard.finishLoadMore(500);
            }
        });
        this.rl_sample = rootView.findViewById(R.id.refreshlayout_history_sample);
        this.rl_sample.setEnableRefresh(false);
        this.rl_sample.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Samples are only queried under a selected standard. Without one, the footer is
                // simply finished.
                if (_mColorHistory_standard_selected != null) {
                    appendColors(Enums.MeterType.Sample, _mTimestamp_sample, _mColorHistory_standard_selected.getColor()._id);
                }
                rl_sample.finishLoadMore(500);
            }
        });

        initListView(rootView);

        // Runs last because it reads page 0 of the pager list.
        initLayout(rootView);
    }

    /**
     * Sets the pager area background to layer index 3 of the drawable_shapes layer list, so that
     * resource needs at least four layers.
     */
    private void initLayout(View rootView) {
        LayerDrawable layerDrawable;

        // Activity.getDrawable(int) exists from API 21; older devices use the Resources overload
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layerDrawable = (LayerDrawable) getActivity().getDrawable(R.drawable.drawable_shapes);
        } else {
            layerDrawable = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.drawable_shapes);
        }

        ConstraintLayout constraintLayout;
        constraintLayout = viewArrayList_colordiff.get(0).findViewById(R.id.linearLayout_dp);

        constraintLayout = rootView.findViewById(R.id.constraintlayout_home_pageview);
        constraintLayout.setBackground(layerDrawable.getDrawable(3));
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    protected void refresh(View view) {
        super.refresh(view);
    }

    private void initListView(View rootView) {
        // The adapters get their context from the static MainActivity reference rather than from
        // getContext.
        mContext = MainActivity.g_mainActivity;

        list_color_standard = rootView.findViewById(R.id.lv_history_standard);

        mData_standard = new LinkedList<ColorHistory>();
        mAdapter_standard = new ColorHistoryAdapter((LinkedList<ColorHistory>) mData_standard, mContext);
        list_color_standard.setAdapter(mAdapter_standard);
        list_color_standard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the flag on the previous row so that only one standard is marked
                // selected.
                if (_mColorHistory_standard_selected != null) {
                    _mColorHistory_standard_selected._selected = 0;
                }

                mData_standard.get(position)._selected = 1;
                _mColorHistory_standard_selected = mData_standard.get(position);
                mAdapter_standard.notifyDataSetChanged();

                {
                    // A new standard invalidates the sample list. The list is emptied, the sample
                    // cursor is reset to Long.MAX_VALUE, and the first sample batch is loaded
                    // using the new standard's id as parent.
                    mData_sample.clear();
                    mAdapter_sample.notifyDataSetChanged();
                    _mTimestamp_sample = Long.MAX_VALUE;
                    appendColors(Enums.MeterType.Sample, _mTimestamp_sample, _mColorHistory_standard_selected.getColor()._id);

                    ((TextView) getView().findViewById(R.id.tv_standard_name)).setText(_mColorHistory_standard_selected.getColor()._name);
                    ((TextView) getView().findViewById(R.id.tv_sample_name)).setText("-");

                    // Clears the sample side of the value pages. It still passes the previous
                    // sample color, because _mColorHistory_sample_selected is only set to null on
                    // the next step. The second page is passed only for CieLab.
                    CommonUtils.clearColorValue(
                            Enums.MeterType.Sample.getValue(),
                            viewArrayList_colordiff.get(0),
                            (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null),
                            _mColorHistory_standard_selected.getColor(),
                            (_mColorHistory_sample_selected == null ? null : _mColorHistory_sample_selected.getColor()),
                            getView().findViewById(R.id.textView_color_diff_delta));
                    // The sample is deselected after the clear call, which needed its color.
                    _mColorHistory_sample_selected = null;

                    // Clears the chart page: index 2 for CieLab, 1 for every other space.
                    CommonUtils.clearColorChart(
                            0,
                            null,
                            (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(2) : viewArrayList_colordiff.get(1))
                    );

                    // The standard's own values are shown for every space except TinctS and
                    // ColorChange. The null argument is passed where the sample path passes the
                    // standard as reference.
                    if ((MainActivity.g_Configurations._colorSpace != Enums.ColorSpace.TinctS)
                            && (MainActivity.g_Configurations._colorSpace != Enums.ColorSpace.ColorChange)) {
                        CommonUtils.updateColorValue(
                                Enums.MeterType.Standard.getValue(),
                                viewArrayList_colordiff.get(0),
                                (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null),
                                (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(2) : viewArrayList_colordiff.get(1)),
                                getView().findViewById(R.id.textView_color_diff_delta),
                                null,
                                _mColorHistory_standard_selected.getColor()
                        );
                    }
                }

                // With the sample now deselected, the light source and angle label falls back to
                // the new standard's values.
                updateLightSourceAndAngle(rootView);
            }
        });
        // Captured so the anonymous listeners can pass this fragment to ColorDetailFragment.
        // Inside those listeners, this refers to the listener object.
        HistoryFragment weak_self = this;
        list_color_standard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press adds ColorDetailFragment over main_page_container and puts it on
                // the back stack, so back returns to this screen.
                FragmentTransaction fragmentTransaction = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.main_page_container,
                        new ColorDetailFragment(ColorDetailFragment.E_ENTER_TYPE.e_enter_type_homehistory, mData_standard.get(position).getColor(), weak_self),
                        ColorDetailFragment.class.toString());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // Also fires the normal click for that position, so the long-pressed standard
                // becomes the selection and its samples load.
                list_color_standard.performItemClick(list_color_standard.getChildAt(position), position, mAdapter_standard.getItemId(position));

                return true;
            }
        });

        list_color_sample = rootView.findViewById(R.id.lv_history_sample);

        mData_sample = new LinkedList<ColorHistory>();
        mAdapter_sample = new ColorHistoryAdapter((LinkedList<ColorHistory>) mData_sample, mContext);
        list_color_sample.setAdapter(mAdapter_sample);
        list_color_sample.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (_mColorHistory_sample_selected != null) {
                    _mColorHistory_sample_selected._selected = 0;
                }

                // Only one sample row carries _selected = 1 at a time; the previous one was reset
                // just above.
                mData_sample.get(position)._selected = 1;
                _mColorHistory_sample_selected = mData_sample.get(position);
                mAdapter_sample.notifyDataSetChanged();
                ((TextView) getView().findViewById(R.id.tv_sample_name)).setText(_mColorHistory_sample_selected.getColor()._name);

                // Computes and shows the difference against the selected standard's color. This
                // path dereferences _mColorHistory_standard_selected, so it expects a standard to
                // be selected.
                CommonUtils.updateColorValue(
                        Enums.MeterType.Sample.getValue(),
                        viewArrayList_colordiff.get(0),
                        (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null),
                        (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(2) : viewArrayList_colordiff.get(1)),
                        getView().findViewById(R.id.textView_color_diff_delta),
                        _mColorHistory_standard_selected.getColor(),
                        _mColorHistory_sample_selected.getColor()
                );

                // The label now reflects the sample's light source and angle, which take priority
                // over the standard's.
                updateLightSourceAndAngle(rootView);
            }
        });
        list_color_sample.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction fragmentTransaction = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.main_page_container,
                        new ColorDetailFragment(ColorDetailFragment.E_ENTER_TYPE.e_enter_type_homehistory, mData_sample.get(position).getColor(), weak_self),
                        ColorDetailFragment.class.toString());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                // As with standards, the long-pressed sample also becomes the selected one.
                list_color_sample.performItemClick(list_color_sample.getChildAt(position), position, mAdapter_sample.getItemId(position));

                return true;
            }
        });

        // Deferred with post so the first load runs after initView returns. It loads the first
        // standard batch; if none come back, line_view_sw_02 is shown. Otherwise the first
        // standard is auto-selected and its samples are loaded.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                appendColors(Enums.MeterType.Standard, _mTimestamp_standard, null);

                LineView lineView = rootView.findViewById(R.id.line_view_sw_02);

                // mData_standard is already filled synchronously by appendColors, so its size
                // reflects the first batch.
                if (mData_standard.size() == 0) {
                    lineView.setVisibility(View.VISIBLE);
                }
                else {
                    // Auto-selects row 0 as a click would, but without clearing samples, since the
                    // sample list is still empty at this point.
                    _mColorHistory_standard_selected = mData_standard.get(0);
                    _mColorHistory_standard_selected._selected = 1;

                    // Sample rows are built relative to the standard chosen just above, so this
                    // call must come after that assignment.
                    appendColors(Enums.MeterType.Sample, _mTimestamp_sample, _mColorHistory_standard_selected.getColor()._id);

                    // post already runs on the UI thread, and Activity.runOnUiThread runs a
                    // runnable at once when called from that thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter_standard.notifyDataSetChanged();

                            ((TextView) getView().findViewById(R.id.tv_standard_name)).setText(_mColorHistory_standard_selected.getColor()._name);

                            if (
                                    (MainActivity.g_Configurations._colorSpace != Enums.ColorSpace.TinctS)
                                            && (MainActivity.g_Configurations._colorSpace != Enums.ColorSpace.ColorChange)) {
                                CommonUtils.updateColorValue(
                                        Enums.MeterType.Standard.getValue(),
                                        viewArrayList_colordiff.get(0),
                                        (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null),
                                        (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(2) : viewArrayList_colordiff.get(1)),
                                        getView().findViewById(R.id.textView_color_diff_delta),
                                        null,
                                        _mColorHistory_standard_selected.getColor()
                                );
                            }

                            updateLightSourceAndAngle(rootView);
                        }
                    });
                }
            }
        });

    }

    /**
     * Rebuilds the pager pages and their indicator dots for colorSpace. It also attaches a new
     * adapter and the page listener.
     */
    private void InitViewPage(View rootView, final Enums.ColorSpace colorSpace) {
        viewPager_colordiff = rootView.findViewById(R.id.viewPager_tolerance);
        viewGroup_colordiff = rootView.findViewById(R.id.viewGroup_sw);

        // Both the page list and the dot row are emptied first, so running again does not
        // duplicate pages or dots.
        viewArrayList_colordiff.clear();
        viewGroup_colordiff.removeAllViews();

        // CieLab gets three pages and every other space gets two. For example, RGB gives [first,
        // four], which puts the chart at index 1.
        switch (colorSpace) {
            case CieLab: {
                viewArrayList_colordiff.add(subview_sw_first);
                viewArrayList_colordiff.add(subview_sw_second);
                viewArrayList_colordiff.add(subview_sw_four);
            }
            break;

            default: {
                viewArrayList_colordiff.add(subview_sw_first);
                viewArrayList_colordiff.add(subview_sw_four);
            }
            break;
        }

        // Adds one dot per page, with only the first marked selected. The LinearLayout params
        // passed to addView are the ones the row uses, not the 6x6 params set just before.
        for (int i = 0; i < viewArrayList_colordiff.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            if (i == 0) {
                imageView.setImageResource(R.drawable.icon_page_select);
            } else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }

            // Each dot starts with a white rounded-rectangle background. setImageBackground
            // removes it from every dot on the first page change.
            GradientDrawable grad = new GradientDrawable();
            grad.setShape(GradientDrawable.RECTANGLE);
            grad.setColor(android.graphics.Color.WHITE);
            grad.setCornerRadius(8);
            imageView.setBackground(grad);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;

            viewGroup_colordiff.addView(imageView, params);
        }

        myPagerAdapter_colordiff.notifyDataSetChanged();
        if (myPagerAdapter_colordiff != null) {
            myPagerAdapter_colordiff = null;
        }

        // The new adapter wraps the same list that was just refilled.
        myPagerAdapter_colordiff = new X_PagerAdapter(viewArrayList_colordiff);

        viewPager_colordiff.setAdapter(myPagerAdapter_colordiff);
        // A limit of 2 keeps up to two pages on each side of the current one alive. That covers
        // all three CieLab pages.
        viewPager_colordiff.setOffscreenPageLimit(2);

        // The listener only moves the selected dot.
        viewPager_colordiff.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Builds the light source and angle label. The sample's values win, then the standard's, then
     * the global configuration. For example, angle Ten gives "SCI/" + the mapped light source name
     * + "/10º"; an angle other than Two or Ten appends nothing after the name.
     */
    private void updateLightSourceAndAngle(View rootView) {
        String color_space = "";
        Enums.LightSource lightSource;
        Enums.LightAngle lightAngle;

        // Light source and angle are each resolved with the same priority, so both always come
        // from the same record.
        if (_mColorHistory_sample_selected != null) {
            lightSource = Enums.LightSource.fromInt(_mColorHistory_sample_selected.getColor()._lightSource);
        } else {
            if (_mColorHistory_standard_selected != null) {
                lightSource = Enums.LightSource.fromInt(_mColorHistory_standard_selected.getColor()._lightSource);
            } else {
                lightSource = MainActivity.g_Configurations._lightSource;
            }
        }

        if (_mColorHistory_sample_selected != null) {
            lightAngle = Enums.LightAngle.fromInt(_mColorHistory_sample_selected.getColor()._lightAngle);
        } else {
            if (_mColorHistory_standard_selected != null) {
                lightAngle = Enums.LightAngle.fromInt(_mColorHistory_standard_selected.getColor()._lightAngle);
            } else {
                lightAngle = MainActivity.g_Configurations._lightAngle;
            }
        }

        // Every label begins with the fixed "SCI/" prefix.
        color_space += "SCI/";
        color_space += Enums.lightSourceMap2Str.get(lightSource);
        switch (lightAngle) {
            case Two: {
                color_space += "/2\u00ba";
            }
            break;

            case Ten: {
                color_space += "/10\u00ba";
            }
            break;

            default: {

            }
            break;
        }

        ((TextView) rootView.findViewById(R.id.textView_color_space)).setText(color_space);
    }

    /**
     * Writes the ΔE label for the global distance method. For example, Cmc gives "△E*cmc=", while
     * an unmatched method leaves the label empty.
     */
    private void updateDistanceMethod(View rootView) {
        String distance_display = "";

        switch (MainActivity.g_Configurations._distanceMethod) {
            case Ab: {
                distance_display = "";
                distance_display += "\u25B3E*ab";
                distance_display += "=";
            }
            break;

            case ZeroZero: {
                distance_display = "";
                distance_display += "\u25B3E*00";
                distance_display += "=";
            }
            break;

            case NineFour: {
                distance_display = "";
                distance_display += "\u25B3E*94";
                distance_display += "=";
            }
            break;

            case Cmc: {
                distance_display = "";
                distance_display += "\u25B3E*cmc";
                distance_display += "=";
            }
            break;

            default: {

            }
            break;
        }

        ((TextView) rootView.findViewById(R.id.textView_color_diff)).setText(distance_display);
    }

    /**
     * Field initializer, so the listener already exists when initView calls InitViewPage.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page index maps directly to the dot index, because InitViewPage adds dots in
            // page order.
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Writes the column headings on page 0 for the global color space and moves three guidelines.
     * The defaults set first are 0.43, 0.71 and 1.0. Two-value spaces move guideline_03 to 1.0 and
     * guideline_02 to 0.57. One-value spaces move both to 1.0. CMYK sets 0.36, 0.57 and 0.78 to
     * make room for a fourth heading.
     */
    private void updatePageslabels() {
        Guideline guideline_03 = viewArrayList_colordiff.get(0).findViewById(R.id.guideline_03);
        // Defaults are applied before the switch, which overrides only some of them. Each case
        // therefore starts from these values.
        guideline_03.setGuidelinePercent(0.71f);

        Guideline guideline_02 = viewArrayList_colordiff.get(0).findViewById(R.id.guideline_02);
        guideline_02.setGuidelinePercent(0.43f);

        Guideline guideline_04 = viewArrayList_colordiff.get(0).findViewById(R.id.guideline64);
        guideline_04.setGuidelinePercent(1.0f);

        TextView textView_01 = viewArrayList_colordiff.get(0).findViewById(R.id.textView2);
        TextView textView_02 = viewArrayList_colordiff.get(0).findViewById(R.id.textView4);
        TextView textView_03 = viewArrayList_colordiff.get(0).findViewById(R.id.textView5);
        switch (MainActivity.g_Configurations._colorSpace) {
            case RGB: {
                textView_01.setText("R");
                textView_02.setText("G");
                textView_03.setText("B");
            }
            break;

            case HLS: {
                textView_01.setText("H");
                textView_02.setText("L");
                textView_03.setText("S");
            }
            break;

            case HSB: {
                textView_01.setText("H");
                textView_02.setText("S");
                textView_03.setText("B");
            }
            break;

            // SameColorDiffLight and CP fall through to the CieLab headings.
            case SameColorDiffLight:
            case CP:
            case CieLab: {
                textView_01.setText("L");
                textView_02.setText("a*");
                textView_03.setText("b*");
            }
            break;

            case Munsell: {
                textView_01.setText("H");
                textView_02.setText("v");
                textView_03.setText("c");
            }
            break;

            case CieLch: {
                textView_01.setText("L");
                textView_02.setText("c*");
                textView_03.setText("h");
            }
            break;

            case HunterLab: {
                textView_01.setText("HL");
                textView_02.setText("Ha*");
                textView_03.setText("Hb*");
            }
            break;

            case Luv: {
                textView_01.setText("L");
                textView_02.setText("u*");
                textView_03.setText("v*");
            }
            break;

            // Two-value cases leave textView_03 unwritten, so it keeps whatever text it already
            // has.
            case ColorChange: {
                textView_01.setText("Grade");
                textView_02.setText("S-Grade");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(0.57f);
            }
            break;

            case XYZ: {
                textView_01.setText("X");
                textView_02.setText("Y");
                textView_03.setText("Z");
            }
            break;

            case Yxy: {
                textView_01.setText("Y");
                textView_02.setText("x");
                textView_03.setText("y");
            }
            break;

            // CMYK is the only case that writes textView_k and moves guideline_04.
            case CMYK: {
                TextView textView_k = viewArrayList_colordiff.get(0).findViewById(R.id.textView_k);
                textView_01.setText("C");
                textView_02.setText("M");
                textView_03.setText("Y");
                textView_k.setText("K");

                guideline_02.setGuidelinePercent(0.36f);
                guideline_03.setGuidelinePercent(0.57f);
                guideline_04.setGuidelinePercent(0.78f);
            }
            break;

            case Yellowness: {
                textView_01.setText("E313-73");
                textView_02.setText("E313-10");
                textView_03.setText("D1925");
            }
            break;

            case ASTMWhiteness: {
                textView_01.setText("E313-10");
                textView_02.setText("E313-73");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(0.57f);
            }
            break;

            case Blackness: {
                textView_01.setText("My");
                textView_02.setText("dM");
                textView_03.setText("Mc");
            }
            break;

            case TaubleWhiteness: {
                textView_01.setText("Taube");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(1.0f);
            }
            break;

            case GANZWhiteness: {
                textView_01.setText("Ganz");
                textView_02.setText("Tint");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(0.57f);
            }
            break;

            case CieWhiteness: {
                textView_01.setText("CIE");
                textView_02.setText("Tint");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(0.57f);
            }
            break;

            case HunterWhiteness: {
                textView_01.setText("Hunter1960");
                textView_02.setText("GB/T5950");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(0.57f);
            }
            break;

            case GBWhiteness: {
                textView_01.setText("GB/T17644");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(1.0f);
            }
            break;

            case R457Whiteness: {
                textView_01.setText("R457/ISO2470");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(1.0f);
            }
            break;

            case BergerWhiteness: {
                textView_01.setText("Berger");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(1.0f);
            }
            break;

            case TinctS: {
                textView_01.setText("cs");
                textView_02.setText("ks");
                textView_03.setText("y");
            }
            break;

            case ITA: {
                textView_01.setText("ITA\u00b0");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(1.0f);
            }
            break;

            case LRV: {
                textView_01.setText("LRV");
                guideline_03.setGuidelinePercent(1.0f);
                guideline_02.setGuidelinePercent(1.0f);
            }
            break;

            // Any other space uses the Lab headings without moving any guidelines.
            default: {
                textView_01.setText("L");
                textView_02.setText("a*");
                textView_03.setText("b*");
            }
            break;
        }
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

    /**
     * 页面返回按钮事件监听
     *
     * @param rootView
     */
    private void setButtonListeners(final View rootView) {
        // Does the same as onBackPressed: pops the back stack and shows the bottom navigation
        // again.
        ImageButton btn_back = rootView.findViewById(R.id.btn_back_meterhistory);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.popBackStack();

                BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.tabbar);
                CommonUtils.showBottomNavigation(bottomNavigationView);
            }
        });
    }

    /**
     * Marks the dot at selectItem and unmarks the rest. It also clears every dot's background, so
     * the white rectangles from InitViewPage go away after the first page change.
     */
    private void setImageBackground(int selectItem) {
        for (int i = 0; i < viewArrayList_colordiff.size(); i++) {
            // Dot children and pages are equal in number, because InitViewPage adds exactly one
            // dot per page.
            ImageView imageView = (ImageView) viewGroup_colordiff.getChildAt(i);
            imageView.setBackground(null);

            if (i == selectItem) {
                imageView.setImageResource(R.drawable.icon_page_select);
            } else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }
        }

    }

    /**
     * Styles the value text on page 0 at 12sp. Sample fields are half-transparent blue
     * ("#800000ff"), standard fields half-transparent red ("#80ff0000"), and difference fields
     * opaque "#FFBB86FC". Under CieLab, only the c and h fields on page 1 get the same styling.
     */
    private void customColorTextViewPresent() {
        TextView textView_sample_c = viewArrayList_colordiff.get(0).findViewById(R.id.textView_sample_c);
        textView_sample_c.setTextSize(12.0f);
        textView_sample_c.setTextColor(android.graphics.Color.parseColor("#800000ff"));

        TextView textView_sample_h = viewArrayList_colordiff.get(0).findViewById(R.id.textView_sample_h);
        textView_sample_h.setTextSize(12.0f);
        textView_sample_h.setTextColor(android.graphics.Color.parseColor("#800000ff"));

        TextView textView_sample_b = viewArrayList_colordiff.get(0).findViewById(R.id.textView_sample_b);
        textView_sample_b.setTextSize(12.0f);
        textView_sample_b.setTextColor(android.graphics.Color.parseColor("#800000ff"));

        TextView textView_sample_k = viewArrayList_colordiff.get(0).findViewById(R.id.textView_sample_k);
        textView_sample_k.setTextSize(12.0f);
        textView_sample_k.setTextColor(android.graphics.Color.parseColor("#800000ff"));

        TextView textView_standard_c = viewArrayList_colordiff.get(0).findViewById(R.id.textView_standard_c);
        textView_standard_c.setTextSize(12.0f);
        textView_standard_c.setTextColor(android.graphics.Color.parseColor("#80ff0000"));

        TextView textView_standard_h = viewArrayList_colordiff.get(0).findViewById(R.id.textView_standard_h);
        textView_standard_h.setTextSize(12.0f);
        textView_standard_h.setTextColor(android.graphics.Color.parseColor("#80ff0000"));

        TextView textView_standard_b = viewArrayList_colordiff.get(0).findViewById(R.id.textView_standard_b);
        textView_standard_b.setTextSize(12.0f);
        textView_standard_b.setTextColor(android.graphics.Color.parseColor("#80ff0000"));

        TextView textView_standard_k = viewArrayList_colordiff.get(0).findViewById(R.id.textView_standard_k);
        textView_standard_k.setTextSize(12.0f);
        textView_standard_k.setTextColor(android.graphics.Color.parseColor("#80ff0000"));

        TextView textView_diff_c = viewArrayList_colordiff.get(0).findViewById(R.id.textView_diff_c);
        textView_diff_c.setTextSize(12.0f);
        textView_diff_c.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));

        TextView textView_diff_h = viewArrayList_colordiff.get(0).findViewById(R.id.textView_diff_h);
        textView_diff_h.setTextSize(12.0f);
        textView_diff_h.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));

        TextView textView_diff_b = viewArrayList_colordiff.get(0).findViewById(R.id.textView_diff_b);
        textView_diff_b.setTextSize(12.0f);
        textView_diff_b.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));

        TextView textView_diff_k = viewArrayList_colordiff.get(0).findViewById(R.id.textView_diff_k);
        textView_diff_k.setTextSize(12.0f);
        textView_diff_k.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));

        // Page 1 is the second subview only under CieLab, which is why this styling is limited to
        // that space.
        if (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab) {
            TextView textView_sample_c_cielab = viewArrayList_colordiff.get(1).findViewById(R.id.textView_sample_c);
            textView_sample_c_cielab.setTextSize(12.0f);
            textView_sample_c_cielab.setTextColor(android.graphics.Color.parseColor("#800000ff"));

            TextView textView_sample_h_cielab = viewArrayList_colordiff.get(1).findViewById(R.id.textView_sample_h);
            textView_sample_h_cielab.setTextSize(12.0f);
            textView_sample_h_cielab.setTextColor(android.graphics.Color.parseColor("#800000ff"));

            TextView textView_standard_c_cielab = viewArrayList_colordiff.get(1).findViewById(R.id.textView_standard_c);
            textView_standard_c_cielab.setTextSize(12.0f);
            textView_standard_c_cielab.setTextColor(android.graphics.Color.parseColor("#80ff0000"));

            TextView textView_standard_h_cielab = viewArrayList_colordiff.get(1).findViewById(R.id.textView_standard_h);
            textView_standard_h_cielab.setTextSize(12.0f);
            textView_standard_h_cielab.setTextColor(android.graphics.Color.parseColor("#80ff0000"));

            TextView textView_diff_c_cielab = viewArrayList_colordiff.get(1).findViewById(R.id.textView_diff_c);
            textView_diff_c_cielab.setTextSize(12.0f);
            textView_diff_c_cielab.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));

            TextView textView_diff_h_cielab = viewArrayList_colordiff.get(1).findViewById(R.id.textView_diff_h);
            textView_diff_h_cielab.setTextSize(12.0f);
            textView_diff_h_cielab.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));
        }

    }

    /**
     * Returns true in every case, after popping the back stack and showing the bottom navigation
     * again.
     */
    @Override
    public boolean onBackPressed() {

        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();

        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.tabbar);
        CommonUtils.showBottomNavigation(bottomNavigationView);

        return true;
    }

    /**
     * Loads one batch of colors for e_meter_type, optionally under parentid. It stores the
     * reported cursor, turns each row into a Color, appends the rows to the matching history list,
     * and notifies that list's adapter. It runs synchronously on the calling thread.
     */
    private void appendColors(Enums.MeterType e_meter_type, final long timestamp, String parentid) {

        // clear cache data
        {
            // Both buffers are cleared whatever the meter type, so only the buffer for this type
            // is refilled.
            _mColors_standard.clear();
            _mColors_sample.clear();
        }

        List<List<Byte>> _mColorValues = new ArrayList<>();
        List<String> _mColorIds = new ArrayList<>();
        List<String> _mColorNames = new ArrayList<>();
        List<Integer> _mColorTypes = new ArrayList<>();
        List<Integer> _mColorFavorites = new ArrayList<>();
        List<Long> _mColorTimestamps = new ArrayList<>();

        // Acts as an out-parameter: getColors writes the cursor into it. Its initial value is 0,
        // so if the query leaves it untouched, the stored cursor becomes 0.
        AtomicLong _timestamp = new AtomicLong();

        // Fills six parallel lists in which index i describes the same row. The loop below reads
        // them by the length of _mColorValues, so all six must be the same length.
        DBOpenHelper.getInstance().getColors(e_meter_type,
                timestamp,
                parentid,
                null,
                _mColorValues,
                _mColorIds,
                _mColorNames,
                _mColorTypes,
                _mColorFavorites,
                _mColorTimestamps,
                _timestamp);

        // timestamp
        Long __timestamp = null;
        if (e_meter_type == Enums.MeterType.Standard) {
            __timestamp = _timestamp.get();
            // The cursor is replaced even when the batch is empty.
            _mTimestamp_standard = _timestamp.get();
        } else if (e_meter_type == Enums.MeterType.Sample) {
            __timestamp = _timestamp.get();
            _mTimestamp_sample = _timestamp.get();
        }

        // 颜色
        for (int i = 0; i < _mColorValues.size(); i++) {
            // Builds each Color from a copy of its raw byte list. Sample rows take the selected
            // standard's color as reference, so a Sample load requires
            // _mColorHistory_standard_selected to be non-null.
            Color _mColor = CommonUtils.builtupColor(e_meter_type.getValue(),
                    new ArrayList<Byte>(_mColorValues.get(i)),
                    (e_meter_type == Enums.MeterType.Standard) ? (null) : _mColorHistory_standard_selected.getColor(),
                    false);

            // id
            _mColor._id = _mColorIds.get(i);
            // name
            _mColor._name = _mColorNames.get(i);
            // type
            _mColor._type = _mColorTypes.get(i);
            // favorite
            _mColor._favorite = (_mColorFavorites.get(i) == 1);
            // 创建时间
            _mColor._timestamp = _mColorTimestamps.get(i);

            if (e_meter_type == Enums.MeterType.Standard) {
                _mColors_standard.add(_mColor);
            } else if (e_meter_type == Enums.MeterType.Sample) {
                _mColors_sample.add(_mColor);
            }
        }

        // 加入更多数据源
        if (e_meter_type == Enums.MeterType.Standard) {
            // Rows are appended after the existing ones, so every load-more extends the list in
            // query order.
            _mColors_standard.forEach((color) -> {
                ColorHistory colorHistory = new ColorHistory(color);
                mData_standard.add(colorHistory);
            });
        } else if (e_meter_type == Enums.MeterType.Sample) {
            _mColors_sample.forEach((color) -> {
                ColorHistory colorHistory = new ColorHistory(color);
                mData_sample.add(colorHistory);
            });
        }

        // 通知更新列表UI
        if (_mColorValues.size() > 0) {
            {
                // When called from the UI thread, which covers the post and the listener paths,
                // this runs at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (e_meter_type == Enums.MeterType.Standard) {
                            mAdapter_standard.notifyDataSetChanged();
                        } else if (e_meter_type == Enums.MeterType.Sample) {
                            mAdapter_sample.notifyDataSetChanged();
                        }
                    }
                });
            }
        }

    }

    /**
     * Shows the loading popup, creating it on first use. It changes the title after 2 s, clears it
     * 2 s later (4 s in all), and dismisses the popup at 6 s with an empty callback.
     */
    private void loading() {
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(getContext())
                    .dismissOnBackPressed(false)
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

    /**
     * Deletes the given ids from the database, but only colorIds[0] drives the on-screen update.
     * If it is the selected standard, a neighbouring standard is clicked, or everything is cleared
     * when none is left. If it is the selected sample, the sample side is cleared. The matching
     * row is then removed from whichever list holds it.
     */
    @Override
    public void deleteColors(String[] colorIds) {
        super.deleteColors(colorIds);

        DBOpenHelper.getInstance().deleteColors(colorIds);

        // 判断选中颜色是否在此处
        String colorId_Delete = colorIds[0];

        // A wrapper carrying only the id, used as the probe for the contains checks below. Whether
        // it matches a row is decided by ColorHistory.equals.
        Color color = new Color();
        color._id = colorId_Delete;
        ColorHistory _colorHistory = new ColorHistory(color);

        // compareToIgnoreCase returning 0 means the two ids are equal apart from letter case. This
        // check dereferences the selected standard.
        if (colorId_Delete.compareToIgnoreCase(_mColorHistory_standard_selected.getColor()._id) == 0) {
            // 默认执行跳转
            int indexPerformDefault = 0;
            // 寻找合适的跳转
            for (int i = 0; i < mData_standard.size(); i++) {
                // indexPerformDefault stays 0 if the id is not found, so row 0 is clicked in that
                // case.
                if (mData_standard.get(i).getColor()._id.compareToIgnoreCase(colorId_Delete) == 0) {
                    //最后一个color
                    if (i == mData_standard.size() - 1) {
                        // The last row picks its previous row. For example, with 3 rows, deleting
                        // index 2 picks 1. If it is the only row, this gives -1, which leads to
                        // the clear branch.
                        indexPerformDefault = i - 1;
                    }
                    //其他
                    else {
                        // Any other row picks the next one. For example, deleting index 0 of 3
                        // picks index 1.
                        indexPerformDefault = i + 1;
                    }
                    break;
                }
            }

            // 执行跳转
            if ((indexPerformDefault >= 0) && (indexPerformDefault < mData_standard.size())) {
                // The click runs before the deleted row is removed below, so the index still
                // points at the intended neighbour. The click listener reloads that standard's
                // samples.
                list_color_standard.performItemClick(null, indexPerformDefault, 0);
            }
            //无相关COLOR
            else {
                // The OR of both meter type values clears the standard and the sample sides
                // together.
                CommonUtils.clearColorValue(
                        Enums.MeterType.Sample.getValue() | Enums.MeterType.Standard.getValue(),
                        viewArrayList_colordiff.get(0),
                        (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null),
                        _mColorHistory_standard_selected.getColor(),
                        (_mColorHistory_sample_selected == null ? null : _mColorHistory_sample_selected.getColor()),
                        getView().findViewById(R.id.textView_color_diff_delta));
                // Both selections are set to null only after the clear call has used their colors.
                _mColorHistory_standard_selected = null;
                _mColorHistory_sample_selected = null;

                CommonUtils.clearColorChart(
                        0,
                        null,
                        (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(2) : viewArrayList_colordiff.get(1))
                );
            }
        }
        else {
            // sample color
            if ((_mColorHistory_sample_selected != null) && (colorId_Delete.compareToIgnoreCase(_mColorHistory_sample_selected.getColor()._id) == 0)) {
                // Only the sample side is cleared; the standard and its values stay as they are.
                CommonUtils.clearColorValue(
                        Enums.MeterType.Sample.getValue(),
                        viewArrayList_colordiff.get(0),
                        (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null),
                        _mColorHistory_standard_selected.getColor(),
                        (_mColorHistory_sample_selected == null ? null : _mColorHistory_sample_selected.getColor()),
                        getView().findViewById(R.id.textView_color_diff_delta));
                _mColorHistory_sample_selected = null;

                CommonUtils.clearColorChart(
                        0,
                        null,
                        (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab ? viewArrayList_colordiff.get(2) : viewArrayList_colordiff.get(1))
                );
            }
        }

        // The standard list is checked first, so an id present in both lists is removed only from
        // the standard list.
        if (mData_standard.contains(_colorHistory)) {
            // Removes every row whose id matches ignoring case, not just the first match.
            mData_standard.removeIf((item) -> item.getColor()._id.compareToIgnoreCase(colorId_Delete) == 0);

            mAdapter_standard.notifyDataSetChanged();
        } else if (mData_sample.contains(_colorHistory)) {
            mData_sample.removeIf((item) -> item.getColor()._id.compareToIgnoreCase(colorId_Delete) == 0);

            mAdapter_sample.notifyDataSetChanged();
        }
    }
}

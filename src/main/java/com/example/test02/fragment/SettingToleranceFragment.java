/*
 * Shows an editable form of colour tolerance settings spread over three swipeable pages, with each
 * page's values held in the ConfigTolerance singleton. loadData inflates the three page views into
 * viewArrayList_tolerance, wires them into the ViewPager and TabLayout, applies input filters and
 * listeners, then fills every page from ConfigTolerance. The selected page is tracked as a one-bit
 * mask in mCurPageIdx, which the restore button hands to ConfigTolerance.restore and to
 * updateParams so that only that page is reset and redrawn. Leaving the screen, by the back key or
 * the back button, re-shows the bottom tab bar and copies the fields back into ConfigTolerance
 * through saveParams. The transfer button sends a BLE command.
 */
package com.example.test02.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.X_PagerAdapter;
import com.example.test02.models.ConfigTolerance;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.BleUtils;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.FloatInputFilter;
import com.example.test02.utils.FloatRangeInputFilter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Implements FragmentBackHandler so that a system back press reaches onBackPressed, which does the
 * same work as the on-screen back button.
 */
public class SettingToleranceFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler {
    private final static String TAG = SettingToleranceFragment.class.getSimpleName();
    /**
     * Bit mask of the page on screen: 0x01, 0x02 or 0x04 for pages 0, 1 and 2. It starts at 0x01
     * to match the first page, because only onPageSelected changes it afterwards.
     */
    private byte mCurPageIdx = (byte)0x01;

    private ViewPager mViewPager = null;
    private X_PagerAdapter myPagerAdapter_tolerance;
    private TabLayout mTabLayout = null;
    /**
     * Holds the three inflated page views in pager order. Every lookup in this class uses the
     * index as the page number: 0 for the L/a/b fields, 1 for the C/H fields, 2 for the
     * ab/cmc/00/94 fields. loadData must fill it before any other method reads it.
     */
    private ArrayList<View> viewArrayList_tolerance= new ArrayList<View>();

    @Override
    public boolean onBackPressed() {
        // popBackStack only queues the pop, so the page views are still in place when saveParams
        // reads them below. Returning true tells the caller that the back press has been handled.
        getFragmentManager().popBackStack();
        ((BottomNavigationView) getActivity().findViewById(R.id.tabbar)).setVisibility(View.VISIBLE);
        // A null view is passed because saveParams reads its values only from
        // viewArrayList_tolerance.
        saveParams(null);
        return true;
    }

    @Override
    protected int getSubId() {
        // Layout of the outer screen, which holds the pager, the tab layout and the buttons. The
        // three page layouts are inflated separately in loadData.
        return R.layout.fragment_setting_tolerance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View rootView) {
        ((BottomNavigationView)getActivity().findViewById(R.id.tabbar)).setVisibility(View.GONE);
    }

    /**
     * Order matters here. The pages must be inflated and listed before the adapter, filters and
     * listeners use them. mTabLayout must be set before setActions adds a tab listener to it.
     */
    @Override
    protected void loadData() {
        super.loadData();

        // Inflated without a parent because the pager adapter attaches each page when the pager
        // asks for it.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.subview_setting_tolerance_first,null);
        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.subview_setting_tolerance_second,null);
        View view3 = LayoutInflater.from(getContext()).inflate(R.layout.subview_setting_tolerance_third,null);

        viewArrayList_tolerance.add(view1);
        viewArrayList_tolerance.add(view2);
        viewArrayList_tolerance.add(view3);
        
        mViewPager =  (ViewPager) getView().findViewById(R.id.viewPager_tolerance);
        myPagerAdapter_tolerance = new X_PagerAdapter(viewArrayList_tolerance);
        // With three pages a limit of 2 reaches every page from any position, so the pager never
        // detaches a page that this class still reads or writes.
        mViewPager.setOffscreenPageLimit(viewArrayList_tolerance.size() - 1);
        mViewPager.setAdapter(myPagerAdapter_tolerance);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mTabLayout = (TabLayout) getView().findViewById(R.id.tab_layout1);
        // Builds one tab per adapter page and keeps tab selection and swiping in step.
        mTabLayout.setupWithViewPager(mViewPager);

        builtupControlAttri();
        setActions(getView());
        // 0x07 is 0x01 | 0x02 | 0x04, so all three pages are filled from ConfigTolerance on first
        // display.
        updateParams((byte)0x07);
    }

    /**
     * Every main "_01" number field gets FloatInputFilter, a 4-character limit and
     * FloatRangeInputFilter(0, 100), so input such as "99.9" fits but a fifth character is
     * rejected. The paired "_xx_xx" text fields get only a 5-character limit. The mirror fields
     * ("_02", "_03") get no filter here, because they are filled only by code. setFilters replaces
     * any filters declared in the layout.
     */
    private void builtupControlAttri(){
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_03_03)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_03_03)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_03_03)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_03_03)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_03_03)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_01)).setFilters(new InputFilter[]{ new FloatInputFilter(),new InputFilter.LengthFilter(4), new FloatRangeInputFilter(0, 100) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_01_01)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
        ((EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_02_02)).setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5) });
    }
    /**
     * Hooks up the back, restore and transfer buttons, the focus mirroring and a tab listener. It
     * is called once from loadData, after mTabLayout has been assigned.
     */
    private void setActions(View rootView) {
        ((ImageButton)rootView.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as onBackPressed: pop the fragment, show the tab bar again, then save
                // the fields into ConfigTolerance.
                getFragmentManager().popBackStack();
                ((BottomNavigationView)getActivity().findViewById(R.id.tabbar)).setVisibility(View.VISIBLE);
                saveParams(view);
            }
        });

        ((ImageButton)rootView.findViewById(R.id.imgBtn_settings_tolarance_restore_params)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores only the page now selected, as given by mCurPageIdx.
                restoreParams(view);
            }
        });

        ((ImageButton)rootView.findViewById(R.id.imgBtn_settings_tolarance_transfer2mcu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler only sends the command. It does not call saveParams, so values
                // edited since the last save are not copied into ConfigTolerance here.
                BleUtils.BLE_Send(BleUtils.CmdType.CMD_TRANSFER_PARAMS);
            }
        });

        // Must run after loadData has inflated the pages, since it looks up fields in
        // viewArrayList_tolerance.
        setEditTextListener();

        // The listener only logs the tab text. Page tracking for restore is done by
        // onPageChangeListener instead.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabSelected:" + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // Copies the first field's value into its mirror fields when it loses focus
    private void setEditTextListener(){
        final EditText et_l_01 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_01);
        final EditText et_l_02 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_02);
        final EditText et_l_03 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_03);
        // The copy runs only when the field loses focus (hasFocus false). While the user is still
        // typing, the mirrors show the old text. saveParams reads only the "_01" field, so the
        // mirrors only display its value.
        et_l_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_l_02.setText(et_l_01.getText().toString());
                    et_l_03.setText(et_l_01.getText().toString());
                }
            }
        });
        final EditText et_a_01 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_01);
        final EditText et_a_02 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_02);
        final EditText et_a_03 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_03);
        // Same mirroring for the a value: on losing focus, et_a_01's text is copied into both
        // et_a_02 and et_a_03.
        et_a_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_a_02.setText(et_a_01.getText().toString());
                    et_a_03.setText(et_a_01.getText().toString());
                }
            }
        });

        final EditText et_b_01 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_01);
        final EditText et_b_02 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_02);
        final EditText et_b_03 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_03);
        // Same mirroring for the b value into its two mirror fields on the first page.
        et_b_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_b_02.setText(et_b_01.getText().toString());
                    et_b_03.setText(et_b_01.getText().toString());
                }
            }
        });

        final EditText et_C_01 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_01);
        final EditText et_C_02 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_02);
        final EditText et_C_03 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_03);
        // On the second page the C value is mirrored the same way into two fields.
        et_C_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_C_02.setText(et_C_01.getText().toString());
                    et_C_03.setText(et_C_01.getText().toString());
                }
            }
        });
        final EditText et_h_01 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_01);
        final EditText et_h_02 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_02);
        final EditText et_h_03 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_03);
        // Mirrors the H value on the second page into its two mirror fields when focus leaves it.
        et_h_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_h_02.setText(et_h_01.getText().toString());
                    et_h_03.setText(et_h_01.getText().toString());
                }
            }
        });

        // Groups on the third page have a single mirror field ("_02") instead of two, so only one
        // setText is needed.
        final EditText et_ab_01 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_01);
        final EditText et_ab_02 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_02);
        et_ab_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_ab_02.setText(et_ab_01.getText().toString());
                }
            }
        });
        final EditText et_cmc_01 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_01);
        final EditText et_cmc_02 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_02);
        // Mirrors the cmc value into its one mirror field on focus loss.
        et_cmc_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_cmc_02.setText(et_cmc_01.getText().toString());
                }
            }
        });

        final EditText et_00_01 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_01);
        final EditText et_00_02 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_02);
        // Mirrors the 00 value into its one mirror field on focus loss.
        et_00_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_00_02.setText(et_00_01.getText().toString());
                }
            }
        });

        final EditText et_94_01 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_01);
        final EditText et_94_02 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_02);
        // Mirrors the 94 value, the last group on the third page, into its one mirror field.
        et_94_01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    et_94_02.setText(et_94_01.getText().toString());
                }
            }
        });
    }

    // Maps the selected page to its bit in the page mask (1, 2, 4)
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Turns a pager position into the bit used by updateParams and restore. Position 0
            // gives 0x01, position 1 gives 0x02, and any other position gives 0x04. For example,
            // swiping to the third page (position 2) sets mCurPageIdx to 0x04.
            mCurPageIdx = (position == 0) ? (byte)0x01 : ((position == 1) ? (byte)0x02 : (byte)0x04);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void restoreParams(View view){

        // The single bit of the current page is passed on, and updateParams below uses the same
        // mask. Only the visible page's fields are redrawn, and any unsaved edits on the other
        // pages stay on screen.
        ConfigTolerance.getInstance().restore(mCurPageIdx);
        updateParams(mCurPageIdx);
        // Set after the restore so other code reading g_Configurations sees that the tolerance
        // settings have changed.
        MainActivity.g_Configurations._tolerance_modified = (byte)0x01; //更新参数配置
    }

    /**
     * Each bit of pageIdx chooses one page, and the bits are tested independently. 0x07 fills all
     * three pages, 0x04 fills only the third, and 0x03 would fill the first two. Values always
     * come from the ConfigTolerance singleton.
     */
    private void updateParams(byte pageIdx){
        // First page: the L, a and b groups. Each group has a float shown in three fields and
        // three separate text values.
        if((pageIdx&0x01) == 0x01) {
            EditText et_l_01 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_01);
            // The one stored float is shown with one decimal in the main field and in both
            // mirrors. For example, 12.345 is shown as "12.3" three times.
            et_l_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._labL_01));
            EditText et_l_02 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_02);
            et_l_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._labL_01));
            EditText et_l_03 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_03);
            et_l_03.setText(String.format("%.1f", ConfigTolerance.getInstance()._labL_01));
            // The local variables are reused for the paired text fields. These are stored as
            // strings and set without formatting.
            et_l_01 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_01_01);
            et_l_01.setText(ConfigTolerance.getInstance()._labL_01_01);
            et_l_02 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_02_02);
            et_l_02.setText(ConfigTolerance.getInstance()._labL_02_02);
            et_l_03 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_03_03);
            et_l_03.setText(ConfigTolerance.getInstance()._labL_03_03);
            EditText et_a_01 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_01);
            et_a_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._laba_01));
            EditText et_a_02 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_02);
            et_a_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._laba_01));
            EditText et_a_03 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_03);
            et_a_03.setText(String.format("%.1f", ConfigTolerance.getInstance()._laba_01));
            et_a_01 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_01_01);
            et_a_01.setText(ConfigTolerance.getInstance()._laba_01_01);
            et_a_02 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_02_02);
            et_a_02.setText(ConfigTolerance.getInstance()._laba_02_02);
            et_a_03 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_03_03);
            et_a_03.setText(ConfigTolerance.getInstance()._laba_03_03);
            EditText et_b_01 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_01);
            et_b_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._labb_01));
            EditText et_b_02 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_02);
            et_b_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._labb_01));
            EditText et_b_03 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_03);
            et_b_03.setText(String.format("%.1f", ConfigTolerance.getInstance()._labb_01));
            et_b_01 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_01_01);
            et_b_01.setText(ConfigTolerance.getInstance()._labb_01_01);
            et_b_02 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_02_02);
            et_b_02.setText(ConfigTolerance.getInstance()._labb_02_02);
            et_b_03 = (EditText) viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_03_03);
            et_b_03.setText(ConfigTolerance.getInstance()._labb_03_03);
        }

        // Second page: the C and H groups, with the same layout as the first page (three float
        // fields and three text fields per group).
        if((pageIdx&0x02) == 0x02) {
            EditText et_C_01 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_01);
            et_C_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._labC_01));
            EditText et_C_02 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_02);
            et_C_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._labC_01));
            EditText et_C_03 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_03);
            et_C_03.setText(String.format("%.1f", ConfigTolerance.getInstance()._labC_01));
            et_C_01 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_01_01);
            et_C_01.setText(ConfigTolerance.getInstance()._labC_01_01);
            et_C_02 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_02_02);
            et_C_02.setText(ConfigTolerance.getInstance()._labC_02_02);
            et_C_03 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_03_03);
            et_C_03.setText(ConfigTolerance.getInstance()._labC_03_03);
            EditText et_h_01 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_01);
            et_h_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._labH_01));
            EditText et_h_02 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_02);
            et_h_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._labH_01));
            EditText et_h_03 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_03);
            et_h_03.setText(String.format("%.1f", ConfigTolerance.getInstance()._labH_01));
            et_h_01 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_01_01);
            et_h_01.setText(ConfigTolerance.getInstance()._labH_01_01);
            et_h_02 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_02_02);
            et_h_02.setText(ConfigTolerance.getInstance()._labH_02_02);
            et_h_03 = (EditText) viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_03_03);
            et_h_03.setText(ConfigTolerance.getInstance()._labH_03_03);
        }

        // Third page: the ab, cmc, 00 and 94 groups. Each has the float in two fields and only two
        // text values ("_01_01" and "_02_02").
        if((pageIdx&0x04) == 0x04) {

            EditText et_ab_01 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_01);
            // The same float goes into the main field and its single mirror, formatted to one
            // decimal place.
            et_ab_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._labab_01));
            EditText et_ab_02 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_02);
            et_ab_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._labab_01));
            et_ab_01 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_01_01);
            et_ab_01.setText(ConfigTolerance.getInstance()._labab_01_01);
            et_ab_02 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_02_02);
            et_ab_02.setText(ConfigTolerance.getInstance()._labab_02_02);
            EditText et_cmc_01 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_01);
            et_cmc_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._labcmc_01));
            EditText et_cmc_02 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_02);
            et_cmc_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._labcmc_01));
            et_cmc_01 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_01_01);
            et_cmc_01.setText(ConfigTolerance.getInstance()._labcmc_01_01);
            et_cmc_02 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_02_02);
            et_cmc_02.setText(ConfigTolerance.getInstance()._labcmc_02_02);
            EditText et_00_01 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_01);
            et_00_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._lab00_01));
            EditText et_00_02 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_02);
            et_00_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._lab00_01));
            et_00_01 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_01_01);
            et_00_01.setText(ConfigTolerance.getInstance()._lab00_01_01);
            et_00_02 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_02_02);
            et_00_02.setText(ConfigTolerance.getInstance()._lab00_02_02);
            EditText et_94_01 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_01);
            et_94_01.setText(String.format("%.1f", ConfigTolerance.getInstance()._lab94_01));
            EditText et_94_02 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_02);
            et_94_02.setText(String.format("%.1f", ConfigTolerance.getInstance()._lab94_01));
            et_94_01 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_01_01);
            et_94_01.setText(ConfigTolerance.getInstance()._lab94_01_01);
            et_94_02 = (EditText) viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_02_02);
            et_94_02.setText(ConfigTolerance.getInstance()._lab94_02_02);
        }
    }

    /**
     * Reads all three pages whatever mCurPageIdx is, and copies each filled-in field into
     * ConfigTolerance. Only the main "_01" float fields and the "_xx_xx" text fields are read; the
     * mirror fields are ignored. A field that is left empty keeps the value already stored.
     */
    private void saveParams(View view){
        EditText et_l01 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_01);
        // A float is stored only if the text is non-empty and not exactly "0". For example, "0"
        // keeps the old value, while "0.0" or "5" is parsed with Float.valueOf and stored.
        if((!CommonUtils.isNullOrEmpty(et_l01.getText().toString())) && (!"0".equals(et_l01.getText().toString())))
            ConfigTolerance.getInstance()._labL_01 = Float.valueOf(et_l01.getText().toString());
        EditText et_l0101 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_01_01);
        // Text fields are copied as typed, with no parsing, and only when they are non-empty.
        if(!CommonUtils.isNullOrEmpty(et_l0101.getText().toString()))
            ConfigTolerance.getInstance()._labL_01_01 = et_l0101.getText().toString();
        EditText et_l0202 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_02_02);
        if(!CommonUtils.isNullOrEmpty(et_l0202.getText().toString()))
            ConfigTolerance.getInstance()._labL_02_02 = et_l0202.getText().toString();
        EditText et_l0303 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_l_03_03);
        if(!CommonUtils.isNullOrEmpty(et_l0303.getText().toString()))
            ConfigTolerance.getInstance()._labL_03_03 = et_l0303.getText().toString();
        EditText et_a01 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_01);
        if((!CommonUtils.isNullOrEmpty(et_a01.getText().toString())) && (!"0".equals(et_a01.getText().toString())))
            ConfigTolerance.getInstance()._laba_01 = Float.valueOf(et_a01.getText().toString());
        EditText et_a0101 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_01_01);
        if(!CommonUtils.isNullOrEmpty(et_a0101.getText().toString()))
            ConfigTolerance.getInstance()._laba_01_01 = et_a0101.getText().toString();
        EditText et_a0202 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_02_02);
        if(!CommonUtils.isNullOrEmpty(et_a0202.getText().toString()))
            ConfigTolerance.getInstance()._laba_02_02 = et_a0202.getText().toString();
        EditText et_a0303 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_a_03_03);
        if(!CommonUtils.isNullOrEmpty(et_a0303.getText().toString()))
            ConfigTolerance.getInstance()._laba_03_03 = et_a0303.getText().toString();
        EditText et_b01 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_01);
        if((!CommonUtils.isNullOrEmpty(et_b01.getText().toString())) && (!"0".equals(et_b01.getText().toString())))
            ConfigTolerance.getInstance()._labb_01 = Float.valueOf(et_b01.getText().toString());
        EditText et_b0101 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_01_01);
        if(!CommonUtils.isNullOrEmpty(et_b0101.getText().toString()))
            ConfigTolerance.getInstance()._labb_01_01 = et_b0101.getText().toString();
        EditText et_b0202 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_02_02);
        if(!CommonUtils.isNullOrEmpty(et_b0202.getText().toString()))
            ConfigTolerance.getInstance()._labb_02_02 = et_b0202.getText().toString();
        EditText et_b0303 = (EditText)viewArrayList_tolerance.get(0).findViewById(R.id.et_lab_b_03_03);
        if(!CommonUtils.isNullOrEmpty(et_b0303.getText().toString()))
            ConfigTolerance.getInstance()._labb_03_03 = et_b0303.getText().toString();

        // Second-page fields follow the same rules: the C and H floats skip empty and "0", and
        // their text fields skip only empty.
        EditText et_C01 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_01);
        if((!CommonUtils.isNullOrEmpty(et_C01.getText().toString())) && (!"0".equals(et_C01.getText().toString())))
            ConfigTolerance.getInstance()._labC_01 = Float.valueOf(et_C01.getText().toString());
        EditText et_C0101 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_01_01);
        if(!CommonUtils.isNullOrEmpty(et_C0101.getText().toString()))
            ConfigTolerance.getInstance()._labC_01_01 = et_C0101.getText().toString();
        EditText et_C0202 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_02_02);
        if(!CommonUtils.isNullOrEmpty(et_C0202.getText().toString()))
            ConfigTolerance.getInstance()._labC_02_02 = et_C0202.getText().toString();
        EditText et_C0303 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_c_03_03);
        if(!CommonUtils.isNullOrEmpty(et_C0303.getText().toString()))
            ConfigTolerance.getInstance()._labC_03_03 = et_C0303.getText().toString();
        EditText et_h01 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_01);
        if((!CommonUtils.isNullOrEmpty(et_h01.getText().toString())) && (!"0".equals(et_h01.getText().toString())))
            ConfigTolerance.getInstance()._labH_01 = Float.valueOf(et_h01.getText().toString());
        EditText et_h0101 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_01_01);
        if(!CommonUtils.isNullOrEmpty(et_h0101.getText().toString()))
            ConfigTolerance.getInstance()._labH_01_01 = et_h0101.getText().toString();
        EditText et_h0202 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_02_02);
        if(!CommonUtils.isNullOrEmpty(et_h0202.getText().toString()))
            ConfigTolerance.getInstance()._labH_02_02 = et_h0202.getText().toString();
        EditText et_h0303 = (EditText)viewArrayList_tolerance.get(1).findViewById(R.id.et_lab_h_03_03);
        if(!CommonUtils.isNullOrEmpty(et_h0303.getText().toString()))
            ConfigTolerance.getInstance()._labH_03_03 = et_h0303.getText().toString();

        // Third-page fields: each group has one float and two text values, read with the same
        // empty and "0" checks.
        EditText et_ab01 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_01);
        if((!CommonUtils.isNullOrEmpty(et_ab01.getText().toString())) && (!"0".equals(et_ab01.getText().toString())))
            ConfigTolerance.getInstance()._labab_01 = Float.valueOf(et_ab01.getText().toString());
        EditText et_ab0101 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_01_01);
        if(!CommonUtils.isNullOrEmpty(et_ab0101.getText().toString()))
            ConfigTolerance.getInstance()._labab_01_01 = et_ab0101.getText().toString();
        EditText et_ab0202 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_ab_02_02);
        if(!CommonUtils.isNullOrEmpty(et_ab0202.getText().toString()))
            ConfigTolerance.getInstance()._labab_02_02 = et_ab0202.getText().toString();
        EditText et_cmc_01 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_01);
        if((!CommonUtils.isNullOrEmpty(et_cmc_01.getText().toString())) && (!"0".equals(et_cmc_01.getText().toString())))
            ConfigTolerance.getInstance()._labcmc_01 = Float.valueOf(et_cmc_01.getText().toString());
        EditText et_cmc_0101 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_01_01);
        if(!CommonUtils.isNullOrEmpty(et_cmc_0101.getText().toString()))
            ConfigTolerance.getInstance()._labcmc_01_01 = et_cmc_0101.getText().toString();
        EditText et_cmc_0202 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_cmc_02_02);
        if(!CommonUtils.isNullOrEmpty(et_cmc_0202.getText().toString()))
            ConfigTolerance.getInstance()._labcmc_02_02 = et_cmc_0202.getText().toString();
        EditText et_00_01 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_01);
        if((!CommonUtils.isNullOrEmpty(et_00_01.getText().toString())) && (!"0".equals(et_00_01.getText().toString())))
            ConfigTolerance.getInstance()._lab00_01 = Float.valueOf(et_00_01.getText().toString());
        EditText et_00_0101 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_01_01);
        if(!CommonUtils.isNullOrEmpty(et_00_0101.getText().toString()))
            ConfigTolerance.getInstance()._lab00_01_01 = et_00_0101.getText().toString();
        EditText et_00_0202 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_00_02_02);
        if(!CommonUtils.isNullOrEmpty(et_00_0202.getText().toString()))
            ConfigTolerance.getInstance()._lab00_02_02 = et_00_0202.getText().toString();
        EditText et_94_01 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_01);
        if((!CommonUtils.isNullOrEmpty(et_94_01.getText().toString())) && (!"0".equals(et_94_01.getText().toString())))
            ConfigTolerance.getInstance()._lab94_01 = Float.valueOf(et_94_01.getText().toString());
        EditText et_94_0101 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_01_01);
        if(!CommonUtils.isNullOrEmpty(et_94_0101.getText().toString()))
            ConfigTolerance.getInstance()._lab94_01_01 = et_94_0101.getText().toString();
        EditText et_94_0202 = (EditText)viewArrayList_tolerance.get(2).findViewById(R.id.et_lab_94_02_02);
        if(!CommonUtils.isNullOrEmpty(et_94_0202.getText().toString()))
            ConfigTolerance.getInstance()._lab94_02_02 = et_94_0202.getText().toString();

        // Called only after every field has been copied into ConfigTolerance, so it works on the
        // full set of values. The modified flag is set after it, as in restoreParams.
        CommonUtils.updateTolerance();
        MainActivity.g_Configurations._tolerance_modified = (byte)0x01; //更新参数配置
    }

}

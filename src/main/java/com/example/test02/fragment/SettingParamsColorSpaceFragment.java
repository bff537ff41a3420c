/*
 * Shows one single-choice list for a setting and writes the tapped choice into the shared
 * MainActivity.g_Configurations object. The byte given to the constructor picks the setting: 0
 * colour space, 1 difference method, 2 and 4 light source, 3 and 5 viewing angle. For 2 and 4 the
 * list is the same, as it is for 3 and 5, but each number reads and writes its own field. initView
 * builds rows with initData, which asks isSelected whether each row matches the stored value. On a
 * tap, onItemClick asks isChanged first, then moves the check mark, stores the value with
 * saveChange and sets change-flag bits.
 */
package com.example.test02.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.adapter.ListCheckItem;
import com.example.test02.adapter.ListCheckItemAdapter;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.Enums;

import java.util.LinkedList;
import java.util.List;

/**
 * 颜色空间、观察角度、光源 设置
 */
public class SettingParamsColorSpaceFragment extends BaseFragment implements
        BackHandlerHelper.FragmentBackHandler,  AdapterView.OnItemClickListener {

    /**
     * Setting selector, fixed by the constructor. Every switch below handles 0 to 5. Any other
     * value gives an empty list, the literal title "null", and no reads or writes of the
     * configuration.
     */
    private byte _param_type = 0;
    /**
     * Taken from MainActivity.g_mainActivity in initView rather than from this fragment, and
     * handed to the adapter.
     */
    private Context mContext;

    // UI
    private ListView list_color;
    /**
     * Rows in display order, so a ListView position is also an index here. initView casts this to
     * LinkedList for the adapter, so it must stay a LinkedList.
     */
    private List<ListCheckItem> mData = null;
    /**
     * Adapter that draws mData. It is refreshed with notifyDataSetChanged after the check flags on
     * the rows are changed.
     */
    private ListCheckItemAdapter mAdapter = null;

    /**
     * Stores which setting this screen edits. Nothing is built here; rows and title are made later
     * from this value in initView.
     */
    public SettingParamsColorSpaceFragment(byte para) {
        _param_type = para;
    }

    /**
     * Pops the back stack, the same as the on-screen back button wired in setActions. Returning
     * true reports the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();
        return true;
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
     * Turns a row's raw int back into its enum with fromInt and tests it with == against the
     * matching configuration field. This holds only if fromInt returns the same constant object
     * the configuration stores. Example: type 3 with _lightAngle equal to LightAngle.Ten gives
     * true for Ten.getValue() and false for Two.getValue(). An unknown type always gives false.
     */
    private boolean isSelected(int _value) {
        boolean isSelect = false;
        switch (_param_type) {
            case 0:
                // 颜色空间
                isSelect = MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.fromInt(_value);
                break;
            case 1:
                // 测色方法
                isSelect = MainActivity.g_Configurations._distanceMethod == Enums.DistanceMethod.fromInt(_value);
                break;
            case 2:
                // 润饰光源
                isSelect = MainActivity.g_Configurations._lightSource == Enums.LightSource.fromInt(_value);
                break;
            case 3:
                // 润饰观察角度
                isSelect = MainActivity.g_Configurations._lightAngle == Enums.LightAngle.fromInt(_value);
                break;
            case 4:
                // 选样光源
                isSelect = MainActivity.g_Configurations._lightSource_2 == Enums.LightSource.fromInt(_value);
                break;
            case 5:
                // 选样观察角度
                isSelect = MainActivity.g_Configurations._lightAngle_2 == Enums.LightAngle.fromInt(_value);
                break;
            default:
                break;
        }
        return isSelect;
    }

    /**
     * Appends one row per choice in a fixed order. Each row holds its label from the matching
     * map2Str table, its int value and its initial check state from isSelected. The check state is
     * read once here, so rows do not follow configuration changes made elsewhere while the screen
     * is open. Row order is the order the user sees, and the position that onItemClick and
     * saveChange index into.
     */
    private void initData(List<ListCheckItem> result) {
        switch (_param_type) {
            case 0:
                // 颜色空间
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.CieLab), Enums.ColorSpace.CieLab.getValue(), isSelected(Enums.ColorSpace.CieLab.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.CieLch), Enums.ColorSpace.CieLch.getValue(), isSelected(Enums.ColorSpace.CieLch.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.HunterLab), Enums.ColorSpace.HunterLab.getValue(), isSelected(Enums.ColorSpace.HunterLab.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.Luv), Enums.ColorSpace.Luv.getValue(), isSelected(Enums.ColorSpace.Luv.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.XYZ), Enums.ColorSpace.XYZ.getValue(), isSelected(Enums.ColorSpace.XYZ.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.Yxy), Enums.ColorSpace.Yxy.getValue(), isSelected(Enums.ColorSpace.Yxy.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.RGB), Enums.ColorSpace.RGB.getValue(), isSelected(Enums.ColorSpace.RGB.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.Munsell), Enums.ColorSpace.Munsell.getValue(), isSelected(Enums.ColorSpace.Munsell.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.CMYK), Enums.ColorSpace.CMYK.getValue(), isSelected(Enums.ColorSpace.CMYK.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.Yellowness), Enums.ColorSpace.Yellowness.getValue(), isSelected(Enums.ColorSpace.Yellowness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.Blackness), Enums.ColorSpace.Blackness.getValue(), isSelected(Enums.ColorSpace.Blackness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.ASTMWhiteness), Enums.ColorSpace.ASTMWhiteness.getValue(), isSelected(Enums.ColorSpace.ASTMWhiteness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.CieWhiteness), Enums.ColorSpace.CieWhiteness.getValue(), isSelected(Enums.ColorSpace.CieWhiteness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.GANZWhiteness), Enums.ColorSpace.GANZWhiteness.getValue(), isSelected(Enums.ColorSpace.GANZWhiteness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.HunterWhiteness), Enums.ColorSpace.HunterWhiteness.getValue(), isSelected(Enums.ColorSpace.HunterWhiteness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.TaubleWhiteness), Enums.ColorSpace.TaubleWhiteness.getValue(), isSelected(Enums.ColorSpace.TaubleWhiteness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.BergerWhiteness), Enums.ColorSpace.BergerWhiteness.getValue(), isSelected(Enums.ColorSpace.BergerWhiteness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.R457Whiteness), Enums.ColorSpace.R457Whiteness.getValue(), isSelected(Enums.ColorSpace.R457Whiteness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.GBWhiteness), Enums.ColorSpace.GBWhiteness.getValue(), isSelected(Enums.ColorSpace.GBWhiteness.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.ITA), Enums.ColorSpace.ITA.getValue(), isSelected(Enums.ColorSpace.ITA.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.HSB), Enums.ColorSpace.HSB.getValue(), isSelected(Enums.ColorSpace.HSB.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.HLS), Enums.ColorSpace.HLS.getValue(), isSelected(Enums.ColorSpace.HLS.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.LRV), Enums.ColorSpace.LRV.getValue(), isSelected(Enums.ColorSpace.LRV.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.CP), Enums.ColorSpace.CP.getValue(), isSelected(Enums.ColorSpace.CP.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.TinctS), Enums.ColorSpace.TinctS.getValue(), isSelected(Enums.ColorSpace.TinctS.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.ColorChange), Enums.ColorSpace.ColorChange.getValue(), isSelected(Enums.ColorSpace.ColorChange.getValue())));
                result.add(new ListCheckItem(Enums.colorSpaceMap2Str.get(Enums.ColorSpace.SameColorDiffLight), Enums.ColorSpace.SameColorDiffLight.getValue(), isSelected(Enums.ColorSpace.SameColorDiffLight.getValue())));
                break;
            case 1:
                // 测色方法
                result.add(new ListCheckItem(Enums.distanceMethodMap2Str.get(Enums.DistanceMethod.Ab), Enums.DistanceMethod.Ab.getValue(), isSelected(Enums.DistanceMethod.Ab.getValue())));
                result.add(new ListCheckItem(Enums.distanceMethodMap2Str.get(Enums.DistanceMethod.Cmc), Enums.DistanceMethod.Cmc.getValue(), isSelected(Enums.DistanceMethod.Cmc.getValue())));
                result.add(new ListCheckItem(Enums.distanceMethodMap2Str.get(Enums.DistanceMethod.ZeroZero), Enums.DistanceMethod.ZeroZero.getValue(), isSelected(Enums.DistanceMethod.ZeroZero.getValue())));
                result.add(new ListCheckItem(Enums.distanceMethodMap2Str.get(Enums.DistanceMethod.NineFour), Enums.DistanceMethod.NineFour.getValue(), isSelected(Enums.DistanceMethod.NineFour.getValue())));
                break;
            // Case 4 has no break and falls into case 2, so both light-source screens list the
            // same light sources. isSelected still checks _lightSource_2 for type 4 and
            // _lightSource for type 2.
            case 4:
                // 选样光源
            case 2:
                // 润饰光源
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.A), Enums.LightSource.A.getValue(), isSelected(Enums.LightSource.A.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.B), Enums.LightSource.B.getValue(), isSelected(Enums.LightSource.B.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.C), Enums.LightSource.C.getValue(), isSelected(Enums.LightSource.C.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.D50), Enums.LightSource.D50.getValue(), isSelected(Enums.LightSource.D50.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.D55), Enums.LightSource.D55.getValue(), isSelected(Enums.LightSource.D55.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.D65), Enums.LightSource.D65.getValue(), isSelected(Enums.LightSource.D65.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.D75), Enums.LightSource.D75.getValue(), isSelected(Enums.LightSource.D75.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F1), Enums.LightSource.F1.getValue(), isSelected(Enums.LightSource.F1.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F2), Enums.LightSource.F2.getValue(), isSelected(Enums.LightSource.F2.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F3), Enums.LightSource.F3.getValue(), isSelected(Enums.LightSource.F3.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F4), Enums.LightSource.F4.getValue(), isSelected(Enums.LightSource.F4.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F5), Enums.LightSource.F5.getValue(), isSelected(Enums.LightSource.F5.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F6), Enums.LightSource.F6.getValue(), isSelected(Enums.LightSource.F6.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F7), Enums.LightSource.F7.getValue(), isSelected(Enums.LightSource.F7.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F8), Enums.LightSource.F8.getValue(), isSelected(Enums.LightSource.F8.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F9), Enums.LightSource.F9.getValue(), isSelected(Enums.LightSource.F9.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F10), Enums.LightSource.F10.getValue(), isSelected(Enums.LightSource.F10.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F11), Enums.LightSource.F11.getValue(), isSelected(Enums.LightSource.F11.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.F12), Enums.LightSource.F12.getValue(), isSelected(Enums.LightSource.F12.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.CWF), Enums.LightSource.CWF.getValue(), isSelected(Enums.LightSource.CWF.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.U30), Enums.LightSource.U30.getValue(), isSelected(Enums.LightSource.U30.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.U35), Enums.LightSource.U35.getValue(), isSelected(Enums.LightSource.U35.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.DLF), Enums.LightSource.DLF.getValue(), isSelected(Enums.LightSource.DLF.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.NBF), Enums.LightSource.NBF.getValue(), isSelected(Enums.LightSource.NBF.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.TL83), Enums.LightSource.TL83.getValue(), isSelected(Enums.LightSource.TL83.getValue())));
                result.add(new ListCheckItem(Enums.lightSourceMap2Str.get(Enums.LightSource.TL84), Enums.LightSource.TL84.getValue(), isSelected(Enums.LightSource.TL84.getValue())));
                break;
            // Case 3 has no break and falls into case 5, so both angle screens list the same two
            // angles. The check state still comes from _lightAngle or _lightAngle_2 according to
            // the type.
            case 3:
                // 润饰观察角度
            case 5:
                // 选样观察角度
                result.add(new ListCheckItem(Enums.lightAngleMap2Str.get(Enums.LightAngle.Two), Enums.LightAngle.Two.getValue(), isSelected(Enums.LightAngle.Two.getValue())));
                result.add(new ListCheckItem(Enums.lightAngleMap2Str.get(Enums.LightAngle.Ten), Enums.LightAngle.Ten.getValue(), isSelected(Enums.LightAngle.Ten.getValue())));
                break;
            default:
                break;
        }
    }

    /**
     * Picks the header string resource for the setting type. An unknown type keeps the
     * four-character text "null" as the title.
     */
    private String getTitle() {
        String _title = "null";
        switch (_param_type) {
            case 0:
                // 颜色空间
                _title = getString(R.string.setting_params_colorspace);
                break;
            case 1:
                // 测色方法
                _title = getString(R.string.setting_params_methods);
                break;
            case 2:
                // 润饰光源
                _title = getString(R.string.setting_params_lighttype);
                break;
            case 3:
                // 润饰观察角度
                _title = getString(R.string.setting_params_lightangle);
                break;
            case 4:
                // 选样光源
                _title = getString(R.string.setting_params_lighttype_2);
                break;
            case 5:
                // 选样观察角度
                _title = getString(R.string.setting_params_lightangle_2);
                break;
            default:
                break;
        }
        return _title;
    }

    /**
     * Wires the layout's back button to pop the back stack, matching onBackPressed, so both ways
     * of leaving the screen behave the same.
     */
    private void setActions(View _root) {
        // 返回
        ImageButton btn_back = _root.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    // 事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A tap on the choice already stored does nothing: no redraw, no CP flag, no config write
        // and no modified bit. The same is true for an unknown type.
        if (!isChanged(pos))
            return;
        // Clears every row and then checks the tapped one, so exactly one row is checked
        // afterwards. Example: with D65 checked, tapping F2 clears D65 and checks F2.
        mData.forEach(e -> e.setSelected(false));
        mData.get(pos).setSelected(true);
        // The row objects changed in place, so the adapter must be told to redraw the check marks.
        mAdapter.notifyDataSetChanged();

        // 切换到或离开 CP 时标记修改
        if (0 == _param_type && (Enums.ColorSpace.CP == Enums.ColorSpace.fromInt(mData.get(pos).getValue()) ||
                Enums.ColorSpace.CP == MainActivity.g_Configurations._colorSpace)) {
            // The condition was tested before saveChange, while _colorSpace still held the old
            // value. That is what lets leaving CP (old value CP, new value something else) set the
            // flag as well as entering CP. Moving saveChange above that test would miss the
            // leaving case. OR keeps any other bits of _cp_modified.
            MainActivity.g_Configurations._cp_modified |= 0x01;
        }

        // Stores the new choice only now, after the CP test above has read the previous colour
        // space.
        saveChange(pos);
        // 按参数类型标记修改位
        byte para = _param_type == 0 ? (byte) 0x11 : _param_type == 1 ? (byte) 0x22 :
                _param_type == 2 ? (byte) 0x44 : (byte) 0x88;
        // The bit pattern comes from the type: 0 gives 0x11, 1 gives 0x22, 2 gives 0x44, and every
        // other value, 3, 4 and 5, falls to 0x88. OR collects flags across edits; for example,
        // changing the colour space and then the method leaves 0x11 | 0x22 = 0x33 set.
        MainActivity.g_Configurations._config_modified |= para;

    }

    /**
     * Converts the tapped row's int with the matching fromInt and assigns it to the configuration
     * field for this type. Types 2 and 4 write different fields from the same list. onItemClick
     * calls it only after isChanged returned true. An unknown type writes nothing.
     */
    private void saveChange(int pos) {
        switch (_param_type) {
            case 0:
                // 颜色空间
                MainActivity.g_Configurations._colorSpace = Enums.ColorSpace.fromInt(mData.get(pos).getValue());
                break;
            case 1:
                // 测色方法
                MainActivity.g_Configurations._distanceMethod = Enums.DistanceMethod.fromInt(mData.get(pos).getValue());
                break;
            case 2:
                // 润饰光源
                MainActivity.g_Configurations._lightSource = Enums.LightSource.fromInt(mData.get(pos).getValue());
                break;
            case 3:
                // 润饰观察角度
                MainActivity.g_Configurations._lightAngle = Enums.LightAngle.fromInt(mData.get(pos).getValue());
                break;
            case 4:
                // 选样光源
                MainActivity.g_Configurations._lightSource_2 = Enums.LightSource.fromInt(mData.get(pos).getValue());
                break;
            case 5:
                // 选样观察角度
                MainActivity.g_Configurations._lightAngle_2 = Enums.LightAngle.fromInt(mData.get(pos).getValue());
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as saveChange, but it only compares: it returns true when the tapped row's
     * enum differs, by !=, from the stored field. It returns false for an unknown type, which
     * makes onItemClick a no-op.
     */
    private boolean isChanged(int pos) {
        boolean _changed = false;
        switch (_param_type) {
            case 0:
                // 颜色空间
                _changed = MainActivity.g_Configurations._colorSpace != Enums.ColorSpace.fromInt(mData.get(pos).getValue());
                break;
            case 1:
                // 测色方法
                _changed = MainActivity.g_Configurations._distanceMethod != Enums.DistanceMethod.fromInt(mData.get(pos).getValue());
                break;
            case 2:
                // 润饰光源
                _changed = MainActivity.g_Configurations._lightSource != Enums.LightSource.fromInt(mData.get(pos).getValue());
                break;
            case 3:
                // 润饰观察角度
                _changed = MainActivity.g_Configurations._lightAngle != Enums.LightAngle.fromInt(mData.get(pos).getValue());
                break;
            case 4:
                // 选样光源
                _changed = MainActivity.g_Configurations._lightSource_2 != Enums.LightSource.fromInt(mData.get(pos).getValue());
                break;
            case 5:
                // 选样观察角度
                _changed = MainActivity.g_Configurations._lightAngle_2 != Enums.LightAngle.fromInt(mData.get(pos).getValue());
                break;
            default:
                break;
        }
        return _changed;
    }

    /**
     * Layout holding the title TextView, the ListView and the back button that initView and
     * setActions look up by id.
     */
    @Override
    protected int getSubId() {
        return R.layout.fragment_setting_params_colorspace;
    }

    /**
     * Order matters here. mContext is set before the adapter that receives it is built, and mData
     * is filled by initData before the adapter wraps it. The LinkedList cast holds because mData
     * was just created as one. Registering this fragment as listener routes taps to onItemClick.
     */
    @Override
    protected void initView(View rootView) {
        // UI
        TextView _title = rootView.findViewById(R.id.textView_setting_params_colorspace_title);
        _title.setText(getTitle());
        // setTextSize(float) takes scaled-pixel units, so 12.0f is 12sp.
        _title.setTextSize(12.0f);

        // The context comes from the static activity reference, not from the fragment's own
        // attachment.
        mContext = MainActivity.g_mainActivity;
        // 颜色空间
        list_color = rootView.findViewById(R.id.listview_colorspace);
        mData = new LinkedList<>();
        initData(mData);
        mAdapter = new ListCheckItemAdapter((LinkedList<ListCheckItem>) mData, mContext);
        list_color.setAdapter(mAdapter);
        list_color.setOnItemClickListener(this);

        setActions(rootView);
    }
}

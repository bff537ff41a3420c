/*
 * Shows a colour-matching panel. Five tab images each pick a scheme type, the scheme's colours are
 * generated from a base colour into a list, and a ColorHarmonyView child reads that list to draw
 * it, through the getters this class implements. A tab click tints that tab, greys the other four,
 * sets the type, clears the stored base colour, rebuilds the list and makes the child redraw. A
 * colour block and value label show the chosen colour; they update when the list is rebuilt or
 * when the child reports a colour through onEventFromChild. The scheme type field is static, so
 * all instances share it.
 */
package com.example.test02.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.test02.R;
import com.example.test02.models.Color;
import com.example.test02.utils.ColorSchemeGenerator;
import com.example.test02.utils.ColorUtils;
import com.example.test02.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements ColorHarmonyView.onChildEventListener, so the child created in init can call back
 * into the getters below for its data and into onEventFromChild when it reports a colour.
 */
public class CustomView extends FrameLayout implements ColorHarmonyView.onChildEventListener{
    public interface onChildEventListener {
        void onEventFromChild(Color newval);
    }
    /**
     * Static, so a tab choice in one instance changes the type seen by every other instance until
     * the next selTab call.
     */
    private static E_COLORMATCH_TYPE _colormatch_type = E_COLORMATCH_TYPE.e_colormatch_type_hubuse;// 默认互补色
    private Color _original_color = null;
    /**
     * Set only by the first constructor; the AttributeSet constructor leaves it null.
     */
    private onChildEventListener _listener = null;

    /**
     * One value per tab image; selTab maps each to its label text, and any value not matched
     * earlier gets the last label.
     */
    public enum E_COLORMATCH_TYPE {
        e_colormatch_type_hubuse,// 色彩原理-互补色
        e_colormatch_type_fenggehubuse,// 色彩原理-分割互补色
        e_colormatch_type_sandengfeng,// 色彩原理-三等分
        e_colormatch_type_leisise,// 色彩原理-类似色
        e_colormatch_type_juxingpeise,// 色彩原理-矩形配色
    }

    /**
     * Per-colour record the child view draws from: the colour, a centre position and whether it is
     * the selected entry. Being a non-static inner class, each instance holds a reference to the
     * enclosing view.
     */
    public class c_color_infos{
        android.graphics.Color _mColor;
        double _mCenterX,_mCenterY;
        boolean _mSel = false;
        public c_color_infos() {
        }
        public c_color_infos(android.graphics.Color color,double centerx,double centery,boolean sel) {
            _mColor = color;
            _mCenterX = centerx;
            _mCenterY = centery;
            _mSel = sel;
        }
    }

    /**
     * Cleared and refilled on every tab click by generatorGraphicColors; getGraphicColors hands
     * out this same list object.
     */
    private ArrayList<c_color_infos> _graphics_colors = new ArrayList<>();
    /**
     * Its colour is reset to null on every tab change, and while it is null getBaseColor builds a
     * colour from _original_color instead of returning this object.
     */
    private c_color_infos _baseColor = new c_color_infos(null,0,0,false);
    @Override
    public void onEventFromChild(android.graphics.Color newColor){
        updateColorBlock(newColor.toArgb());
    }
    @Override
    public E_COLORMATCH_TYPE getColorMatchType(){return _colormatch_type;}
    @Override
    public Color getOriginalColor(){return _original_color;}
    @Override
    public ArrayList<c_color_infos> getGraphicColors(){return _graphics_colors;}
    @Override
    public c_color_infos getBaseColor(){
        // Packs the original colour's channels, each cast to int, into an opaque ARGB int with
        // alpha 0xff, e.g. red 255, green 128, blue 0 gives 0xFFFF8000. The result is a new object
        // on each call, with centre 0,0 and unselected, and is not stored in _baseColor.
        if (_baseColor._mColor==null)
            return new c_color_infos(android.graphics.Color.valueOf(((int) _original_color._red << 16)
                    | ((int) _original_color._green << 8)
                    | ((int) _original_color._blue) | 0xff000000),0,0,false);
        return _baseColor;
    }

    /**
     * Returns the first entry flagged selected, or null if none is; right after
     * generatorGraphicColors only the first entry is flagged.
     */
    @Override
    public c_color_infos getSelColor(){
        for(c_color_infos info : _graphics_colors){
            if (info._mSel)
                return info;
        }
        return null;
    }
    // 配色图形子视图
    ColorHarmonyView _subView = null;
    /**
     * FrameLayout skips its own drawing unless setWillNotDraw(false) is called, which both
     * constructors do; this override only forwards to the superclass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Stores the colour every scheme is derived from and the listener, then builds the layout at
     * once.
     */
    public CustomView(Context context, Color original_color, onChildEventListener listener) {
        super(context);
        _original_color = original_color;
        _listener = listener;
        setWillNotDraw(false);
        init(context);
    }

    /**
     * Constructor taking an AttributeSet; it sets no original colour or listener before init runs.
     */
    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        init(context);
    }

    /**
     * The order matters: the child must exist and the click listeners must be attached before the
     * simulated click, because that click runs selTab, which fills the colour list and calls
     * _subView.invalidate().
     */
    private void init(Context context) {
        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.subview_colordetail_colormatch, this, true);
        // --------------- 插入子视图
        // Add ColorHarmonyView
        _subView = new ColorHarmonyView(getContext(),this);
        // The child fills the whole ConstraintLayout from the inflated layout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ConstraintLayout) findViewById(R.id.constraintLayout01)).addView(_subView, params);
        // --------------- 设置按钮响应
        SetActions();
        // 模拟点击互补色
        findViewById(R.id.iv_hubuse).performClick();
    }
    /**
     * Each of the five tabs selects itself with its own type and greys the ids of the other four,
     * so exactly one tab stays tinted blue.
     */
    private void SetActions(){
        ((ImageView) findViewById(R.id.iv_hubuse)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(R.id.iv_hubuse, E_COLORMATCH_TYPE.e_colormatch_type_hubuse);
                unSelOtherTabs(Arrays.asList(R.id.iv_fenggehubuse, R.id.iv_sandengfeng, R.id.iv_leisise, R.id.iv_juxinpeise));
            }
        });
        ((ImageView) findViewById(R.id.iv_fenggehubuse)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(R.id.iv_fenggehubuse, E_COLORMATCH_TYPE.e_colormatch_type_fenggehubuse);
                unSelOtherTabs(Arrays.asList(R.id.iv_hubuse, R.id.iv_sandengfeng, R.id.iv_leisise, R.id.iv_juxinpeise));
            }
        });
        ((ImageView) findViewById(R.id.iv_sandengfeng)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(R.id.iv_sandengfeng, E_COLORMATCH_TYPE.e_colormatch_type_sandengfeng);
                unSelOtherTabs(Arrays.asList(R.id.iv_hubuse, R.id.iv_fenggehubuse, R.id.iv_leisise, R.id.iv_juxinpeise));
            }
        });
        ((ImageView) findViewById(R.id.iv_leisise)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(R.id.iv_leisise, E_COLORMATCH_TYPE.e_colormatch_type_leisise);
                unSelOtherTabs(Arrays.asList(R.id.iv_hubuse, R.id.iv_sandengfeng, R.id.iv_fenggehubuse, R.id.iv_juxinpeise));
            }
        });
        ((ImageView) findViewById(R.id.iv_juxinpeise)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selTab(R.id.iv_juxinpeise, E_COLORMATCH_TYPE.e_colormatch_type_juxingpeise);
                unSelOtherTabs(Arrays.asList(R.id.iv_hubuse, R.id.iv_sandengfeng, R.id.iv_leisise, R.id.iv_fenggehubuse));
            }
        });
        findViewById(R.id.v_colordetail_colorblock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Applies the same grey tint to every given tab image.
     */
    private void unSelOtherTabs(List<Integer> ResIds){
        for(Integer ResId : ResIds){
            ((ImageView) findViewById(ResId)).setImageTintList(ColorStateList.valueOf(android.graphics.Color.parseColor("#ffb6b6b6")));
        }
    }

    /**
     * Steps run in order: blue tint and type first, then the base colour is cleared so
     * generatorGraphicColors derives the scheme from _original_color again, and the child is
     * invalidated last so it redraws from the rebuilt list.
     */
    private void selTab(Integer ResId, E_COLORMATCH_TYPE type){
        ((ImageView) findViewById(ResId)).setImageTintList(ColorStateList.valueOf(android.graphics.Color.parseColor("#ff3e83c4")));
        // 切换配色类型
        _colormatch_type = type;
        // 切换配色名称
        String MatchName = type == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_hubuse?"互补色":
                type == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_fenggehubuse?"分割互补色":
                        type == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_sandengfeng?"三等分":
                                type == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_leisise?"类似色":
                                        "矩形配色";
        ((TextView) findViewById(R.id.tv_colormatch_name)).setText(MatchName);
        /// 重置基本色信息
        _baseColor._mColor = null;
        // Clears the selection flag together with the colour, so the next getBaseColor fallback
        // starts unselected.
        _baseColor._mSel = false;
        // 切换图形渲染颜色
        generatorGraphicColors(type);
        // 通知子视图重新渲染
        _subView.invalidate();
    }

    /**
     * For the default type the list gets one entry, ColorSchemeGenerator.getComplementary of the
     * base, flagged selected. For each other type the generator's colours are added in order with
     * centre 0,0, and the first is flagged and shown, so each generator must return at least one
     * colour.
     */
    private void generatorGraphicColors(E_COLORMATCH_TYPE colormatchType){
        // 清空之前的数据
        _graphics_colors.clear();
        // 默认选择第一个位置的颜色
        android.graphics.Color baseColor = getBaseColor()._mColor;// 如果未设置，这里会由原始色生成一个基准色
        // Computed for every type, but only the default branch keeps it; the other branches
        // overwrite defaultBlocksel with their first colour.
        android.graphics.Color selectedColor = ColorSchemeGenerator.getComplementary(baseColor);
        int defaultBlocksel = selectedColor.toArgb();
        switch (colormatchType){
            case e_colormatch_type_fenggehubuse:
            {// 分割互补色
                android.graphics.Color[] splitComplementaryColors = ColorSchemeGenerator.getSplitComplementary(baseColor);
                defaultBlocksel = splitComplementaryColors[0].toArgb();
                // 添加到元素里
                for (android.graphics.Color loopcolor : splitComplementaryColors) {
                    c_color_infos newinfo = new c_color_infos();
                    newinfo._mColor = loopcolor;
                    newinfo._mCenterY = 0;
                    newinfo._mCenterX = 0;
                    _graphics_colors.add(newinfo);
                }
                // Only index 0 is flagged, so getSelColor returns this entry until the flags
                // change.
                _graphics_colors.get(0)._mSel = true;
                break;
            }case e_colormatch_type_sandengfeng:
            {// 三等分
                android.graphics.Color[] triadicColors = ColorSchemeGenerator.getTriadic(baseColor);
                defaultBlocksel = triadicColors[0].toArgb();
                // 添加到元素里
                for (android.graphics.Color loopcolor : triadicColors) {
                    c_color_infos newinfo = new c_color_infos();
                    newinfo._mColor = loopcolor;
                    newinfo._mCenterY = 0;
                    newinfo._mCenterX = 0;
                    _graphics_colors.add(newinfo);
                }
                _graphics_colors.get(0)._mSel = true;
                break;
            }case e_colormatch_type_leisise:
            {// 类似色
                android.graphics.Color[] analogousColors = ColorSchemeGenerator.getAnalogous(baseColor);
                defaultBlocksel = analogousColors[0].toArgb();
                // 添加到元素里
                for (android.graphics.Color loopcolor : analogousColors) {
                    c_color_infos newinfo = new c_color_infos();
                    newinfo._mColor = loopcolor;
                    newinfo._mCenterY = 0;
                    newinfo._mCenterX = 0;
                    _graphics_colors.add(newinfo);
                }
                _graphics_colors.get(0)._mSel = true;
                break;
            }case e_colormatch_type_juxingpeise:
            {// 矩形配色
                android.graphics.Color[] tetradicColors = ColorSchemeGenerator.getTetradic(baseColor);
                defaultBlocksel = tetradicColors[0].toArgb();
                // 添加到元素里
                for (android.graphics.Color loopcolor : tetradicColors) {
                    c_color_infos newinfo = new c_color_infos();
                    newinfo._mColor = loopcolor;
                    newinfo._mCenterY = 0;
                    newinfo._mCenterX = 0;
                    _graphics_colors.add(newinfo);
                }
                _graphics_colors.get(0)._mSel = true;
                break;
            }
            // Covers e_colormatch_type_hubuse, the only enum value without its own case.
            default:
            {// 互补色（默认）
                c_color_infos newinfo = new c_color_infos();
                newinfo._mColor = selectedColor;
                newinfo._mCenterY = 0;
                newinfo._mCenterX = 0;
                newinfo._mSel = true;
                _graphics_colors.add(newinfo);
                break;
            }
        }
        // 设置颜色
        updateColorBlock(defaultBlocksel);
    }

    /**
     * Paints the block view through CommonUtils.setColorView, whose one-element int arrays line up
     * with the single view. It then writes the colour as text via ColorUtils.colorToRgbString and
     * passes the same colour to CommonUtils.setInverseColorTextView for that label.
     */
    private void updateColorBlock(int new_color){
        CommonUtils.setColorView(new View[]{findViewById(R.id.v_colordetail_colorblock)}, new int[]{8}, new int[]{1}, new_color);
        // 显示选中的色值
        ((TextView) findViewById(R.id.tv_colordetail_colorvalue)).setText(ColorUtils.colorToRgbString(new_color));
        CommonUtils.setInverseColorTextView(new TextView[]{(TextView) findViewById(R.id.tv_colordetail_colorvalue)}, new_color);
    }
}

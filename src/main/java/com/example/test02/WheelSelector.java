/*
 * Supplies option lists and display settings for wheel pickers that choose a light source, an
 * observer angle or a colour space. setData fills a picker with Picker_Obj entries for one wheel
 * type, where each entry's value equals its index, so a selected position can be used directly as
 * the value. initWPShow and initWPText apply fixed visual and text styling and are independent of
 * the data. selectItem moves the wheel to a position within the list last given by setData. Static
 * maps, one per wheel type, hold integer-keyed text and position pairs shared across the app.
 */
package com.example.test02;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WheelSelector {
    /**
     * Names the three wheels that setData knows how to fill.
     */
    public enum wheel_type {
        _lightsource, _lightangle, _colorspace
    };
    /**
     * A label paired with a wheel position; both fields may be null if constructed that way.
     */
    public static class Pair4text2pos {
        public String _text = null;
        public Integer _pos = null;
        public Pair4text2pos(String text, Integer pos) { this._text = text; this._pos = pos; };
    };
    /**
     * Static and mutable, so these maps are shared by every caller in the process.
     */
    public static HashMap<Integer, Pair4text2pos> g_map_lightsource = new HashMap<>();
    public static HashMap<Integer, Pair4text2pos> g_map_lightangle = new HashMap<>();
    public static HashMap<Integer, Pair4text2pos> g_map_colorspace = new HashMap<>();
    /**
     * One wheel entry: the wheel it belongs to, its label, and an integer value equal to its
     * position in the list built by setData.
     */
    public static class Picker_Obj {
        public wheel_type _type = null;
        public String _text = null;
        public Integer _val = null;
        public Picker_Obj(wheel_type type, String text, Integer val) { this._type = type; this._text = text; this._val = val; };
        /**
         * Returns only the label, so anything that renders an entry as a string shows _text and
         * not the type or value.
         */
        @Override public String toString() { return _text; };
    };
    /**
     * Replaces the picker's items with the fixed list for the given type, e.g. _lightsource gives
     * 26 entries where "D65" sits at index 5 with value 5.
     */
    public static void setData(wheel_type type, WheelPicker wheelPicker) {
        // Declared as a raw List, which lets Picker_Obj objects be added despite the
        // ArrayList<String> type argument.
        List data = new ArrayList<String>();
        switch (type) {
            case _lightsource: {
                data.add(new Picker_Obj(wheel_type._lightsource, "A", 0));
                data.add(new Picker_Obj(wheel_type._lightsource, "B", 1));
                data.add(new Picker_Obj(wheel_type._lightsource, "C", 2));
                data.add(new Picker_Obj(wheel_type._lightsource, "D50", 3));
                data.add(new Picker_Obj(wheel_type._lightsource, "D55", 4));
                data.add(new Picker_Obj(wheel_type._lightsource, "D65", 5));
                data.add(new Picker_Obj(wheel_type._lightsource, "D75", 6));
                data.add(new Picker_Obj(wheel_type._lightsource, "F1", 7));
                data.add(new Picker_Obj(wheel_type._lightsource, "F2", 8));
                data.add(new Picker_Obj(wheel_type._lightsource, "F3", 9));
                data.add(new Picker_Obj(wheel_type._lightsource, "F4", 10));
                data.add(new Picker_Obj(wheel_type._lightsource, "F5", 11));
                data.add(new Picker_Obj(wheel_type._lightsource, "F6", 12));
                data.add(new Picker_Obj(wheel_type._lightsource, "F7", 13));
                data.add(new Picker_Obj(wheel_type._lightsource, "F8", 14));
                data.add(new Picker_Obj(wheel_type._lightsource, "F9", 15));
                data.add(new Picker_Obj(wheel_type._lightsource, "F10", 16));
                data.add(new Picker_Obj(wheel_type._lightsource, "F11", 17));
                data.add(new Picker_Obj(wheel_type._lightsource, "F12", 18));
                data.add(new Picker_Obj(wheel_type._lightsource, "CWF", 19));
                data.add(new Picker_Obj(wheel_type._lightsource, "U30", 20));
                data.add(new Picker_Obj(wheel_type._lightsource, "U35", 21));
                data.add(new Picker_Obj(wheel_type._lightsource, "DLF", 22));
                data.add(new Picker_Obj(wheel_type._lightsource, "NBF", 23));
                data.add(new Picker_Obj(wheel_type._lightsource, "TL83", 24));
                data.add(new Picker_Obj(wheel_type._lightsource, "TL84", 25));
                break;
            }
            // Two observer angles, values 0 and 1.
            case _lightangle: {
                data.add(new Picker_Obj(wheel_type._lightangle, "2º", 0));
                data.add(new Picker_Obj(wheel_type._lightangle, "10º",1));
                break;
            }
            // Colour space values run from 0 to 26 in list order, so position 6 is "RGB".
            case _colorspace: {
                    data.add(new Picker_Obj(wheel_type._colorspace, "CIE-Lab", 0));
                    data.add(new Picker_Obj(wheel_type._colorspace, "CIE-Lch", 1));
                    data.add(new Picker_Obj(wheel_type._colorspace, "Hunter-Lab", 2));
                    data.add(new Picker_Obj(wheel_type._colorspace, "Luv", 3));
                    data.add(new Picker_Obj(wheel_type._colorspace, "XYZ", 4));
                    data.add(new Picker_Obj(wheel_type._colorspace, "Yxy", 5));
                    data.add(new Picker_Obj(wheel_type._colorspace, "RGB", 6));
                    data.add(new Picker_Obj(wheel_type._colorspace, "Munsell", 7));
                    data.add(new Picker_Obj(wheel_type._colorspace, "CMYK", 8));
                    data.add(new Picker_Obj(wheel_type._colorspace, "黄度", 9));
                    data.add(new Picker_Obj(wheel_type._colorspace, "黑度", 10));
                    data.add(new Picker_Obj(wheel_type._colorspace, "白度ASTM", 11));
                    data.add(new Picker_Obj(wheel_type._colorspace, "白度Cie", 12));
                    data.add(new Picker_Obj(wheel_type._colorspace, "白度GANZ", 13));
                    data.add(new Picker_Obj(wheel_type._colorspace, "白度Hunter", 14));
                    data.add(new Picker_Obj(wheel_type._colorspace, "白度Taube", 15));
                    data.add(new Picker_Obj(wheel_type._colorspace, "白度Berger", 16));
                    data.add(new Picker_Obj(wheel_type._colorspace, "白度R457", 17));
                    data.add(new Picker_Obj(wheel_type._colorspace, "白度GB", 18));
                    data.add(new Picker_Obj(wheel_type._colorspace, "ITA°", 19));
                    data.add(new Picker_Obj(wheel_type._colorspace, "HSB", 20));
                    data.add(new Picker_Obj(wheel_type._colorspace, "HLS", 21));
                    data.add(new Picker_Obj(wheel_type._colorspace, "LRV", 22));
                    data.add(new Picker_Obj(wheel_type._colorspace, "遮盖力", 23));
                    data.add(new Picker_Obj(wheel_type._colorspace, "着色力", 24));
                    data.add(new Picker_Obj(wheel_type._colorspace, "色牢度", 25));
                    data.add(new Picker_Obj(wheel_type._colorspace, "同色异谱", 26));
            }
        }
        // The picker receives the list as built, so its order decides which position maps to which
        // value.
        wheelPicker.setData(data);
    }

    /**
     * Attaches listeners whose bodies do nothing, so selection and scroll events lead to no action
     * from these handlers.
     */
    private static void initWP(WheelPicker wheelPicker) {
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
            }
        });
        wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Animates the wheel to the given position; the position should fall within the list set by
     * setData, e.g. 0 to 1 for the light-angle wheel.
     */
    public static void selectItem(WheelPicker wheelPicker, int position) {
        wheelPicker.setSelectedItemPosition( position, true );
        wheelPicker.setSelectedItemPosition( position, true );
    }
    /**
     * Non-cyclic so the wheel stops at its first and last entries; draws a light grey (0xFFDDDDDD)
     * selection indicator of size 3 with the library's atmospheric and curved effects.
     */
    public static void initWPShow(WheelPicker wheelPicker) {
        wheelPicker.setCyclic( false );
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(0xFFDDDDDD);
        wheelPicker.setIndicatorSize(3);

        wheelPicker.setAtmospheric(true);
        wheelPicker.setCurved(true);
    }
    /**
     * The selected entry is drawn in opaque black and the others in opaque grey 0xFF888888, all at
     * text size 30.
     */
    public static void initWPText(WheelPicker wheelPicker) {
        wheelPicker.setSelectedItemTextColor(0xFF000000);
        wheelPicker.setItemTextColor(0xFF888888);
        wheelPicker.setItemTextSize(30);
    }
}

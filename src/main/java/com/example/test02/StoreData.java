/*
 * Saves and loads each work model's ModelData as strings in a SharedPreferences file of its own.
 * initDefaultModelData() must run before loadModelData() or loadModelDatas(), because every read
 * falls back to a value from g_defaultModelData. Loading parses each string back and rebuilds the
 * model through the full ModelData constructor, which also resets its temp values and ranges. The
 * same init call fills the label maps in WheelSelector.
 */
package com.example.test02;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class StoreData {
    /**
     * These strings are the stored keys. Renaming one makes earlier saved values unreachable, so
     * loading falls back to the defaults.
     */
    public static String S_STATE = "s_state";
    public static String S_TIME = "time";
    public static String S_FREQUENCY = "frequency";
    public static String S_BASE_FREQUENCY = "basefrequency";
    public static String S_STRENGTH = "strength";
    public static String S_PRESCRIPTION = "prescription";
    public static String S_JIDIAN_VALUE = "jidianvalue";
    public static String S_XINGLU_VALUE = "xingluvalue";
    public static String S_FUDU_RANGE = "fudurange";
    public static String S_MODULATION_MODE = "modulation";
    public static String S_WAVEFORM = "waveform";
    public static String S_ZULI_THRESHOLD = "zulithreshold";
    public static String S_PULSE_WIDTH  = "pulsewidth";
    public static String S_ZD_TYPE = "zdtype";
    public static String S_ZD_MATRIX_WAY  = "zdmatrixway";
    public static String S_ZD_MODE_CONTROL  = "zdmodecontrol";


    /**
     * Empty until initDefaultModelData() runs. After that it holds one default per model.
     */
    public static HashMap<MainActivity.WorkModel, ModelData> g_defaultModelData = new HashMap<>();

    public static void initDefaultModelData(){
        // The positional order matches the full ModelData constructor. dp starts with time 1,
        // frequency 20, prescription 1 and pulse width 200.
        g_defaultModelData.put(MainActivity.WorkModel.model_dp, new ModelData(MainActivity.WorkModel.model_dp, 0, 1, 20, 0, 0, 1,
                0, 0, 0, 0,
                0, 200,
                0, 0, 0, 0
        ));
        // zp starts at prescription 3, so frequency() returns 4.0 even though the stored frequency
        // is 1.
        g_defaultModelData.put(MainActivity.WorkModel.model_zp, new ModelData(MainActivity.WorkModel.model_zp, 0, 1, 1, 0, 0, 3,
                0, 1, 1, 1,
                0, 200,
                0, 0, 0, 0
        ));
        // zd starts with type, matrix way and mode control all set to 1, and a stored frequency of
        // 0.
        g_defaultModelData.put(MainActivity.WorkModel.model_zd, new ModelData(MainActivity.WorkModel.model_zd, 0, 1, 0, 0, 0, 1,
                0, 0, 0, 0,
                0, 200,
                1, 1, 1, 0
        ));
        // The swfk frequency of 18 equals its fixed one-point range.
        g_defaultModelData.put(MainActivity.WorkModel.model_swfk, new ModelData(MainActivity.WorkModel.model_swfk, 0, 1, 18, 0, 0, 1,
                0, 0, 0, 0,
                0, 200,
                0, 0, 0, 0
        ));

        //==============光源
        WheelSelector.g_map_lightsource.put(1,new WheelSelector.Pair4text2pos("单点振动", 0));
        WheelSelector.g_map_lightsource.put(2,new WheelSelector.Pair4text2pos("矩阵振动", 1));
        //==============光角度
        WheelSelector.g_map_lightangle.put(1,new WheelSelector.Pair4text2pos("交替", 0));
        WheelSelector.g_map_lightangle.put(2,new WheelSelector.Pair4text2pos("同步", 1));
        WheelSelector.g_map_lightangle.put(3,new WheelSelector.Pair4text2pos("异步", 2));
        //==============光间隔
        WheelSelector.g_map_colorspace.put(1,new WheelSelector.Pair4text2pos("间隙振动", 0));
        WheelSelector.g_map_colorspace.put(2,new WheelSelector.Pair4text2pos("连续振动", 1));
        WheelSelector.g_map_colorspace.put(3,new WheelSelector.Pair4text2pos("定时振动", 2));
    }

    public static void save(MainActivity.WorkModel m, String key, String value){
        // The file is named by the enum ordinal, so the first WorkModel constant is stored in file
        // "0". Reordering the enum would pair models with another model's saved data.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(Integer.toString(m.ordinal()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after it already sees the value.
        editor.apply(); //异步提交至SharedPreferences
    }

    /**
     * Writes the sixteen committed values, each through its own edit and apply. Temp values and
     * ranges are not stored, because loading rebuilds them.
     */
    public static void saveModel(MainActivity.WorkModel m, ModelData data){
        save(m, S_STATE, Integer.toString(data._state));
        save(m, S_TIME, Integer.toString(data._time));
        save(m, S_FREQUENCY, Double.toString(data._frequency));
        save(m, S_BASE_FREQUENCY, Double.toString(data._base_frequency));
        save(m, S_STRENGTH, Integer.toString(data._strength));
        save(m, S_PRESCRIPTION, Integer.toString(data._prescription));
        save(m, S_FUDU_RANGE, Integer.toString(data._fudu_range));
        save(m, S_MODULATION_MODE, Integer.toString(data._modulation_mode));
        save(m, S_WAVEFORM, Integer.toString(data._waveform));
        save(m, S_ZULI_THRESHOLD, Integer.toString(data._zuli_threshold));
        save(m, S_PULSE_WIDTH, Integer.toString(data._pulse_width));
        save(m, S_ZD_TYPE, Integer.toString(data._zd_type));
        save(m, S_ZD_MATRIX_WAY, Integer.toString(data._zd_matrix_way));
        save(m, S_ZD_MODE_CONTROL,Integer.toString(data._zd_mode_control));
        save(m, S_JIDIAN_VALUE,Integer.toString(data._jidian_value));
        save(m, S_XINGLU_VALUE,Integer.toString(data._xinglu_value));
    }

    /**
     * Returns default_value when the key has never been saved in this model's file.
     */
    public static String read(MainActivity.WorkModel m, String key, String default_value){
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(Integer.toString(m.ordinal()), Context.MODE_PRIVATE);
        String value = sp.getString(key, default_value);
        return value;
    }

    /**
     * Replaces any existing entry for each of the four models with freshly loaded data.
     */
    public static void loadModelDatas(){
        MainActivity.g_modelStates.put(MainActivity.WorkModel.model_dp, loadModelData(MainActivity.WorkModel.model_dp));
        MainActivity.g_modelStates.put(MainActivity.WorkModel.model_zp, loadModelData(MainActivity.WorkModel.model_zp));
        MainActivity.g_modelStates.put(MainActivity.WorkModel.model_zd, loadModelData(MainActivity.WorkModel.model_zd));
        MainActivity.g_modelStates.put(MainActivity.WorkModel.model_swfk, loadModelData(MainActivity.WorkModel.model_swfk));
    }

    public static ModelData loadModelData(MainActivity.WorkModel m){ //读取已存值，未存时用默认值

        // Each field falls back to its default as a string. For zp with nothing saved,
        // prescription reads "3" and parses to 3. A stored string that does not parse throws
        // NumberFormatException.
        ModelData md = new ModelData(
                m,

        Integer.parseInt(read(m, S_STATE,Integer.toString(g_defaultModelData.get(m)._state))),
                Integer.parseInt(read(m, S_TIME, Integer.toString(g_defaultModelData.get(m)._time))),
                Double.parseDouble(read(m, S_FREQUENCY, Double.toString(g_defaultModelData.get(m)._frequency))),
                Double.parseDouble(read(m, S_BASE_FREQUENCY, Double.toString(g_defaultModelData.get(m)._base_frequency))),
                Integer.parseInt(read(m, S_STRENGTH, Integer.toString(g_defaultModelData.get(m)._strength))),
                Integer.parseInt(read(m, S_PRESCRIPTION, Integer.toString(g_defaultModelData.get(m)._prescription))),

                Integer.parseInt(read(m, S_JIDIAN_VALUE, Integer.toString(g_defaultModelData.get(m)._jidian_value))),
                Integer.parseInt(read(m, S_FUDU_RANGE, Integer.toString(g_defaultModelData.get(m)._fudu_range))),
                Integer.parseInt(read(m, S_MODULATION_MODE, Integer.toString(g_defaultModelData.get(m)._modulation_mode))),
                Integer.parseInt(read(m, S_WAVEFORM, Integer.toString(g_defaultModelData.get(m)._waveform))),

                Integer.parseInt(read(m, S_ZULI_THRESHOLD, Integer.toString(g_defaultModelData.get(m)._zuli_threshold))),
                Integer.parseInt(read(m, S_PULSE_WIDTH, Integer.toString(g_defaultModelData.get(m)._pulse_width))),

                Integer.parseInt(read(m, S_ZD_TYPE, Integer.toString(g_defaultModelData.get(m)._zd_type))),
                Integer.parseInt(read(m, S_ZD_MATRIX_WAY, Integer.toString(g_defaultModelData.get(m)._zd_matrix_way))),
                Integer.parseInt(read(m, S_ZD_MODE_CONTROL, Integer.toString(g_defaultModelData.get(m)._zd_mode_control))),
                Integer.parseInt(read(m, S_XINGLU_VALUE,Integer.toString(g_defaultModelData.get(m)._xinglu_value)))
        );

        return md;
    }
}

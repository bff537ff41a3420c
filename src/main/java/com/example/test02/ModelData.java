/*
 * Holds one work model's settings as two parallel sets: committed fields, and "_temp" fields that
 * collect pending edits. flush() copies the temp set into the committed set, and restore() copies
 * the committed set back over the temp set, discarding edits. Only the full constructor builds the
 * allowed ranges, and it shapes them by model and prescription. frequency() gives the effective
 * output frequency, which for some model and prescription pairs is a fixed constant and not the
 * stored value.
 */
package com.example.test02;

import java.util.HashMap;

public class ModelData {
    //=============属性定义
    public int _state;
    //工作状态，固定值
    public MainActivity.WorkModel _model;

    /**
     * The full constructor bounds time to 1..99 and strength to 0..20.
     */
    public int _time, _strength;
    /**
     * _frequency is the stored value. frequency() returns it only for dp prescription 1, zd and
     * swfk.
     */
    public double _frequency, _base_frequency;//默认频率、叠加频率
    /**
     * Selects a fixed frequency in frequency(). The full constructor limits it to 1..2 for dp and
     * 1..4 for zp.
     */
    public int _prescription; //处方
    /**
     * These constants are static and not final, so a change affects every instance. frequency()
     * reads them on each call, but a range copies the value when it is built.
     */
    public static double I_FIXED_FREQUENCY_DP_PRESCRIPTION_2 = 100.0;//dp 处方2 固定频率

    /**
     * Each zp prescription gets a one-point range (min equals max) built from these, and
     * frequency() returns the same constant.
     */
    public static double I_FIXED_FREQUENCY_ZP_PRESCRIPTION_1 = 2.0;//zp 各处方固定频率
    public static double I_FIXED_FREQUENCY_ZP_PRESCRIPTION_2 = 3.0;
    public static double I_FIXED_FREQUENCY_ZP_PRESCRIPTION_3 = 4.0;
    public static double I_FIXED_FREQUENCY_ZP_PRESCRIPTION_4 = 5.0;

    /**
     * Fixes the swfk frequency range at a single point. frequency() for swfk still returns
     * _frequency.
     */
    public static double I_FIXED_FREQUENCY_SWFK_PRESCRIPTION_0 = 18.0; //swfk 固定频率


    /**
     * These have no temp copy, so flush() and restore() leave them untouched. Only the
     * constructors set them.
     */
    public int _jidian_value, _xinglu_value;
    public int _fudu_range, _modulation_mode, _waveform;
    public int _zuli_threshold, _pulse_width;
    public int _zd_type, _zd_matrix_way, _zd_mode_control;


//以下是temp
    public int _time_temp, _strength_temp;
    /**
     * Pending edits live here until flush() commits them or restore() overwrites them.
     */
    public double _frequency_temp, _base_frequency_temp;
    public int _prescription_temp; //处方
    public int _fudu_range_temp, _modulation_mode_temp, _waveform_temp;
    public int _zuli_threshold_temp, _pulse_width_temp;
    public int _zd_type_temp, _zd_matrix_way_temp, _zd_mode_control_temp;

    /**
     * This is an inner (non-static) class, so every RangeData needs an enclosing ModelData to be
     * created. A range whose min equals its max marks a value that cannot be changed.
     */
    public class RangeData{
        double _min, _max;
        public RangeData(double min, double max){
            _min = min;
            _max = max;
        }
    };

    //以下是范围
    public RangeData _range_time, _range_strength, _range_prescription;
    /**
     * Keyed by prescription number: 1..2 for dp, 1..4 for zp, and key 1 only for zd and swfk.
     */
    public HashMap<Integer,RangeData> _range_frequencys;
    public RangeData _range_zuli_threshold, _range_pulse_width;

    //===========================函数定义
    public ModelData(ModelData md){
        _model = md._model;
        _state = md._state;

        _time = md._time;
        _frequency = md._frequency;
        _base_frequency = md._base_frequency;
        _strength = md._strength;
        _prescription = md._prescription;

        _fudu_range = md._fudu_range;
        _modulation_mode = md._modulation_mode;
        _waveform = md._waveform;

        _zuli_threshold = md._zuli_threshold;
        _pulse_width = md._pulse_width;

        _zd_type = md._zd_type;
        _zd_matrix_way = md._zd_matrix_way;
        _zd_mode_control = md._zd_mode_control;

        _time_temp = md._time;
        _frequency_temp = md._frequency;
        _base_frequency_temp = md._base_frequency;
        _strength_temp = md._strength;
        _prescription_temp = md._prescription;

        _fudu_range_temp = md._fudu_range;
        _modulation_mode_temp = md._modulation_mode;
        _waveform_temp = md._waveform;

        _zuli_threshold_temp = md._zuli_threshold;
        _pulse_width_temp = md._pulse_width;

        _zd_type_temp = md._zd_type;
        _zd_matrix_way_temp = md._zd_matrix_way;
        _zd_mode_control_temp = md._zd_mode_control;

        _jidian_value = md._jidian_value;
        _xinglu_value = md._xinglu_value;
    }
    /**
     * Zeroes every value and leaves all ranges null. With prescription 0, frequency() returns 0.0
     * for dp and zp because no prescription branch matches.
     */
    public ModelData(MainActivity.WorkModel model, int state){
        _model = model;
        _state = state;
        _time = 0;
        _strength = 0;
        _prescription = 0;
        _frequency = _base_frequency = 0.0;
        _fudu_range = _modulation_mode = _waveform = 0;
        _zuli_threshold = _pulse_width = 0;
        _zd_type = _zd_matrix_way = _zd_mode_control = 0;
        _jidian_value = _xinglu_value = 0;

        _time_temp = 0;
        _strength_temp = 0;
        _prescription_temp = 0;
        _frequency_temp = _base_frequency_temp = 0.0;
        _fudu_range_temp = _modulation_mode_temp = _waveform_temp = 0;
        _zuli_threshold_temp = _pulse_width_temp = 0;
        _zd_type_temp = _zd_matrix_way_temp = _zd_mode_control_temp = 0;
    }

    /**
     * Arguments are positional. jidianvalue comes before fudu_range, and xingluvalue comes last.
     * Each temp field starts equal to its committed value.
     */
    public ModelData(MainActivity.WorkModel model, int state, int time, double frequency, double base_frequency, int strength,
                     int prescription,
                     int jidianvalue, int fudu_range, int modulation_mode, int waveform,
                     int zuli_threshold, int pulse_width,
                     int zd_type, int zd_matrix_way, int zd_mode_control,
                     int xingluvalue
    ){
        _model = model;
        _state = state;
        _time = time;
        _frequency = frequency;
        _base_frequency = base_frequency;
        _strength = strength;
        _prescription = prescription;
        _jidian_value = jidianvalue;
        _xinglu_value = xingluvalue;
        _fudu_range = fudu_range;
        _modulation_mode = modulation_mode;
        _waveform = waveform;
        _zuli_threshold = zuli_threshold;
        _pulse_width = pulse_width;

        _zd_type = zd_type;
        _zd_matrix_way = zd_matrix_way;
        _zd_mode_control = zd_mode_control;



        //以下是temp
        _time_temp = time;
        _frequency_temp = frequency;
        _base_frequency_temp = base_frequency;
        _strength_temp = strength;
        _prescription_temp = prescription;

        _fudu_range_temp = fudu_range;
        _modulation_mode_temp = modulation_mode;
        _waveform_temp = waveform;

        _zuli_threshold_temp = zuli_threshold;
        _pulse_width_temp = pulse_width;

        _zd_type_temp = zd_type;
        _zd_matrix_way_temp = zd_matrix_way;
        _zd_mode_control_temp = zd_mode_control;

        //以下是范围
        _range_time = new RangeData(1, 99);
        _range_strength = new RangeData(0, 20);

        // Only dp and zp get a prescription range, and only swfk gets zuli threshold and pulse
        // width ranges. Any range a model does not get stays null.
        if(_model == MainActivity.WorkModel.model_dp){
            _range_prescription = new RangeData(1, 2);

            _range_frequencys = new HashMap<>();
            _range_frequencys.put(1,new RangeData(0.0, 120.0));
            _range_frequencys.put(2,new RangeData(0.0, 120.0));
        }else if(_model == MainActivity.WorkModel.model_zp){
            _range_prescription = new RangeData(1, 4);

            _range_frequencys = new HashMap<>();
            _range_frequencys.put(1, new RangeData(I_FIXED_FREQUENCY_ZP_PRESCRIPTION_1, I_FIXED_FREQUENCY_ZP_PRESCRIPTION_1));
            _range_frequencys.put(2, new RangeData(I_FIXED_FREQUENCY_ZP_PRESCRIPTION_2, I_FIXED_FREQUENCY_ZP_PRESCRIPTION_2));
            _range_frequencys.put(3, new RangeData(I_FIXED_FREQUENCY_ZP_PRESCRIPTION_3, I_FIXED_FREQUENCY_ZP_PRESCRIPTION_3));
            _range_frequencys.put(4, new RangeData(I_FIXED_FREQUENCY_ZP_PRESCRIPTION_4, I_FIXED_FREQUENCY_ZP_PRESCRIPTION_4));
        }else if(_model == MainActivity.WorkModel.model_zd){
            // zd has one frequency range, 20..60, under key 1 and no prescription range.
            _range_frequencys = new HashMap<>();
            _range_frequencys.put(1, new RangeData(20, 60));
        }else if(_model == MainActivity.WorkModel.model_swfk){
            _range_frequencys = new HashMap<>();
            _range_frequencys.put(1, new RangeData(I_FIXED_FREQUENCY_SWFK_PRESCRIPTION_0, I_FIXED_FREQUENCY_SWFK_PRESCRIPTION_0));

            _range_zuli_threshold = new RangeData(0, 200);
            // A min and max of 200 pin the pulse width at 200.
            _range_pulse_width = new RangeData(200, 200);
        }
    }
    /**
     * Commits every field that has a temp copy. _state, _model, _jidian_value and _xinglu_value
     * are not changed.
     */
    public void flush(){
        _time = _time_temp;
        _frequency = _frequency_temp;
        _base_frequency = _base_frequency_temp;
        _strength = _strength_temp;
        _prescription = _prescription_temp;
        _fudu_range = _fudu_range_temp;
        _modulation_mode = _modulation_mode_temp;
        _waveform = _waveform_temp;
        _zuli_threshold = _zuli_threshold_temp;
        _pulse_width = _pulse_width_temp;
        _zd_type = _zd_type_temp;
        _zd_matrix_way = _zd_matrix_way_temp;
        _zd_mode_control = _zd_mode_control_temp;
    }

    /**
     * Throws away pending edits by resetting each temp field to its committed value.
     */
    public void restore(){
        _time_temp = _time;
        _frequency_temp = _frequency;
        _base_frequency_temp = _base_frequency;
        _strength_temp = _strength;
        _prescription_temp = _prescription;
        _fudu_range_temp = _fudu_range;
        _modulation_mode_temp = _modulation_mode;
        _waveform_temp = _waveform;
        _zuli_threshold_temp = _zuli_threshold;
        _pulse_width_temp = _pulse_width;
        _zd_type_temp = _zd_type;
        _zd_matrix_way_temp = _zd_matrix_way;
        _zd_mode_control_temp = _zd_mode_control;
    }

    /**
     * Reads the committed _prescription, so an edited prescription has no effect until flush().
     * Example: dp with prescription 2 gives 100.0 even when _frequency is 20, and zp with
     * prescription 3 gives 4.0.
     */
    public double frequency(){
        if (_model == MainActivity.WorkModel.model_dp) {
            if (_prescription == 1) {
                return _frequency;
            } else if (_prescription == 2) {
                return I_FIXED_FREQUENCY_DP_PRESCRIPTION_2;
            }
        } else if (_model == MainActivity.WorkModel.model_zp) {
            if (_prescription == 1) {
                return I_FIXED_FREQUENCY_ZP_PRESCRIPTION_1;
            } else if (_prescription == 2) {
                return I_FIXED_FREQUENCY_ZP_PRESCRIPTION_2;
            } else if (_prescription == 3) {
                return I_FIXED_FREQUENCY_ZP_PRESCRIPTION_3;
            } else if (_prescription == 4) {
                return I_FIXED_FREQUENCY_ZP_PRESCRIPTION_4;
            }
        } else if (_model == MainActivity.WorkModel.model_zd) {
            return _frequency;
        } else if (_model == MainActivity.WorkModel.model_swfk) {
            return _frequency;
        }
        // Reached for dp or zp when the prescription is outside its range, such as 0, or when the
        // model matches no branch.
        return 0.0;
    }
}

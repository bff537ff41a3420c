/*
 * Holds the colour-measurement settings: colour space, difference formula, primary and secondary
 * light source and angle, and the CMC, CIE94 and CIE2000 weighting factors. The static finals are
 * the defaults. The no-argument constructor copies them into the instance fields, the copy
 * constructor clones another Config's settings, and restore puts the defaults back.
 */
package com.example.test02.models;

import com.example.test02.MainActivity;
import com.example.test02.utils.Enums;

public class Config {
    /**
     * Defaults pair D65 with LightAngle.Ten as the main setting and A with LightAngle.Two as the
     * second one.
     */
    public static final Enums.ColorSpace colorSpace  = Enums.ColorSpace.CieLab;
    public static final Enums.DistanceMethod distanceMethods = Enums.DistanceMethod.Ab;
    public static final Enums.LightSource lightSource = Enums.LightSource.D65;
    public static final Enums.LightAngle lightAngle = Enums.LightAngle.Ten;
    public static final Enums.LightSource lightSource_2 = Enums.LightSource.A;
    public static final Enums.LightAngle lightAngle_2 = Enums.LightAngle.Two;

    /**
     * Default weighting factors are all 1 except the CMC and CIE2000 lightness weights, which are
     * 2.
     */
    public static final int cmcL = 2;
    public static final int cmcC = 1;
    public static final int cie94Kl = 1;
    public static final int cie94Kh = 1;
    public static final int cie94Kc = 1;
    public static final int cie00Kl = 2;
    public static final int cie00Kh = 1;
    public static final int cie00Kc = 1;
    /**
     * Neither constructor sets _phone or the three modified flags, so they start as null and 0 and
     * are not carried by the copy constructor; _loginCode is copied but never given a default.
     */
    public String _phone;
    public byte _config_modified;
    public byte _cp_modified;
    public byte _tolerance_modified;
    public String _loginCode; // 登录码


    public Enums.ColorSpace _colorSpace;
    public Enums.LightSource _lightSource;
    public Enums.LightAngle _lightAngle;
    public Enums.LightSource _lightSource_2;
    public Enums.LightAngle _lightAngle_2;
    public Enums.DistanceMethod _distanceMethod;

    public int _cmcC;
    public int _cmcL;
    public int _cie94Kl;
    public int _cie94Kh;
    public int _cie94Kc;
    public int _cie00Kl;
    public int _cie00Kh;
    public int _cie00Kc;

    public Config(){
        _colorSpace = colorSpace;
        _lightSource = lightSource;
        _lightAngle = lightAngle;
        _lightSource_2 = lightSource_2;
        _lightAngle_2 = lightAngle_2;
        _distanceMethod = distanceMethods;
        _cmcC = cmcC;
        _cmcL = cmcL;
        _cie94Kl = cie94Kl;
        _cie94Kh = cie94Kh;
        _cie94Kc = cie94Kc;
        _cie00Kl = cie00Kl;
        _cie00Kh = cie00Kh;
        _cie00Kc = cie00Kc;
    }

    /**
     * Copies field by field; the values are ints, enum constants and a String, so later changes to
     * either object do not reach the other.
     */
    public Config(Config data){
        _colorSpace = data._colorSpace;
        _lightSource = data._lightSource;
        _lightAngle = data._lightAngle;
        _lightSource_2 = data._lightSource_2;
        _lightAngle_2 = data._lightAngle_2;
        _distanceMethod = data._distanceMethod;
        _cmcC = data._cmcC;
        _cmcL = data._cmcL;
        _cie94Kl = data._cie94Kl;
        _cie94Kh = data._cie94Kh;
        _cie94Kc = data._cie94Kc;
        _cie00Kl = data._cie00Kl;
        _cie00Kh = data._cie00Kh;
        _cie00Kc = data._cie00Kc;
        _loginCode = data._loginCode;
    }

    /**
     * Resets the colour space, formula and both light settings on this object, but writes the
     * weighting factors into MainActivity.g_Configurations, so on any other Config those factors
     * keep their current values.
     */
    public void restore(){
        _colorSpace = colorSpace;
        _distanceMethod = distanceMethods;
        _lightSource = lightSource;
        _lightAngle = lightAngle;

        _lightSource_2 = lightSource_2;
        _lightAngle_2 = lightAngle_2;

        MainActivity.g_Configurations._cmcL = cmcL;
        MainActivity.g_Configurations._cmcC = cmcC;
        MainActivity.g_Configurations._cie00Kl = cie00Kl;
        MainActivity.g_Configurations._cie00Kc = cie00Kc;
        MainActivity.g_Configurations._cie00Kh = cie00Kh;
        MainActivity.g_Configurations._cie94Kl = cie94Kl;
        MainActivity.g_Configurations._cie94Kc = cie94Kc;
        MainActivity.g_Configurations._cie94Kh = cie94Kh;
    }
}

/*
 * Holds one colour measurement as a mutable record: the raw and corrected spectra, XYZ and
 * CIELab/LCh coordinates, colour-difference results, many auxiliary index arrays, and identity,
 * light-source and timestamp metadata. Most values are public fields read and written directly.
 * Only XYZ, L, a, b, C, h and the L difference are private and reached through getter/setter
 * pairs, whose setters skip the write when MyGloble.FuzzyCompare matches the old and new value. A
 * new instance starts with the D65 / LightAngle.Ten setting and the creation time, and the copy
 * constructor carries over a subset of fields from another Color.
 */
package com.example.test02.models;

import com.example.test02.utils.Enums;
import com.example.test02.utils.MyGloble;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Color {
    public Color() {
    }

    /**
     * Copies Lab/LCh, XYZ, the difference and display values, RGB, identity, remark, light
     * settings, type, favourite flag and timestamp. The Hunter, CIELUV and _lowX/_lowY values,
     * every index array and _color_samecolordifflight are not copied, so they keep their
     * field-initializer defaults.
     */
    public Color(Color color) {
        _L = color._L;
        _a = color._a;
        _b = color._b;
        _c = color._c;
        _h = color._h;

        // XYZ go through the setters, so a source value that FuzzyCompare matches with the fresh 0
        // stays 0 rather than being copied.
        setX(color._x);
        setY(color._y);
        setZ(color._z);

        _distanceL = color._distanceL;
        _distanceA = color._distanceA;
        _distanceB = color._distanceB;
        _distanceC = color._distanceC;
        _distanceH = color._distanceH;
        _distanceE = color._distanceE;
        _distanceOne = color._distanceOne;
        _distanceTwo = color._distanceTwo;
        _distanceThree = color._distanceThree;
        _red = color._red;
        _blue = color._blue;
        _green = color._green;
        _name = color._name;
        _id = color._id;
        // The spectrum list and the raw byte array are shared by reference, so changing their
        // elements through either Color changes both.
        _spectrums = color._spectrums;
        _displayOne = color._displayOne;
        _displayTwo = color._displayTwo;
        _displayThree = color._displayThree;
        _displayFour = color._displayFour;
        _distanceFour = color._distanceFour;
        _remark = color._remark;
        _original_spectrums = color._original_spectrums;
        _parent_id = color._parent_id;
        _lightSource = color._lightSource;
        _lightAngle = color._lightAngle;
        _type = color._type;
        _favorite = color._favorite;
        // Overwrites the creation time set by the field initializer, so the copy reports the
        // source's time.
        _timestamp = color._timestamp;
    }

    public String _name;
    public String _id;
    public String _remark;

    // 光谱
    public byte[]  _original_spectrums; // 测量的原始光谱
    /**
     * Starts as an empty list, so getSpectrums returns non-null unless setSpectrums is given null.
     */
    private ArrayList<Float> _spectrums = new ArrayList<>(); // 色浆校正光谱

    public ArrayList<Float> getSpectrums() {
        return _spectrums;
    }
    /**
     * Stores the caller's list itself, not a copy; the identity check only skips reassigning the
     * same list object.
     */
    public void setSpectrums(ArrayList<Float> value) {
        if (_spectrums == value)
            return;
        _spectrums = value;
    }

    // 全基本属性信息
    private float _x;
    private float _y;
    private float _z;
    private float _distanceL;
    private float _L; // CIELab
    private float _a;
    private float _b;
    private float _c;
    private float _h;

    public String _parent_id; // 体现和标准的关联性
    /**
     * Stored as the enum's integer value, so comparisons against the enums must go through
     * getValue().
     */
    public int _lightSource = Enums.LightSource.D65.getValue(); // 光源
    public int _lightAngle = Enums.LightAngle.Ten.getValue();// 角度
    public int _type;
    public boolean _favorite;// 收藏
    // 其它参考数据
    public float _u, _v; // CIELUV
    public float _hunterL, _hunterA, _hunterB;
    public float _lowX, _lowY;
    public float _red, _green, _blue;
    public float _distanceA, _distanceB;
    public float _distanceC, _distanceH, _distanceE; // 色差
    public float _displayOne,_displayTwo,_displayThree,_displayFour;
    public float _distanceOne,_distanceTwo,_distanceThree,_distanceFour;
    /**
     * Array lengths are fixed by these initializers, for example four slots in _CMYK and two in
     * _astmwhiteness, so writers must index within them.
     */
    public float[] _tint = {0.0f, 0.0f, 0.0f}; //色调
    public float[] _munsell = {0.0f, 0.0f, 0.0f}; //孟塞尔
    public String[] _munsell_h = {""}; //孟塞尔
    public float[] _CMYK = {0.0f, 0.0f, 0.0f, 0.0f}; //cmyk
    public float[] _yellowness = {0.0f, 0.0f, 0.0f};//黄度
    public float[] _blackness = {0.0f, 0.0f, 0.0f}; //黑度指数
    public float[] _astmwhiteness = {0.0f, 0.0f};//ASTMD-1925白度
    public float[] _ciewhiteness = {0.0f};//CIE白度
    public float[] _ganzwhiteness = {0.0f}; //甘茨白度
    public float[] _hunterwhiteness = {0.0f, 0.0f};  // 亨特白度
    public float[] _taublewhiteness = {0.0f}; // 泰伯白度
    public float[] _bergerwhiteness = {0.0f}; //伯格白度
    public float[] _r457whiteness = {0.0f}; //457nm有效白度
    public float[] _gbwhiteness = {0.0f}; //国标白度
    public float[] _itawhiteness = {0.0f}; //ITA白度
    public float[] _hsbwhiteness = {0.0f, 0.0f, 0.0f};
    public float[] _hlswhiteness = {0.0f, 0.0f, 0.0f};
    public float[] _lrvwhiteness = {0.0f};
    public float[] _coveringpower = {0.0f}; // 遮盖力
    public float[] _tinctorialstrength = {0.0f, 0.0f, 0.0f}; // 着色强度
    public int[] _colorchange = {0, 0, 0}; //变色等级
    /**
     * Null by default, so readers must check it before use.
     */
    public Color _color_samecolordifflight; // 同色异构色
    public float _value_samecolordifflight = 0.0f;
    // 时间戳
    public long _timestamp = System.currentTimeMillis();

    public float getX()
    {
        return _x;
    }
    /**
     * All setters here follow one pattern: when MyGloble.FuzzyCompare(old, new) returns true the
     * field keeps its old value and the new one is dropped.
     */
    public void setX(float value)
    {
        if (MyGloble.FuzzyCompare(_x, value))
            return;

        _x = value;
    }
    public float getY()
    {
        return _y;
    }
    public void setY(float value)
    {
        if (MyGloble.FuzzyCompare(_y, value))
            return;

        _y = value;
    }
    public float getZ()
    {
        return _z;
    }
    public void setZ(float value)
    {
        if (MyGloble.FuzzyCompare(_z, value))
            return;

        _z = value;
    }
    public float getDistanceL()
    {
        return _distanceL;
    }
    public void setDistanceL(float value)
    {
        if (MyGloble.FuzzyCompare(_distanceL, value))
            return;

        _distanceL = value;
    }
    public float getA()
    {
        return _a;
    }
    public void setA(float value)
    {
        if (MyGloble.FuzzyCompare(_a, value))
            return;

        _a = value;
    }
    public float getB()
    {
        return _b;
    }
    public void setB(float value)
    {
        if (MyGloble.FuzzyCompare(_b, value))
            return;

        _b = value;
    }
    public float getH()
    {
        return _h;
    }
    public void setH(float value)
    {
        if (MyGloble.FuzzyCompare(_h, value))
            return;

        _h = value;
    }
    public float getC()
    {
        return _c;
    }
    public void setC(float value)
    {
        if (MyGloble.FuzzyCompare(_c, value))
            return;

        _c = value;
    }
    public float getL()
    {
        return _L;
    }
    public void setL(float value)
    {
        if (MyGloble.FuzzyCompare(_L, value))
            return;

        _L = value;
    }
    /**
     * Builds a new SimpleDateFormat on each call and renders _timestamp in the JVM default time
     * zone as year-month-day hour:minute:second on a 24-hour clock; milliseconds are dropped.
     */
    public String Timestamp(){
        Date date =new Date(_timestamp);
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}

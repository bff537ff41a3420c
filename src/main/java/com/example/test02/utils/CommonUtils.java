/*
 * Helpers for a colour-measuring app: turning raw measurement bytes into a Color with display
 * values, differences against a standard and pass/fail labels, writing those values into views,
 * and smaller fragment, theme, byte-order and bitmap helpers. builtupColor does most of the work:
 * it decodes bytes through ColorExtension, fills the _display* and _distance* fields for the
 * colour space in MainActivity.g_Configurations, sets the Color type bits, saves through
 * DBOpenHelper and restores the configured light. updateColorValue, showColorDiffValue and
 * updateColorValues then only read those fields into TextViews. State is shared through
 * MainActivity statics (g_Configurations, g_standard, g_sampleColors, g_meterColors, g_meterType)
 * and ConfigTolerance. Every builtupColor call, nested ones included, pops one pair from the light
 * backup stacks, so backupConfigLight must have pushed enough pairs beforehand.
 */
package com.example.test02.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.test02.MainActivity;
import com.example.test02.MyApplication;
import com.example.test02.R;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.extensions.ColorExtension;
import com.example.test02.fragment.BaseFragment;
import com.example.test02.fragment.HomeFragment;
import com.example.test02.models.Color;
import com.example.test02.models.Config;
import com.example.test02.models.ConfigTolerance;
import com.example.test02.utils.Enums.ColorSpace;
import com.example.test02.utils.Enums.MeterType;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.primitives.Floats;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;
import org.apache.commons.math3.fitting.PolynomialCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;

public class CommonUtils {
    /**
     * 判断一个给定的字符串是否为null、空字符串或者仅由空白字符组成。
     *
     * @param str  需要判断的字符串。
     * @return     如果传入的字符串为null、空字符串或者仅由空白字符组成，则返回true；否则，返回false。
     */
    public static boolean isNullOrEmpty(String str){
        // trim() strips every leading and trailing char up to U+0020, so a string such as "  \t"
        // counts as empty. The null test comes first, so trim is never called on null.
        return (str == null || str.trim().isEmpty());
    }

    /**
     * Fixed back-stack entry names. popFragment(name) pops down to and including the newest entry
     * with a given name, while pushFragment itself always adds unnamed entries.
     */
    public static final String _ADDSTACK_NAME_HOMEHISTORYFRAGMENT = "pushstackhomehistory";
    public static final String _ADDSTACK_NAME_FILTERHISTORYFRAGMENT = "pushstackfilterhistory";

    // 光源/视角的备份栈
    static Deque<Integer> _lightsource_bak = new ArrayDeque<>();
    /**
     * Paired LIFO backups of the configured light source and viewing angle values.
     * backupConfigLight pushes one entry onto each stack and restoreConfigLight pops one from
     * each, so the two always hold the same count and nested backups unwind in reverse order.
     * ArrayDeque.pop throws NoSuchElementException when empty, so each restore needs an earlier
     * backup still on the stacks.
     */
    static Deque<Integer> _lightangle_bak = new ArrayDeque<>();

    /**
     * 将一个新的片段推入当前的 Fragment 堆栈，并隐藏当前的片段。
     *
     * @param fragment    当前可见的片段，将被隐藏。
     * @param pushFragment  需要被推入堆栈的新片段。
     */
    public static void pushFragment(Fragment fragment, Fragment pushFragment){
        // The new fragment is tagged with its class's toString(), for example "class
        // com.example.test02.fragment.HomeFragment"; updateStandardColor compares tags in this
        // same form. hide keeps the old fragment and its state alive. addToBackStack(null) lets a
        // back press or popFragment(null) undo both the hide and the add together. The commit is
        // carried out asynchronously, after this method returns.
        FragmentManager fm = MainActivity.g_mainActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment);
        transaction.add(R.id.main_page_container, pushFragment, pushFragment.getClass().toString());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 从 Fragment 堆栈中弹出最顶层的片段。
     *
     * @param name  要弹出的片段的名字；如果为null，则弹出最顶层的片段。
     */
    public static void popFragment(String name){
        FragmentManager fm = MainActivity.g_mainActivity.getSupportFragmentManager();
        // With an empty back stack nothing happens. With a name, POP_BACK_STACK_INCLUSIVE removes
        // every entry above the newest one with that name and that entry too; with null only the
        // top entry goes. Both pops are asynchronous, so the fragments change after this call
        // returns.
        if(fm.getBackStackEntryCount() > 0){
            if (name != null)
                fm.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            else
                fm.popBackStack();
        }
    }

    /**
     * 选择底部导航栏中的某个项目。
     *
     * @param itemID  需要被选择的项目的ID。
     */
    public static void selectModel(int itemID){
        // The tab bar is looked up in the main activity on each call, so
        // MainActivity.g_mainActivity must be set and showing its layout. setSelectedItemId
        // selects the item the way a tap would, so the bar's selection listener also runs for
        // itemID.
        BottomNavigationView barItem = MainActivity.g_mainActivity.findViewById(R.id.tabbar);
        barItem.setSelectedItemId(itemID);
    }

    /**
     * 判断当前应用程序使用的主题是否为深色主题。
     *
     * @param context 应用程序的上下文。
     * @return 如果当前主题为深色主题，则返回true；否则，返回false。
     */
    public static boolean isDarkTheme(Context context){
        // uiMode packs several flags. Masking with UI_MODE_NIGHT_MASK leaves only the night bits,
        // which are NIGHT_YES, NIGHT_NO or NIGHT_UNDEFINED, and only NIGHT_YES counts as dark
        // here.
        int curMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return curMode == Configuration.UI_MODE_NIGHT_YES;
    }

    // 切换主题模式，根据当前是否为深色主题，将主题切换为亮色主题或深色主题
    public static void switchTheme(){
        // The current mode is read from the application context's configuration, and the opposite
        // mode is set as the process-wide default. AppCompat then recreates the running activities
        // to apply it, so callers should not keep using views after this call.
        if(isDarkTheme(MyApplication.getAppContext())) {
            // 如果当前是深色主题，则将主题切换为亮色主题
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else{
            // 如果当前是亮色主题，则将主题切换为深色主题
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    /**
     * 初始化应用程序的配置。
     *
     * @param config 初始化的配置对象。
     */
    public static void initConfig(Config config) {
        // 初始化应用配置并保存到数据库
        DBOpenHelper.getInstance().initConfig(config);
        // 设置颜色校正因子
        ColorExtension.getInstance().SetFactor(config);
    }

    /**
     * 更新应用程序的配置。
     *
     * @param config 更新的配置对象。
     */
    public static void updateConfig(Config config) {
        // 更新应用配置并保存到数据库
        DBOpenHelper.getInstance().updateConfig(config);
        // 设置颜色校正因子
        ColorExtension.getInstance().SetFactor(config);
    }

    /**
     * 初始化颜色容差。
     *
     * @param tolerance 初始化的颜色容差对象。
     */
    public static void initTolerance(ConfigTolerance tolerance) {
        // 初始化颜色容差并保存到数据库
        DBOpenHelper.getInstance().initTolerance(tolerance);
    }

    /**
     * 更新颜色容差。
     */
    public static void updateTolerance() {
        // 更新颜色容差并保存到数据库
        DBOpenHelper.getInstance().updateTolerance();
    }

    /**
     * Builds one measured Color from raw bytes. It copies the list into a byte[] for
     * ColorExtension.GetColor, sets display fields for the configured colour space, then branches
     * on meterType bits in the fixed order Value (only when saving), Standard, Sample,
     * SearchColor, Grab. Type bits set here: 0x01 standard, 0x02 sample, 0x04 value, 0x08 grab,
     * 0x10 covering-power data. color_standard may be null; then a sample gets no differences. The
     * method ends by saving, restoring the light pair and, when saving, writing the colour's own
     * light into the configuration.
     */
    public static Color builtupColor(int meterType, ArrayList<Byte> datalst, Color color_standard, boolean needSave) {
        // Each Byte is unboxed in the loop, so a null element would throw NullPointerException
        // here.
        byte[] data = new byte[datalst.size()];
        for(int i = 0; i < datalst.size(); i++){
            data[i] = datalst.get(i);
        }
        Color color = ColorExtension.getInstance().GetColor(data);
        Config cfg = MainActivity.g_Configurations;
        // Each case copies the chosen space's components into _displayOne to _displayFour, which
        // the table views and the difference code below read. Components a case does not assign
        // keep their previous values. L/a/b, LCh, Hunter, Luv, XYZ and Yxy values are copied
        // unrounded, while the array-based indices (Munsell, CMYK, the whiteness and other index
        // arrays) go through setDigit(…, 2).
        switch (cfg._colorSpace){
            // CP has no break. It stores Y as the fourth display value and sets flag 0x10, then
            // falls through into the CieLab case so L, a and b fill the first three values.
            case CP:{
                //覆盖力
                color._type |= 0x10;
                color._displayFour = color.getY();
            }
            // ColorChange, TinctS and SameColorDiffLight show plain L/a/b at this stage. For a
            // standard, TinctS and ColorChange values are zeroed below. For a sample with a
            // standard, they are replaced after the strength and change arrays are computed.
            case ColorChange: //色变度
            case TinctS:      //着色力
            case SameColorDiffLight: //同色异光
            case CieLab:{
                color._displayOne = color.getL();
                color._displayTwo = color.getA();
                color._displayThree = color.getB();
            }
            break;
            case CieLch:{
                color._displayOne = color.getL();
                color._displayTwo = color.getC();
                color._displayThree = color.getH();
            }
            break;
            case HunterLab:{
                color._displayOne = color._hunterL;
                color._displayTwo = color._hunterA;
                color._displayThree = color._hunterB;
            }
            break;
            case Luv:{
                color._displayOne = color.getL();
                color._displayTwo = color._u;
                color._displayThree = color._v;
            }
            break;
            case XYZ:{
                color._displayOne = color.getX();
                color._displayTwo = color.getY();
                color._displayThree = color.getZ();
            }
            break;
            case Yxy:{
                color._displayOne = color.getY();
                color._displayTwo = color._lowX;
                color._displayThree = color._lowY;
            }
            break;
            case RGB:{
                // The channels are cast to int, so any fractional part is dropped rather than
                // rounded: 127.8 is shown as 127.
                color._displayOne = (int)color._red;
                color._displayTwo = (int)color._green;
                color._displayThree = (int)color._blue;
            }
            break;
            case Munsell:{
                // Munsell's three numbers are rounded here. The hue text in _munsell_h is appended
                // only when the value is shown, by showColorValue and updateColorValues.
                color._displayOne = setDigit(color._munsell[0], 2);
                color._displayTwo = setDigit(color._munsell[1], 2);
                color._displayThree = setDigit(color._munsell[2], 2);
            }
            break;
            case CMYK:{
                color._displayOne = setDigit(color._CMYK[0], 2);
                color._displayTwo = setDigit(color._CMYK[1], 2);
                color._displayThree = setDigit(color._CMYK[2], 2);
                color._displayFour = setDigit(color._CMYK[3], 2);
            }
            break;
            case Yellowness:{
                color._displayOne = setDigit(color._yellowness[0], 2);
                color._displayTwo = setDigit(color._yellowness[1], 2);
                color._displayThree = setDigit(color._yellowness[2], 2);
            }
            break;
            case Blackness:{
                color._displayOne = setDigit(color._blackness[0], 2);
                color._displayTwo = setDigit(color._blackness[1], 2);
                color._displayThree = setDigit(color._blackness[2], 2);
            }
            break;
            case ASTMWhiteness:{
                color._displayOne = setDigit(color._astmwhiteness[0], 2);
                color._displayTwo = setDigit(color._astmwhiteness[1], 2);
            }
            break;
            case CieWhiteness:{
                color._displayOne = setDigit(color._ciewhiteness[0], 2);
                // CIE whiteness is paired with _tint[0] and GANZ whiteness, below, with _tint[2].
                // The same index choice appears in updateColorDisplayValue123 and
                // updateColorValues, so all three must change together.
                color._displayTwo = setDigit(color._tint[0], 2);
            }
            break;
            case GANZWhiteness:{
                color._displayOne = setDigit(color._ganzwhiteness[0], 2);
                color._displayTwo = setDigit(color._tint[2], 2);
            }
            break;
            case HunterWhiteness:{
                color._displayOne = setDigit(color._hunterwhiteness[0], 2);
                color._displayTwo = setDigit(color._hunterwhiteness[1], 2);
            }
            break;
            case TaubleWhiteness: {
                color._displayOne = setDigit(color._taublewhiteness[0], 2);
            }
            break;
            case BergerWhiteness:
                color._displayOne = setDigit(color._bergerwhiteness[0], 2);
                break;
            case R457Whiteness:
                color._displayOne = setDigit(color._r457whiteness[0], 2);
                break;
            case GBWhiteness:
                color._displayOne = setDigit(color._gbwhiteness[0], 2);
                break;
            case ITA:
                color._displayOne = setDigit(color._itawhiteness[0], 2);
                break;
            case HSB:
                color._displayOne = setDigit(color._hsbwhiteness[0], 2);
                color._displayTwo = setDigit(color._hsbwhiteness[1], 2);
                color._displayThree = setDigit(color._hsbwhiteness[2], 2);
                break;
            case HLS:
                color._displayOne = setDigit(color._hlswhiteness[0], 2);
                color._displayTwo = setDigit(color._hlswhiteness[1], 2);
                color._displayThree = setDigit(color._hlswhiteness[2], 2);
                break;
            case LRV:
                color._displayOne = setDigit(color._lrvwhiteness[0], 2);
                break;
            // Any other colour space leaves the display fields untouched.
            default:
                break;
        }
        // The meter-type tests are bit masks checked in order, so a value carrying several bits
        // only takes the first matching branch. A Value reading is named and flagged 0x04 only
        // when it will be saved. An unsaved Value reading goes on to the later tests instead.
        if((meterType & MeterType.Value.getValue()) > 0 && needSave) {
            color._name = DBOpenHelper.getInstance().getName(MeterType.Value, null);
            color._type |= 0x04;
        }else if ((meterType & MeterType.Standard.getValue()) > 0){
            // A standard is flagged 0x01. For TinctS and ColorChange its first three display
            // values are then zeroed, because those figures only come from comparing a sample
            // against a standard.
            color._type |= 0x01;
            if(cfg._colorSpace == ColorSpace.TinctS || cfg._colorSpace == ColorSpace.ColorChange){
                //首次取标准是不计算着色力
                color._displayOne = 0;
                color._displayTwo = 0;
                color._displayThree = 0;
            }
            // Derives the same colour under the second light source and then under the second
            // viewing angle. The source conversion starts from any existing second-light colour,
            // or else this one, and the angle conversion starts from that result. Each conversion
            // that returns bytes is rebuilt by a nested builtupColor call with needSave false and
            // no standard. Each nested call also ends in restoreConfigLight, popping one more pair
            // from the backup stacks.
            if(cfg._colorSpace == ColorSpace.SameColorDiffLight){
                Color _colorsrc = color._color_samecolordifflight == null ? color : color._color_samecolordifflight;
                ArrayList<Byte> datalst512 = (ArrayList<Byte>) ColorExtension.getInstance().convert2LightSource(_colorsrc, cfg._lightSource_2);
                if(datalst512 != null)
                    color._color_samecolordifflight = builtupColor(MeterType.Unknown.getValue(), datalst512, null, false);
                _colorsrc = color._color_samecolordifflight == null ? color : color._color_samecolordifflight;
                ArrayList<Byte> datalst300 = (ArrayList<Byte>) ColorExtension.getInstance().convert2LightAngle(_colorsrc, cfg._lightAngle_2);
                if(datalst300 != null)
                    color._color_samecolordifflight = builtupColor(MeterType.Unknown.getValue(), datalst300, null, false);
                // 若有，显示第二光源下的L/a/b值，在“同色异光”Tab项中
                if(color._color_samecolordifflight != null){
                    // The nested calls filled the second-light colour's display fields unrounded
                    // for the current space. They are overwritten here with L/a/b rounded to two
                    // decimals, which the metamerism tab and the sample differences below read.
                    color._color_samecolordifflight._displayOne = setDigit(color._color_samecolordifflight.getL(), 2);
                    color._color_samecolordifflight._displayTwo = setDigit(color._color_samecolordifflight.getA(), 2);
                    color._color_samecolordifflight._displayThree = setDigit(color._color_samecolordifflight.getB(), 2);
                }
            }
            // The standard gets a database-generated name only when it is being saved; an unsaved
            // standard keeps its current name.
            if(needSave)
                color._name = DBOpenHelper.getInstance().getName(MeterType.Standard, null);
        }else if((meterType & MeterType.Sample.getValue()) > 0){
            //标准、样品都取的情况下，同色异光才计算标准、样品色差，否则忽略
            if(cfg._colorSpace == ColorSpace.SameColorDiffLight){
                // Same two-step conversion as in the standard branch, using the same
                // _lightSource_2 and _lightAngle_2, so sample and standard are compared under the
                // same second light.
                Color _colorsrc = color._color_samecolordifflight == null ? color : color._color_samecolordifflight;
                ArrayList<Byte> datalst512 = (ArrayList<Byte>) ColorExtension.getInstance().convert2LightSource(_colorsrc, cfg._lightSource_2);
                if(datalst512 != null)
                    color._color_samecolordifflight = builtupColor(MeterType.Unknown.getValue(), datalst512, null, false);
                _colorsrc = color._color_samecolordifflight == null ? color : color._color_samecolordifflight;
                ArrayList<Byte> datalst300 = (ArrayList<Byte>) ColorExtension.getInstance().convert2LightAngle(_colorsrc, cfg._lightAngle_2);
                if(datalst300 != null)
                    color._color_samecolordifflight = builtupColor(MeterType.Unknown.getValue(), datalst300, null, false);
                // Measures how differently the two colours shift between the lights. Each side's
                // shift is its first-light L/a/b minus its second-light L/a/b, and the result is
                // the Euclidean distance between the two shifts, rounded to two decimals. Example:
                // a standard shift of (1.0, 0.5, 0) and a sample shift of (1.3, 0.1, 0) give
                // sqrt(0.3² + 0.4²) = 0.5. Both second-light colours must exist; otherwise
                // _value_samecolordifflight is left unset.
                if(color_standard != null && color_standard._color_samecolordifflight != null && color._color_samecolordifflight != null){
                    float L_standard = color_standard.getL() - color_standard._color_samecolordifflight.getL();
                    float a_standard = color_standard.getA() - color_standard._color_samecolordifflight.getA();
                    float b_standard = color_standard.getB() - color_standard._color_samecolordifflight.getB();
                    float L_sample = color.getL() - color._color_samecolordifflight.getL();
                    float a_sample = color.getA() - color._color_samecolordifflight.getA();
                    float b_sample = color.getB() - color._color_samecolordifflight.getB();
                    //同色异光的不同光源差值
                    color._value_samecolordifflight = setDigit((float) Math.sqrt(Math.pow((L_sample - L_standard), 2) + Math.pow((a_sample - a_standard), 2) + Math.pow((b_sample - b_standard), 2)), 2);
                }
                // 若有，显示第二光源下的L/a/b值，在“同色异光”项中
                if(color._color_samecolordifflight != null){
                    color._color_samecolordifflight._displayOne = setDigit(color._color_samecolordifflight.getL(), 2);
                    color._color_samecolordifflight._displayTwo = setDigit(color._color_samecolordifflight.getA(), 2);
                    color._color_samecolordifflight._displayThree = setDigit(color._color_samecolordifflight.getB(), 2);
                    // Second-light differences use the rounded display values on both colours and
                    // subtract the sample from the standard, the same sign rule as the first-light
                    // differences below.
                    if(color_standard != null && color_standard._color_samecolordifflight != null){
                        //色差 L* a* b*
                        color._color_samecolordifflight._distanceOne = setDigit(color_standard._color_samecolordifflight._displayOne - color._color_samecolordifflight._displayOne, 2);
                        color._color_samecolordifflight._distanceTwo = setDigit(color_standard._color_samecolordifflight._displayTwo - color._color_samecolordifflight._displayTwo, 2);
                        color._color_samecolordifflight._distanceThree = setDigit(color_standard._color_samecolordifflight._displayThree - color._color_samecolordifflight._displayThree, 2);
                    }
                }
            }
            if(color_standard != null){
                // Every difference here is standard minus sample, rounded to two decimals. A
                // standard L of 50.0 and a sample L of 48.5 give distanceL 1.5, so a positive L
                // difference means a lower sample L. getColorDiffResultStr chooses different
                // labels for positive and negative overshoot based on this sign.
                float distanceL = setDigit(color_standard.getL() - color.getL(), 2);
                float distanceA = setDigit(color_standard.getA() - color.getA(), 2);
                float distanceB = setDigit(color_standard.getB() - color.getB(), 2);
                float distanceC = setDigit(color_standard.getC() - color.getC(), 2);
                float distanceH = setDigit(color_standard.getH() - color.getH(), 2);
                // ΔE comes from ColorExtension.CountDeltaE on the two raw L/a/b triples, not on
                // the rounded differences above, and is then rounded to two decimals itself.
                float distanceE = setDigit((float)ColorExtension.getInstance().CountDeltaE(
                        new float[]{color_standard.getL(), color_standard.getA(), color_standard.getB()},
                        new float[]{color.getL(), color.getA(), color.getB()}),
                        2);
                color.setDistanceL(distanceL);
                color._distanceA = distanceA;
                color._distanceB = distanceB;
                color._distanceC = distanceC;
                color._distanceH = distanceH;
                color._distanceE = distanceE;
                // These four differences follow whatever the display fields hold for the current
                // space; in XYZ, for example, they are X/Y/Z differences. For TinctS and
                // ColorChange they are taken before the display values are replaced further down,
                // so they stay L/a/b differences.
                color._distanceOne = setDigit(color_standard._displayOne - color._displayOne, 2);
                color._distanceTwo = setDigit(color_standard._displayTwo - color._displayTwo, 2);
                color._distanceThree = setDigit(color_standard._displayThree - color._displayThree, 2);
                color._distanceFour = setDigit(color_standard._displayFour - color._displayFour, 2);
                // _parent_id links the sample to the standard's database id, which is also passed
                // to getName when naming the sample below.
                color._parent_id = color_standard._id;
                if(color_standard._color_samecolordifflight != null && color._color_samecolordifflight != null){
                    color._color_samecolordifflight._distanceE = setDigit((float)ColorExtension.getInstance().CountDeltaE(new float[]{color_standard._color_samecolordifflight.getL(), color_standard._color_samecolordifflight.getA(), color_standard._color_samecolordifflight.getB()},
                            new float[]{color._color_samecolordifflight.getL(), color._color_samecolordifflight.getA(), color._color_samecolordifflight.getB()}), 2);
                }
                //Data for CP
                if((color_standard._type & 0x10) > 0 && (color._type & 0x10) > 0){
                    // Covering power is computed only when both colours carry flag 0x10, that is,
                    // both were built while CP was the colour space. The sample's _coveringpower
                    // array is passed in, and updateColorValues later shows its first element as a
                    // percentage.
                    ColorExtension.getInstance().GetCoveringPower(color.getY(), color_standard.getY(), color._coveringpower);
                }
                //Data for TS
                ColorExtension.getInstance().GetTinctorialStrength(color.getY(), Floats.toArray(color.getSpectrums()), color_standard.getY(), Floats.toArray(color_standard.getSpectrums()), color._tinctorialstrength, (byte)color._lightSource, (byte)color._lightAngle);
                //Data for CC
                ColorExtension.getInstance().GetColorChange(color_standard.getL(), color_standard.getA(), color_standard.getB(), color.getL(), color.getA(), color.getB(), color._colorchange);
                // Only after the tinctorial-strength and colour-change arrays are filled do their
                // values replace the display fields. A TinctS sample therefore shows strength
                // figures while its _distance* fields still hold L/a/b differences.
                if(cfg._colorSpace == Enums.ColorSpace.TinctS){
                    color._displayOne = setDigit(color._tinctorialstrength[0], 2);
                    color._displayTwo = setDigit(color._tinctorialstrength[1], 2);
                    color._displayThree = setDigit(color._tinctorialstrength[2], 2);
                }
                if(cfg._colorSpace == ColorSpace.ColorChange) {
                    color._displayOne = color._colorchange[0];
                    color._displayTwo = color._colorchange[1];
                }
                // The sample's name is requested with the standard's id, so it is generated
                // relative to that standard.
                if(needSave)
                    color._name = DBOpenHelper.getInstance().getName(MeterType.Sample, color_standard._id);
            }else{
                // Without a standard, a sample is named as Unknown and still flagged 0x02 below.
                // It is not stored, because the save test needs flag 0x04, flag 0x01 or a standard
                // colour.
                if(needSave)
                    color._name = DBOpenHelper.getInstance().getName(MeterType.Unknown, null);
            }
            color._type |= 0x02;
        }else if((meterType & MeterType.SearchColor.getValue()) > 0){
            //查找颜色时不做处理
        }else if((meterType & MeterType.Grab.getValue()) > 0){
            //取色
            color._type |= 0x08;
            // A grabbed colour is flagged 0x08 and named even when needSave is false. The save
            // test below stores it only if a standard colour was also passed.
            color._name = DBOpenHelper.getInstance().getName(MeterType.Grab, null);
        }
        // Value readings, standards and samples measured against a standard are stored when
        // needSave is true. A sample taken without a standard falls through this test and is not
        // written to the database.
        if(needSave && ((color._type & 0x04) > 0 || (color._type & 0x01) > 0 || color_standard != null))
            //不存储单测的信息
            DBOpenHelper.getInstance().saveColor(color);

        // Pops the light pair backed up before this call and writes it back through updateConfig.
        // When saving, the colour's own light source and angle then replace the restored pair and
        // are written again, so the configuration ends on the light the colour was measured with.
        restoreConfigLight();
        //尝试还原光源，若改变光源
        if(needSave){
            cfg._lightSource = Enums.LightSource.fromInt(color._lightSource);
            cfg._lightAngle = Enums.LightAngle.fromInt(color._lightAngle);
            updateConfig(cfg);
        }
        return color;
    }

    /**
     * 用于统一设置颜色显示
     *
     * @param views 需要设置颜色显示的所有view
     * @param shapeIdxs 对应view在drawable_shapes.xml中layer-list的索引,用于设置描边(见bStrokes),若该view为triangleview(自定义) 则传-1 并忽略bStrokes的对应值
     * @param bStrokes 描边 为0表示不描边 为1表示描边为反色 为2表示描边淡灰 大于等于3表示描边浅蓝
     * @param fillColor 需要填充的颜色
     */
    public static void setColorView(View[] views, int[] shapeIdxs, int[] bStrokes, int fillColor){
        // A colour whose alpha byte is zero is made fully opaque: 0x00FF8800 becomes 0xFFFF8800.
        // Any other alpha is kept as passed.
        if((fillColor & 0xFF000000) == 0){
            fillColor |= 0xFF000000;
        }
        // shapeIdxs and bStrokes are read with the same index as views, so both arrays must be at
        // least as long as views. A null view is skipped only when its shape index is not -1.
        for(int i = 0; i < views.length; i++){
            View view = views[i];
            if(shapeIdxs[i] == -1){
                if(view instanceof TriangleView){
                    ((TriangleView) view).setFillColor(fillColor);
                }
            }else if(view != null) {
                // A fresh LayerDrawable is loaded for each view and the chosen layer is mutated,
                // so each view gets its own GradientDrawable and one view's colours never change
                // another's. The stroke width in pixels equals the bStrokes code itself: code 1
                // draws a 1 px inverse-colour border, code 2 a 2 px grey one, and code 0 a
                // zero-width border in the fill colour.
                LayerDrawable drawableBg = (LayerDrawable) MainActivity.g_mainActivity.getDrawable(R.drawable.drawable_shapes);
                GradientDrawable shape = (GradientDrawable) drawableBg.getDrawable(shapeIdxs[i]).mutate();
                shape.setStroke(bStrokes[i], bStrokes[i] == 1 ? ColorUtils.getInverseColor(fillColor) :
                        (bStrokes[i] == 2 ? android.graphics.Color.parseColor("#ffbbbbbb") :  (bStrokes[i] >= 3 ? android.graphics.Color.parseColor("#ff387af7") : fillColor)));
                shape.setColor(fillColor);
                view.setBackground(shape);
            }
        }
    }

    /**
     * 设置TextView显示颜色值
     *
     * @param textviews 颜色可能多处显示
     * @param colorShow 需要显示的颜色
     */
    public static void setColorTextView(TextView[] textviews,int colorShow){
        for(TextView tv: textviews){
            // Every view gets the same RGB text of colorShow, drawn in
            // ColorUtils.getInverseColor(colorShow).
            tv.setText(ColorUtils.colorToRgbString(colorShow));
            tv.setTextColor(ColorUtils.getInverseColor(colorShow));
        }
    }

    /**
     * 设置TextView的inverse颜色值
     *
     * @param textviews 颜色可能多处显示
     * @param colorShow 需要显示的颜色
     */
    public static void setInverseColorTextView(TextView[] textviews,int colorShow){
        for(TextView tv: textviews) {
            tv.setTextColor(ColorUtils.getInverseColor(colorShow));
        }
    }

    /**
     * 往CTL中更新颜色值及与标准色的色差值.
     *
     * @param meterType  设置标准/样品/数据库取的标准和样品
     * @param ctl 颜色值所在的control layout
     * @param ctl_distance 颜色色差值所在的control layout
     * @param ctl_result 色差指示条所在的control layout
     * @param delta 色差delta值. 注: 传null时, 取ctl根视图中id=textView_color_diff_delta的Widget进行按色差设置结果颜色
     * @param c_standard 用于比对的标准色
     * @param c_sample 新得到的颜色(标准/样品/数据库取的标准和样品)
     */
    public static void updateColorValue(int meterType, View ctl, View ctl_distance, View ctl_result, View delta, Color c_standard, Color c_sample){
        // Chooses the target cells first: the sample cells by default, or the standard cells when
        // the Standard bit is set; the Value branch keeps the sample cells. ctl_distance holds the
        // second row with C and h. r2c1 and r2c2 stay null when ctl_distance is absent, which the
        // CieLab block below guards by testing ctl_distance again.
        TextView r1c1, r1c2, r1c3, r1c4;
        TextView r2c1, r2c2;
        r1c1 = ctl.findViewById(R.id.textView_sample_c);
        r1c2 = ctl.findViewById(R.id.textView_sample_h);
        r1c3 = ctl.findViewById(R.id.textView_sample_b);
        r1c4 = ctl.findViewById(R.id.textView_sample_k);
        if(ctl_distance != null){
            r2c1 = ctl_distance.findViewById(R.id.textView_sample_c);
            r2c2 = ctl_distance.findViewById(R.id.textView_sample_h);
        }else{
            r2c1 = null;
            r2c2 = null;
        }
        if((MeterType.Standard.getValue() & meterType) > 0) {
            r1c1 = ctl.findViewById(R.id.textView_standard_c);
            r1c2 = ctl.findViewById(R.id.textView_standard_h);
            r1c3 = ctl.findViewById(R.id.textView_standard_b);
            r1c4 = ctl.findViewById(R.id.textView_standard_k);
            if(ctl_distance != null){
                r2c1 = ctl_distance.findViewById(R.id.textView_standard_c);
                r2c2 = ctl_distance.findViewById(R.id.textView_standard_h);
            }
        }else if((MeterType.Sample.getValue() & meterType) > 0){
            // In TinctS and ColorChange the columns are blanked instead of compared. Both columns
            // of ctl are cleared using g_standard and the newest g_sampleColors entry (null when
            // the list is empty, which skips the sample cells). This also resets the difference
            // row, result labels and delta text. The sample cells are refilled below when c_sample
            // is given. With no standard in another space, nothing is compared and only the values
            // are shown.
            if(c_standard == null || MainActivity.g_Configurations._colorSpace == ColorSpace.TinctS || MainActivity.g_Configurations._colorSpace == ColorSpace.ColorChange){
                if(MainActivity.g_Configurations._colorSpace == ColorSpace.TinctS || MainActivity.g_Configurations._colorSpace == ColorSpace.ColorChange){
                    Color color = null;
                    if(MainActivity.g_sampleColors.size() > 0){
                        color = MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1);
                    }
                    clearColorValue(MeterType.Standard.getValue() | MeterType.Sample.getValue(), ctl, null, MainActivity.g_standard, color, delta);
                }
            }else if(c_sample != null){
                // update data in L / a/ b control
                showColorDiffValue(ctl, ctl_distance, ctl_result, delta, c_sample);
            }
        }else if((MeterType.Value.getValue() & meterType) > 0){
            int cRow = MainActivity.g_meterColors.size();
        }
        if(c_sample != null) {
            // Values come from the colour's _display* fields, so builtupColor or
            // updateColorDisplayValue123 must already have filled them for the current colour
            // space.
            showColorValue(r1c1, r1c2, r1c3, r1c4, c_sample);
            if(MainActivity.g_Configurations._colorSpace == ColorSpace.CieLab) {
                if(ctl_distance != null) {
                    r2c1.setText(presentValue(c_sample.getC()));
                    r2c2.setText(presentValue(c_sample.getH()));
                }
            }
        }
    }

    /**
     * 色彩空间改变后更新表格中三个值 of CellControl
     *
     * @param meterType 请在&取标准或样品
     */
    public static void updateColorDisplayValue123(int meterType){
        // Recomputes display fields for up to three colours after a colour-space change:
        // g_standard when the Standard bit is set, the newest g_sampleColors entry for Sample, and
        // the newest g_meterColors entry for Value. A colour that is null or whose list is empty
        // is skipped. The mapping matches builtupColor's switch, except that values are copied
        // without setDigit rounding and TinctS and ColorChange show L/a/b here.
        Color colorStandard = null, colorSample = null, colorOther = null;
        if((MeterType.Standard.getValue() & meterType) > 0){
            colorStandard = MainActivity.g_standard;
        }
        if((MeterType.Sample.getValue() & meterType) > 0 && MainActivity.g_sampleColors.size() > 0){
            colorSample = MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1);
        }
        if((meterType & MeterType.Value.getValue()) > 0 && MainActivity.g_meterColors.size() > 0){
            colorOther = MainActivity.g_meterColors.get(MainActivity.g_meterColors.size() - 1);
        }
        switch(MainActivity.g_Configurations._colorSpace){
            // CP has no break, as in builtupColor. Y goes into the fourth field, then the CieLab
            // case fills L, a and b.
            case CP: {
                if(colorStandard != null)
                    colorStandard._displayFour = colorStandard.getY();
                if(colorSample != null)
                    colorSample._displayFour = colorSample.getY();
                if(colorOther != null)
                    colorOther._displayFour = colorOther.getY();
            }
            case ColorChange: //色变度
            case TinctS:      //着色力
            case SameColorDiffLight: //同色异光
            case CieLab:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard.getL();
                    colorStandard._displayTwo = colorStandard.getA();
                    colorStandard._displayThree = colorStandard.getB();
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample.getL();
                    colorSample._displayTwo = colorSample.getA();
                    colorSample._displayThree = colorSample.getB();
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther.getL();
                    colorOther._displayTwo = colorOther.getA();
                    colorOther._displayThree = colorOther.getB();
                }
            }
            break;
            case CieLch:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard.getL();
                    colorStandard._displayTwo = colorStandard.getC();
                    colorStandard._displayThree = colorStandard.getH();
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample.getL();
                    colorSample._displayTwo = colorSample.getC();
                    colorSample._displayThree = colorSample.getH();
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther.getL();
                    colorOther._displayTwo = colorOther.getC();
                    colorOther._displayThree = colorOther.getH();
                }
            }
            break;
            case HunterLab:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._hunterL;
                    colorStandard._displayTwo = colorStandard._hunterA;
                    colorStandard._displayThree = colorStandard._hunterB;
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._hunterL;
                    colorSample._displayTwo = colorSample._hunterA;
                    colorSample._displayThree = colorSample._hunterB;
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._hunterL;
                    colorOther._displayTwo = colorOther._hunterA;
                    colorOther._displayThree = colorOther._hunterB;
                }
            }
            break;
            case Luv:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard.getL();
                    colorStandard._displayTwo = colorStandard._u;
                    colorStandard._displayThree = colorStandard._v;
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample.getL();
                    colorSample._displayTwo = colorSample._u;
                    colorSample._displayThree = colorSample._v;
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther.getL();
                    colorOther._displayTwo = colorOther._u;
                    colorOther._displayThree = colorOther._v;
                }
            }
            break;
            case XYZ: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard.getX();
                    colorStandard._displayTwo = colorStandard.getY();
                    colorStandard._displayThree = colorStandard.getZ();
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample.getX();
                    colorSample._displayTwo = colorSample.getY();
                    colorSample._displayThree = colorSample.getZ();
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther.getX();
                    colorOther._displayTwo = colorOther.getY();
                    colorOther._displayThree = colorOther.getZ();
                }
            }
            break;
            case Yxy:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard.getY();
                    colorStandard._displayTwo = colorStandard._lowX;
                    colorStandard._displayThree = colorStandard._lowY;
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample.getY();
                    colorSample._displayTwo = colorSample._lowX;
                    colorSample._displayThree = colorSample._lowY;
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther.getY();
                    colorOther._displayTwo = colorOther._lowX;
                    colorOther._displayThree = colorOther._lowY;
                }
            }
            break;
            case RGB:{
                if(colorStandard != null){
                    colorStandard._displayOne = (int)colorStandard._red;
                    colorStandard._displayTwo = (int)colorStandard._green;
                    colorStandard._displayThree = (int)colorStandard._blue;
                }
                if(colorSample != null){
                    colorSample._displayOne = (int)colorSample._red;
                    colorSample._displayTwo = (int)colorSample._green;
                    colorSample._displayThree = (int)colorSample._blue;
                }
                if(colorOther != null){
                    colorOther._displayOne = (int)colorOther._red;
                    colorOther._displayTwo = (int)colorOther._green;
                    colorOther._displayThree = (int)colorOther._blue;
                }
            }
            break;
            case Munsell:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._munsell[0];
                    colorStandard._displayTwo = colorStandard._munsell[1];
                    colorStandard._displayThree = colorStandard._munsell[2];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._munsell[0];
                    colorSample._displayTwo = colorSample._munsell[1];
                    colorSample._displayThree = colorSample._munsell[2];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._munsell[0];
                    colorOther._displayTwo = colorOther._munsell[1];
                    colorOther._displayThree = colorOther._munsell[2];
                }
            }
            break;
            case CMYK:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._CMYK[0];
                    colorStandard._displayTwo = colorStandard._CMYK[1];
                    colorStandard._displayThree = colorStandard._CMYK[2];
                    colorStandard._displayFour = colorStandard._CMYK[3];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._CMYK[0];
                    colorSample._displayTwo = colorSample._CMYK[1];
                    colorSample._displayThree = colorSample._CMYK[2];
                    colorSample._displayFour = colorSample._CMYK[3];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._CMYK[0];
                    colorOther._displayTwo = colorOther._CMYK[1];
                    colorOther._displayThree = colorOther._CMYK[2];
                    colorOther._displayFour = colorOther._CMYK[3];
                }
            }
            break;
            case Yellowness:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._yellowness[0];
                    colorStandard._displayTwo = colorStandard._yellowness[1];
                    colorStandard._displayThree = colorStandard._yellowness[2];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._yellowness[0];
                    colorSample._displayTwo = colorSample._yellowness[1];
                    colorSample._displayThree = colorSample._yellowness[2];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._yellowness[0];
                    colorOther._displayTwo = colorOther._yellowness[1];
                    colorOther._displayThree = colorOther._yellowness[2];
                }
            }
            break;
            case Blackness:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._blackness[0];
                    colorStandard._displayTwo = colorStandard._blackness[1];
                    colorStandard._displayThree = colorStandard._blackness[2];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._blackness[0];
                    colorSample._displayTwo = colorSample._blackness[1];
                    colorSample._displayThree = colorSample._blackness[2];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._blackness[0];
                    colorOther._displayTwo = colorOther._blackness[1];
                    colorOther._displayThree = colorOther._blackness[2];
                }
            }
            break;
            case ASTMWhiteness:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._astmwhiteness[0];
                    colorStandard._displayTwo = colorStandard._astmwhiteness[1];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._astmwhiteness[0];
                    colorSample._displayTwo = colorSample._astmwhiteness[1];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._astmwhiteness[0];
                    colorOther._displayTwo = colorOther._astmwhiteness[1];
                }
            }
            break;
            case CieWhiteness:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._ciewhiteness[0];
                    colorStandard._displayTwo = colorStandard._tint[0];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._ciewhiteness[0];
                    colorSample._displayTwo = colorSample._tint[0];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._ciewhiteness[0];
                    colorOther._displayTwo = colorOther._tint[0];
                }
            }
            break;
            case GANZWhiteness:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._ganzwhiteness[0];
                    colorStandard._displayTwo = colorStandard._tint[2];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._ganzwhiteness[0];
                    colorSample._displayTwo = colorSample._tint[2];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._ganzwhiteness[0];
                    colorOther._displayTwo = colorOther._tint[2];
                }
            }
            break;
            case HunterWhiteness:{
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._hunterwhiteness[0];
                    colorStandard._displayTwo = colorStandard._hunterwhiteness[1];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._hunterwhiteness[0];
                    colorSample._displayTwo = colorSample._hunterwhiteness[1];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._hunterwhiteness[0];
                    colorOther._displayTwo = colorOther._hunterwhiteness[1];
                }
            }
            break;
            case TaubleWhiteness: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._taublewhiteness[0];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._taublewhiteness[0];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._taublewhiteness[0];
                }
            }
            break;
            case BergerWhiteness: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._bergerwhiteness[0];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._bergerwhiteness[0];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._bergerwhiteness[0];
                }
            }
            break;
            case R457Whiteness: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._r457whiteness[0];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._r457whiteness[0];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._r457whiteness[0];
                }
            }
            break;
            case GBWhiteness: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._gbwhiteness[0];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._gbwhiteness[0];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._gbwhiteness[0];
                }
            }
            break;
            case ITA: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._itawhiteness[0];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._itawhiteness[0];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._itawhiteness[0];
                }
            }
            break;
            case HSB: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._hsbwhiteness[0];
                    colorStandard._displayTwo = colorStandard._hsbwhiteness[1];
                    colorStandard._displayThree = colorStandard._hsbwhiteness[2];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._hsbwhiteness[0];
                    colorSample._displayTwo = colorSample._hsbwhiteness[1];
                    colorSample._displayThree = colorSample._hsbwhiteness[2];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._hsbwhiteness[0];
                    colorOther._displayTwo = colorOther._hsbwhiteness[1];
                    colorOther._displayThree = colorOther._hsbwhiteness[2];
                }
            }
            break;
            case HLS: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._hlswhiteness[0];
                    colorStandard._displayTwo = colorStandard._hlswhiteness[1];
                    colorStandard._displayThree = colorStandard._hlswhiteness[2];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._hlswhiteness[0];
                    colorSample._displayTwo = colorSample._hlswhiteness[1];
                    colorSample._displayThree = colorSample._hlswhiteness[2];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._hlswhiteness[0];
                    colorOther._displayTwo = colorOther._hlswhiteness[1];
                    colorOther._displayThree = colorOther._hlswhiteness[2];
                }
            }
            break;
            case LRV: {
                if(colorStandard != null){
                    colorStandard._displayOne = colorStandard._lrvwhiteness[0];
                }
                if(colorSample != null){
                    colorSample._displayOne = colorSample._lrvwhiteness[0];
                }
                if(colorOther != null){
                    colorOther._displayOne = colorOther._lrvwhiteness[0];
                }
            }
            break;
        }
        // Differences are recomputed against MainActivity.g_standard whenever a sample is present,
        // even if the Standard bit was not passed. g_standard's display fields are refreshed only
        // when that bit is set, so they must already match the current space for these differences
        // to compare like with like. ΔE is recomputed only when the Standard bit was passed.
        if(colorSample != null && MainActivity.g_standard != null) {
            colorSample._distanceOne = setDigit(MainActivity.g_standard._displayOne - colorSample._displayOne, 2);
            colorSample._distanceTwo = setDigit(MainActivity.g_standard._displayTwo - colorSample._displayTwo, 2);
            colorSample._distanceThree = setDigit(MainActivity.g_standard._displayThree - colorSample._displayThree, 2);
            colorSample._distanceFour = setDigit(MainActivity.g_standard._displayFour - colorSample._displayFour, 2);
            if(colorStandard != null) {
                colorSample._distanceE = setDigit((float) ColorExtension.getInstance().CountDeltaE(new float[]{colorStandard.getL(), colorStandard.getA(), colorStandard.getB()},
                        new float[]{colorSample.getL(), colorSample.getA(), colorSample.getB()}),
                        2);
            }
        }
    }

    /**
     * 清除往CTL中更新颜色值的方法更新的数据
     *
     * @param meterType 是否把标准和样品列一并清除
     * @param ctl_metric 颜色值所在的控件. 标准+样品 的全局CTL
     * @param ctl_result 颜色色差的合格结果 全局ctl
     * @param c_standard 标准色 不为null时清除标准列
     * @param c_sample 样品色 不为null时清除样品列
     * @param delta 色差delta值的控件. 传null时, 取ctl_metric根视图中id=textView_color_diff_delta的Widget赋"**"
     */
    public static void clearColorValue(int meterType, View ctl_metric, View ctl_result, Color c_standard, Color c_sample, View delta){
        // Blanks cells with "-". The standard column needs both the Standard bit and a non-null
        // c_standard. The sample column needs the Sample or Value bit and a non-null c_sample.
        // Both colours only act as switches; their fields are never read.
        TextView r1c1, r1c2, r1c3, r1c4;
        TextView r2c1, r2c2;
        if((MeterType.Standard.getValue() & meterType) > 0 && c_standard != null) {
            r1c1 = ctl_metric.findViewById(R.id.textView_standard_c);
            r1c2 = ctl_metric.findViewById(R.id.textView_standard_h);
            r1c3 = ctl_metric.findViewById(R.id.textView_standard_b);
            r1c4 = ctl_metric.findViewById(R.id.textView_standard_k);
            if(ctl_result != null){
                r2c1 = ctl_result.findViewById(R.id.textView_standard_c);
                r2c2 = ctl_result.findViewById(R.id.textView_standard_h);
                r2c1.setText("-");
                r2c2.setText("-");
            }
            r1c1.setText("-");
            r1c2.setText("-");
            r1c3.setText("-");
            r1c4.setText("-");
        }
        if((MeterType.Sample.getValue() & meterType) > 0 || (MeterType.Value.getValue() & meterType) > 0){
            if(c_sample != null){
                r1c1 = ctl_metric.findViewById(R.id.textView_sample_c);
                r1c2 = ctl_metric.findViewById(R.id.textView_sample_h);
                r1c3 = ctl_metric.findViewById(R.id.textView_sample_b);
                r1c4 = ctl_metric.findViewById(R.id.textView_sample_k);
                if(ctl_result != null){
                    r2c1 = ctl_result.findViewById(R.id.textView_sample_c);
                    r2c2 = ctl_result.findViewById(R.id.textView_sample_h);
                    r2c1.setText("-");
                    r2c2.setText("-");
                }
                r1c1.setText("-");
                r1c2.setText("-");
                r1c3.setText("-");
                r1c4.setText("-");
            }
            // The difference row, the four result labels, the C/h results and the delta text are
            // reset only for the Sample bit, whatever c_sample is.
            if((meterType & MeterType.Sample.getValue()) > 0){
                //色差值
                r1c1 = ctl_metric.findViewById(R.id.textView_diff_c);
                r1c2 = ctl_metric.findViewById(R.id.textView_diff_h);
                r1c3 = ctl_metric.findViewById(R.id.textView_diff_b);
                r1c4 = ctl_metric.findViewById(R.id.textView_diff_k);
                if(ctl_result != null){
                    r2c1 = ctl_result.findViewById(R.id.textView_diff_c);
                    r2c2 = ctl_result.findViewById(R.id.textView_diff_h);
                    r2c1.setText("-");
                    r2c2.setText("-");
                }
                r1c1.setText("-");
                r1c2.setText("-");
                r1c3.setText("-");
                r1c4.setText("-");
                //清空合格结果
                ((TextView) ctl_metric.findViewById(R.id.tv_result_one)).setText("");
                ((TextView) ctl_metric.findViewById(R.id.tv_result_two)).setText("");
                ((TextView) ctl_metric.findViewById(R.id.tv_result_three)).setText("");
                ((TextView) ctl_metric.findViewById(R.id.tv_result_four)).setText("");
                if(ctl_result != null) {
                    ((TextView) ctl_result.findViewById(R.id.tv_result_c)).setText("");
                    ((TextView) ctl_result.findViewById(R.id.tv_result_h)).setText("");
                }
                // delta is cast to TextView without a check, so it must be a TextView or null.
                // When it is null, the ΔE text is looked up from ctl_metric's root view and then
                // set to "**" in #80000000.
                TextView tv = (TextView) delta;
                if(tv == null)
                    tv = ctl_metric.getRootView().findViewById(R.id.textView_color_diff_delta);
                tv.setText("**");
                tv.setTextColor(android.graphics.Color.parseColor("#80000000"));
            }
        }
    }

    /**
     * 清除色度图表中往更新颜色值的方法更新的数据
     *
     * @param meterType 清除标准或样品
     * @param stands_lc 标准和样品的Linechart
     * @param indicator_datas 指示线的Data(主要用于色差模式)
     */
    public static void clearColorChart(int meterType, LineChart stands_lc, View indicator_datas){
        if((MeterType.Standard.getValue() & meterType) > 0){
            // Only the Standard bit passes true as the third argument; the Sample and Value bits
            // make the identical call with false.
            QLChart.getInstance(null).updateData(stands_lc, null, true, true);
        }
        if((MeterType.Sample.getValue() & meterType) > 0){
            QLChart.getInstance(null).updateData(stands_lc, null, false, true);
        }
        if((meterType & MeterType.Value.getValue()) > 0){
            QLChart.getInstance(null).updateData(stands_lc, null, false, true);
        }
        if(indicator_datas != null){
            ImageView iv_rectangle = indicator_datas.findViewById(R.id.imageView_rectangle);
            ConstraintLayout.LayoutParams constraintParams1 = (ConstraintLayout.LayoutParams) iv_rectangle.getLayoutParams();
            // Resets the indicator rectangle and triangle to the same margins that
            // showColorDiffValue starts from: all 0 except a right margin of 1. A cleared
            // indicator therefore sits where a zero difference would put it.
            constraintParams1.leftMargin = 0;
            constraintParams1.setMarginStart(0);
            constraintParams1.rightMargin = 1;
            constraintParams1.setMarginEnd(1);
            constraintParams1.bottomMargin = 0;
            constraintParams1.topMargin = 0;
            iv_rectangle.setLayoutParams(constraintParams1);
            ImageView iv_triangle = indicator_datas.findViewById(R.id.imageView_triangle);
            ConstraintLayout.LayoutParams constraintParams2 = (ConstraintLayout.LayoutParams) iv_triangle.getLayoutParams();
            constraintParams2.bottomMargin = 0;
            constraintParams2.topMargin = 0;
            iv_triangle.setLayoutParams(constraintParams2);
        }
    }

    /**
     * 颜色值的显示
     */
    private static void showColorValue(TextView r1c1, TextView r1c2, TextView r1c3, TextView r1c4, Color color){

        // For Munsell, _munsell_h[0] follows the rounded first number in the same cell. In
        // ColorChange the second cell shows _displayTwo alone when _colorchange[2] is 0. Otherwise
        // it shows "_displayTwo-_colorchange[2]", without presentValue rounding.
        if(MainActivity.g_Configurations._colorSpace == ColorSpace.Munsell){
            r1c1.setText(String.valueOf(presentValue(color._displayOne) + color._munsell_h[0]));
        }else{
            r1c1.setText(String.valueOf(presentValue(color._displayOne)));
        }
        if(MainActivity.g_Configurations._colorSpace == ColorSpace.ColorChange){
            r1c2.setText(color._colorchange[2] == 0 ? String.valueOf(color._displayTwo) : String.valueOf(color._displayTwo) + "-" + String.valueOf(color._colorchange[2]));
        }else {
            r1c2.setText(String.valueOf(presentValue(color._displayTwo)));
        }
        r1c3.setText(String.valueOf(presentValue(color._displayThree)));
        r1c4.setText(String.valueOf(presentValue(color._displayFour)));
    }

    /**
     * 色差的显示
     */
    private static void showColorDiffValue(View ctl, View ctl_distance, View ctl_result, View delta, Color color){
        // The four _distance* values are written with plain String.valueOf, so their two-decimal
        // form relies on builtupColor or updateColorDisplayValue123 having rounded them.
        // ctl_distance receives the C and h differences.
        TextView tv = ctl.findViewById(R.id.textView_diff_c);
        tv.setText(String.valueOf(color._distanceOne));
        tv = ctl.findViewById(R.id.textView_diff_h);
        tv.setText(String.valueOf(color._distanceTwo));
        tv = ctl.findViewById(R.id.textView_diff_b);
        tv.setText(String.valueOf(color._distanceThree));
        tv = ctl.findViewById(R.id.textView_diff_k);
        tv.setText(String.valueOf(color._distanceFour));
        if(ctl_distance != null){
            tv = ctl_distance.findViewById(R.id.textView_diff_c);
            tv.setText(String.valueOf(color._distanceC));
            tv = ctl_distance.findViewById(R.id.textView_diff_h);
            tv.setText(String.valueOf(color._distanceH));
        }
        //根据色差合格与否 换结果文字颜色
        ArrayList<String> strCResult = new ArrayList<>();
        ArrayList<BooleanWrapper> booCResult = new ArrayList<>();
        //与标准色的色差大小 是否合格的判断
        getColorDiffResultStr(color, strCResult, booCResult);
        // getColorDiffResultStr fills both lists in step: five entries (L, a, b, C, H) for CieLab,
        // three (L, C, H) for CieLch and four otherwise. The first three are always shown. The
        // fourth cell is filled only when there are at least four entries; in CieLab that is the C
        // result, which also goes to tv_result_c next to H in tv_result_h.
        TextView colorResult = ctl.findViewById(R.id.tv_result_one);
        colorResult.setText(strCResult.get(0));
        colorResult.setTextColor(booCResult.get(0).value ? android.graphics.Color.parseColor("#ff6ac567") : android.graphics.Color.parseColor("#ffff0000"));
        colorResult = ctl.findViewById(R.id.tv_result_two);
        colorResult.setText(strCResult.get(1));
        colorResult.setTextColor(booCResult.get(1).value ? android.graphics.Color.parseColor("#ff6ac567") : android.graphics.Color.parseColor("#ffff0000"));
        colorResult = ctl.findViewById(R.id.tv_result_three);
        colorResult.setText(strCResult.get(2));
        colorResult.setTextColor(booCResult.get(2).value ? android.graphics.Color.parseColor("#ff6ac567") : android.graphics.Color.parseColor("#ffff0000"));
        if(strCResult.size() > 3){
            colorResult = ctl.findViewById(R.id.tv_result_four);
            colorResult.setText(strCResult.get(3));
            colorResult.setTextColor(booCResult.get(3).value ? android.graphics.Color.parseColor("#ff6ac567") : android.graphics.Color.parseColor("#ffff0000"));
        }
        if(strCResult.size() > 4 && ctl_distance != null) {
            colorResult = ctl_distance.findViewById(R.id.tv_result_c);
            colorResult.setText(strCResult.get(3));
            colorResult.setTextColor(booCResult.get(3).value ? android.graphics.Color.parseColor("#ff6ac567") : android.graphics.Color.parseColor("#ffff0000"));
            colorResult = ctl_distance.findViewById(R.id.tv_result_h);
            colorResult.setText(strCResult.get(4));
            colorResult.setTextColor(booCResult.get(4).value ? android.graphics.Color.parseColor("#ff6ac567") : android.graphics.Color.parseColor("#ffff0000"));
        }

        // The rectangle moves 10 px per unit of a/b difference and the triangle 22 px per unit of
        // L difference, capped through invalidMargin. A difference of zero or more in a moves the
        // rectangle through its left margin and a negative one through its right margin. Positive
        // b and L use the bottom margin, negative ones the top. Example: _distanceA 0.3 rounds up
        // to 1, giving a left margin of 10. An L difference of exactly 0 leaves both triangle
        // margins at 0.
        if(ctl_result != null) {
            ImageView imageView = ctl_result.findViewById(R.id.imageView_rectangle);
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            constraintParams.topMargin = 0;
            constraintParams.bottomMargin = 0;
            constraintParams.leftMargin = 0;
            constraintParams.rightMargin = 1;
            //按与标准色的 a/b 差值正负 移动指示条
            if (color._distanceA >= 0) {
                constraintParams.leftMargin = invalidMargin((int) Math.ceil(color._distanceA), 10);
            } else if (color._distanceA < 0) {
                constraintParams.rightMargin = (int) Math.ceil(invalidMargin(Math.abs(color._distanceA), 10));
            }
            if (color._distanceB >= 0) {
                constraintParams.bottomMargin = invalidMargin((int) Math.ceil(color._distanceB), 10);
            } else if (color._distanceB < 0) {
                constraintParams.topMargin = (int) Math.ceil(invalidMargin(Math.abs(color._distanceB), 10));
            }
            imageView.setLayoutParams(constraintParams);
            imageView = ctl_result.findViewById(R.id.imageView_triangle);
            constraintParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            constraintParams.topMargin = 0;
            constraintParams.bottomMargin = 0;
            if (color.getDistanceL() > 0) {
                constraintParams.bottomMargin = invalidMargin((int) Math.ceil(color.getDistanceL()), 22);
            } else if (color.getDistanceL() < 0) {
                constraintParams.topMargin = (int) Math.ceil(invalidMargin(Math.abs(color.getDistanceL()), 22));
            }
            imageView.setLayoutParams(constraintParams);
        }
        tv = (TextView) delta;
        if(tv == null)
            tv = ctl.getRootView().findViewById(R.id.textView_color_diff_delta);
        // The flag starts false and only getColorDiffDeltaStr can set it true, so an unknown
        // difference method shows empty text in red. A pass is drawn in blue.
        BooleanWrapper bColorDiff = new BooleanWrapper(false);
        String deltaResultStr = getColorDiffDeltaStr(color, bColorDiff);
        tv.setText(deltaResultStr);
        tv.setTextColor(bColorDiff.value ? android.graphics.Color.parseColor("#ff0000ff") : android.graphics.Color.parseColor("#ffff0000"));
    }

    /**
     * 色差标题结果的取值
     */
    private static String getColorDiffDeltaStr(Color color, BooleanWrapper bColorResult) {
        // Each difference method has its own tolerance and labels in ConfigTolerance. The text
        // starts as the fail label, switches to the pass label when |ΔE| ≤ tolerance, and then has
        // ΔE and a space put in front. Example with tolerance 1.0: ΔE 0.8 gives "0.8 " plus the
        // pass label and sets the flag, and ΔE 1.2 gives "1.2 " plus the fail label. The test is
        // inclusive, so ΔE equal to the tolerance passes.
        String resultTmp = "";
        switch (MainActivity.g_Configurations._distanceMethod){
            case ZeroZero:{
                resultTmp = ConfigTolerance.getInstance()._lab00_02_02;
                if(Math.abs(color._distanceE) <= ConfigTolerance.getInstance()._lab00_01) {
                    resultTmp = ConfigTolerance.getInstance()._lab00_01_01;
                    bColorResult.value = true;
                }
                resultTmp = String.valueOf(color._distanceE) + " " + resultTmp;
            }
            break;
            case Ab:{
                resultTmp = ConfigTolerance.getInstance()._labab_02_02;
                if(Math.abs(color._distanceE) <= ConfigTolerance.getInstance()._labab_01) {
                    resultTmp = ConfigTolerance.getInstance()._labab_01_01;
                    bColorResult.value = true;
                }
                resultTmp = String.valueOf(color._distanceE) + " " + resultTmp;
            }
            break;
            case Cmc:{
                resultTmp = ConfigTolerance.getInstance()._labcmc_02_02;
                if(Math.abs(color._distanceE) <= ConfigTolerance.getInstance()._labcmc_01) {
                    resultTmp = ConfigTolerance.getInstance()._labcmc_01_01;
                    bColorResult.value = true;
                }
                resultTmp = String.valueOf(color._distanceE) + " " + resultTmp;
            }
            break;
            case NineFour:{
                resultTmp = ConfigTolerance.getInstance()._lab94_02_02;
                if(Math.abs(color._distanceE) <= ConfigTolerance.getInstance()._lab94_01) {
                    resultTmp = ConfigTolerance.getInstance()._lab94_01_01;
                    bColorResult.value = true;
                }
                resultTmp = String.valueOf(color._distanceE) + " " + resultTmp;
            }
            break;
            default:
            break;
        }
        return resultTmp;
    }

    /**
     * 色差合格判断并输出结果
     * @param strResultList 色差结果输出
     */
    private static void getColorDiffResultStr(Color color, List<String> strResultList, List<BooleanWrapper> bColorResult) {
        // Each component appends one label and one flag, in display order. Differences are
        // standard minus sample. A value above the tolerance picks the _02_02 label, a value below
        // minus the tolerance the _03_03 label, and anything within ±tolerance (inclusive) passes
        // with _01_01. Example with tolerance 1.0: +1.5 gives _02_02, -1.5 gives _03_03 and -0.7
        // passes. A fresh BooleanWrapper per component keeps earlier list entries from changing.
        String resultTmp = "";
        BooleanWrapper aBoolean = new BooleanWrapper(true);
        switch (MainActivity.g_Configurations._colorSpace) {
            case CieLab:{
                aBoolean = new BooleanWrapper(true);
                resultTmp = ConfigTolerance.getInstance()._labL_01_01;
                if (color._distanceOne > ConfigTolerance.getInstance()._labL_01) {
                    resultTmp = ConfigTolerance.getInstance()._labL_02_02;
                    aBoolean.value = false;
                }else if(Math.abs(color._distanceOne) > ConfigTolerance.getInstance()._labL_01){
                    resultTmp = ConfigTolerance.getInstance()._labL_03_03;
                    aBoolean.value = false;
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = ConfigTolerance.getInstance()._laba_01_01;
                if (color._distanceTwo > ConfigTolerance.getInstance()._laba_01) {
                    resultTmp = ConfigTolerance.getInstance()._laba_02_02;
                    aBoolean.value = false;
                }else if(Math.abs(color._distanceTwo) > ConfigTolerance.getInstance()._laba_01){
                    resultTmp = ConfigTolerance.getInstance()._laba_03_03;
                    aBoolean.value = false;
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = ConfigTolerance.getInstance()._labb_01_01;
                if (color._distanceThree > ConfigTolerance.getInstance()._labb_01) {
                    resultTmp = ConfigTolerance.getInstance()._labb_02_02;
                    aBoolean.value = false;
                }else if(Math.abs(color._distanceThree) > ConfigTolerance.getInstance()._labb_01){
                    resultTmp = ConfigTolerance.getInstance()._labb_03_03;
                    aBoolean.value = false;
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = ConfigTolerance.getInstance()._labC_01_01;
                if (color._distanceC > ConfigTolerance.getInstance()._labC_01) {
                    resultTmp = ConfigTolerance.getInstance()._labC_02_02;
                    aBoolean.value = false;
                }else if(Math.abs(color._distanceC) > ConfigTolerance.getInstance()._labC_01){
                    resultTmp = ConfigTolerance.getInstance()._labC_03_03;
                    aBoolean.value = false;
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = ConfigTolerance.getInstance()._labH_01_01;
                if (color._distanceH > ConfigTolerance.getInstance()._labH_01) {
                    resultTmp = ConfigTolerance.getInstance()._labH_02_02;
                    aBoolean.value = false;
                }else if(Math.abs(color._distanceH) > ConfigTolerance.getInstance()._labH_01){
                    resultTmp = ConfigTolerance.getInstance()._labH_03_03;
                    aBoolean.value = false;
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
            }
            break;
            case CieLch:{
                aBoolean = new BooleanWrapper(true);
                resultTmp = ConfigTolerance.getInstance()._labL_01_01;
                if (color._distanceOne > ConfigTolerance.getInstance()._labL_01) {
                    resultTmp = ConfigTolerance.getInstance()._labL_02_02;
                    aBoolean.value = false;
                }else if(Math.abs(color._distanceOne) > ConfigTolerance.getInstance()._labL_01){
                    resultTmp = ConfigTolerance.getInstance()._labL_03_03;
                    aBoolean.value = false;
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = ConfigTolerance.getInstance()._labC_01_01;
                if (color._distanceC > ConfigTolerance.getInstance()._labC_01) {
                    resultTmp = ConfigTolerance.getInstance()._labC_02_02;
                    aBoolean.value = false;
                }else if(Math.abs(color._distanceC) > ConfigTolerance.getInstance()._labC_01){
                    resultTmp = ConfigTolerance.getInstance()._labC_03_03;
                    aBoolean.value = false;
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = ConfigTolerance.getInstance()._labH_01_01;
                if (color._distanceH > ConfigTolerance.getInstance()._labH_01) {
                    resultTmp = ConfigTolerance.getInstance()._labH_02_02;
                    aBoolean.value = false;
                }else if(Math.abs(color._distanceH) > ConfigTolerance.getInstance()._labH_01){
                    resultTmp = ConfigTolerance.getInstance()._labH_03_03;
                    aBoolean.value = false;
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
            }
            break;
            // Other colour spaces have no configured tolerance. Each of the four display
            // differences fails when its absolute value exceeds 2, with the same text for either
            // sign, so 2.0 passes and 2.01 fails.
            default:{
                aBoolean = new BooleanWrapper(true);
                resultTmp = "合格";
                if (color._distanceOne > 2) {
                    aBoolean.value = false;
                    resultTmp = "不合格";
                }else if(Math.abs(color._distanceOne) > 2){
                    aBoolean.value = false;
                    resultTmp = "不合格";
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = "合格";
                if (color._distanceTwo > 2) {
                    aBoolean.value = false;
                    resultTmp = "不合格";
                }else if(Math.abs(color._distanceTwo) > 2){
                    aBoolean.value = false;
                    resultTmp = "不合格";
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = "合格";
                if (color._distanceThree > 2) {
                    aBoolean.value = false;
                    resultTmp = "不合格";
                }else if(Math.abs(color._distanceThree) > 2){
                    aBoolean.value = false;
                    resultTmp = "不合格";
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
                aBoolean = new BooleanWrapper(true);
                resultTmp = "合格";
                if (color._distanceFour > 2) {
                    aBoolean.value = false;
                    resultTmp = "不合格";
                }else if(Math.abs(color._distanceFour) > 2){
                    aBoolean.value = false;
                    resultTmp = "不合格";
                }
                strResultList.add(resultTmp);
                bColorResult.add(aBoolean);
            }
            break;
        }
    }

    /**
     * 多项式拟合取光谱值
     *
     * @param spectra 光谱值, 前8个为拟合采样点, 第9~11个直接保留在结果末尾
     */
    public static float[] PolynomialFitting(float[] spectra) {
        // Input layout: indices 0 to 7 are readings at 410, 440, 470, 510, 550, 580, 620 and 670
        // nm, and indices 8 to 10 are copied through unchanged. Fewer than 11 values logs a
        // message and returns null, so callers must handle null.
        if(spectra.length < 11) {
            Log.i("CurveFitting", "observepoints is exception when curve fitting");
            return null;
        }

        // 各波长下的采样点
        WeightedObservedPoints obs = new WeightedObservedPoints();
        obs.add(410, spectra[0]);
        obs.add(440, spectra[1]);
        obs.add(470, spectra[2]);
        obs.add(510, spectra[3]);
        obs.add(550, spectra[4]);
        obs.add(580, spectra[5]);
        obs.add(620, spectra[6]);
        obs.add(670, spectra[7]);

        // A degree-5 polynomial has six coefficients. They are fitted by least squares to the
        // eight points, so the curve smooths the readings instead of passing through each one.
        PolynomialCurveFitter fitter = PolynomialCurveFitter.create(5);
        // Retrieve fitted parameters (coefficients of the polynomial function).
        final double[] coeff = fitter.fit(obs.toList());

        PolynomialFunction polynomial = new PolynomialFunction(coeff);

        // The output holds 34 floats. Indices 0 to 30 are the fitted curve at 400 + 10·i nm, so
        // index 1 is 410 nm and index 30 is 700 nm, and indices 31 to 33 take inputs 8 to 10. The
        // 400 nm and 680 to 700 nm points lie outside the fitted 410 to 670 range, so they are
        // extrapolated.
        float[] curveSpectrums = new float[34];
        curveSpectrums[31] = spectra[8];
        curveSpectrums[32] = spectra[9];
        curveSpectrums[33] = spectra[10];
        for(int i = 0; i < 31; i++){
            float data = (float)polynomial.value((double)(i * 10 + 400));
            // Positive fitted values are multiplied by 100. Negative ones are only made positive
            // by Math.abs, with no scaling: 0.5 becomes 50.0 while -0.003 becomes 0.003.
            if(data > 0)
                data *= 100.0f;
            curveSpectrums[i] = Math.abs(data);
        }

        Log.d("Log(Fitting)", Arrays.toString(curveSpectrums));
        return curveSpectrums;
    }

    /**
     * Mutable boolean holder, so a helper can report pass or fail through an argument while also
     * returning or appending a string. Each list entry needs its own instance, since later changes
     * to a shared one would show through every entry.
     */
    private static class BooleanWrapper{
        boolean value;
        BooleanWrapper(boolean v){
            value = v;
        }
    }

    /**
     * The upper half of g_meterType holds chart flags shifted left by 16 in setFlags4ChartDisplay.
     * Flag 1 lands on bit 16, tested here, and flag 2 lands on bit 17, tested by isDrawSample.
     */
    public static boolean isDrawStandard(){
        return (MainActivity.g_meterType & 0x00010000) > 0;
    }

    public static boolean isDrawSample(){
        return (MainActivity.g_meterType & 0x00020000) > 0;
    }

    //是否已经清除绘图
    public static boolean isCleaned(){
        // Cleaned means bits 16 to 23 are all zero. Bits 24 to 31 are not tested, so flags of
        // 0x100 or more shifted in by setFlags4ChartDisplay do not count against it.
        return (MainActivity.g_meterType & 0x00ff0000) == 0;
    }

    public static void setFlags4ChartDisplay(int flags){
        // Zero clears every chart flag by keeping only the low 16 bits. Any other value is ORed in
        // after a left shift of 16, so flags accumulate: calling with 1 and then 2 leaves both
        // 0x10000 and 0x20000 set until a call with 0.
        if(flags == 0)
            MainActivity.g_meterType &= 0xffff;
        else
            MainActivity.g_meterType |= (flags << 0x0010);
    }

    public static int dpToPx(Context context, float dp) {
        // densityDpi divided by DENSITY_DEFAULT (160) is the scale factor, computed in float so
        // fractional densities are kept. For example 8 dp at 480 dpi is 8 × 3.0 = 24 px, and at
        // 420 dpi 8 × 2.625 = 21 px.
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Slides the view down by its own height through translationY. Layout is unchanged, so the
     * bar's space stays reserved. getHeight() is 0 before the view is laid out, and then the
     * animation moves nothing.
     */
    public static void hideBottomNavigation(View bottomNavigation) {
        // 使用 ObjectAnimator 来创建动画效果
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomNavigation, "translationY", 0, bottomNavigation.getHeight());
        animator.setDuration(_ANIMATORDURATION_HIDE); // 设置动画持续时间（单位：毫秒）
        animator.start();
    }

    /**
     * Always starts from a full-height offset, so calling this on a bar that is already visible
     * makes it jump down and slide back up. It runs 150 ms, against 100 ms for hiding.
     */
    public static void showBottomNavigation(View bottomNavigation) {
        // 使用 ObjectAnimator 来创建动画效果
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomNavigation, "translationY", bottomNavigation.getHeight(), 0);
        animator.setDuration(_ANIMATORDURATION_SHOW); // 设置动画持续时间（单位：毫秒）
        animator.start();
    }

    /**
     * Animation lengths in milliseconds for hideBottomNavigation and showBottomNavigation.
     */
    public static final int _ANIMATORDURATION_HIDE = 100;
    public static final int _ANIMATORDURATION_SHOW = 150;

    /**
     * 对float值保留指定位数的小数
     *
     * @param v 原始值
     * @param e 保留的小数位数
     */
    public static float setDigit(float v, int e) {
        // Builds a pattern with e zeros after the point, for example "#.00" for e = 2, formats the
        // value and parses it back. Locale.ROOT fixes '.' as the separator, so Float.parseFloat
        // can read the text in any device locale. DecimalFormat's default HALF_EVEN rounding
        // applies to the float widened to double. Example: 3.14159 gives "3.14" and 3.14f; 0.5
        // gives ".50", since "#" drops the leading zero, which still parses as 0.5.
        StringBuilder pattern = new StringBuilder();
        for (int i = 0;i < e;i++) {
            pattern.append('0');
        }
        // 使用 DecimalFormat 对数字进行格式化 -> 得到的是String
        DecimalFormat decimalFormat = new DecimalFormat("#." + pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
        String formattedNumber = decimalFormat.format(v);
        return Float.parseFloat(formattedNumber);
    }

    /**
     * @param dataView 颜色值对应的事先写好的可更改view们
     */
    public static void updateColorLabels(Enums.E_COMEFROM_TYPE e_comefrom, ColorSpace colorSpace, TextView[] dataView){
        // For colour blocks only the first three labels are set, and fewer than three views is a
        // silent no-op. The detail view needs at least four views, because index 3 is always
        // touched. Visibility of views 1 to 3 is reset first, so labels hidden for an earlier
        // colour space come back before the switch hides the ones this space lacks.
        if (e_comefrom == Enums.E_COMEFROM_TYPE.e_colorblock) {
            if(dataView.length < 3)
                return;
            // color cell
            dataView[0].setText("L :");
            dataView[1].setText("a* :");
            dataView[2].setText("b* :");
        }
        else if(e_comefrom == Enums.E_COMEFROM_TYPE.e_colordetail){
            dataView[1].setVisibility(View.VISIBLE);
            dataView[2].setVisibility(View.VISIBLE);
            dataView[3].setVisibility(View.INVISIBLE);
            // Labels here must stay in step with updateColorValues, which writes values into the
            // same positions and hides the same views. CP and CMYK are the only cases that show
            // the fourth view.
            switch (colorSpace) {
                case CieWhiteness:
                    dataView[0].setText("CIE :");
                    dataView[1].setText("Tint :");
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case HunterWhiteness:
                    dataView[0].setText("Hunter1960 :");
                    dataView[1].setText("GB/T5950 :");
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case Blackness:
                    dataView[0].setText("My :");
                    dataView[1].setText("dM :");
                    dataView[2].setText("Mc :");
                    break;
                case TinctS:
                    dataView[0].setText("cs :");
                    dataView[1].setText("ks :");
                    dataView[2].setText("y :");
                    break;
                case GANZWhiteness:
                    dataView[0].setText("Ganz :");
                    dataView[1].setText("Tint :");
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case TaubleWhiteness:
                    dataView[0].setText("Taube :");
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case Yellowness:
                    dataView[0].setText("E313-73 :");
                    dataView[1].setText("E313-10 :");
                    dataView[2].setText("D1925 :");
                    break;
                case XYZ:
                    dataView[0].setText("X :");
                    dataView[1].setText("Y :");
                    dataView[2].setText("Z :");
                    break;
                case ASTMWhiteness:
                    dataView[0].setText("E313-10 :");
                    dataView[1].setText("E313-73 :");
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case Yxy:
                    dataView[0].setText("Y :");
                    dataView[1].setText("x :");
                    dataView[2].setText("y :");
                    break;
                case Munsell:
                    dataView[0].setText("H :");
                    dataView[1].setText("v :");
                    dataView[2].setText("c :");
                    break;
                case Luv:
                    dataView[0].setText("L :");
                    dataView[1].setText("u* :");
                    dataView[2].setText("v* :");
                    break;
                case LRV:
                    dataView[0].setText("LRV :");
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case HunterLab:
                    dataView[0].setText("HL :");
                    dataView[1].setText("Ha* :");
                    dataView[2].setText("Hb* :");
                    break;
                case CieLch:
                    dataView[0].setText("L :");
                    dataView[1].setText("c* :");
                    dataView[2].setText("h :");
                    break;
                case ITA:
                    dataView[0].setText("ITA° :");
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case CieLab:
                {
                    dataView[0].setText("L :");
                    dataView[1].setText("a* :");
                    dataView[2].setText("b* :");
                }
                break;
                case BergerWhiteness:
                    dataView[0].setText("Berger :");
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case R457Whiteness:
                    dataView[0].setText("R457/ISO2470 :");
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case GBWhiteness:
                    dataView[0].setText("GB/T17644 :");
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case HSB:
                    dataView[0].setText("H :");
                    dataView[1].setText("S :");
                    dataView[2].setText("B :");
                    break;
                case HLS:
                    dataView[0].setText("H :");
                    dataView[1].setText("L :");
                    dataView[2].setText("S :");
                    break;
                case CP: {
                    dataView[0].setText("L :");
                    dataView[1].setText("a* :");
                    dataView[2].setText("b* :");
                    dataView[3].setText("CP :");
                    dataView[3].setVisibility(View.VISIBLE);
                }
                    break;
                case RGB:
                    dataView[0].setText("R :");
                    dataView[1].setText("G :");
                    dataView[2].setText("B :");
                    break;
                case CMYK: {
                    dataView[0].setText("C :");
                    dataView[1].setText("M :");
                    dataView[2].setText("Y :");
                    dataView[3].setText("K :");
                    dataView[3].setVisibility(View.VISIBLE);
                }
                    break;
                case ColorChange:{
                    dataView[0].setText("Grade :");
                    dataView[1].setText("S-Grade :");
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case SameColorDiffLight: {
                    dataView[0].setText("L :");
                    dataView[1].setText("a* :");
                    dataView[2].setText("b* :");
                }
                    break;
                default:
                    dataView[0].setText("L :");
                    dataView[1].setText("a* :");
                    dataView[2].setText("b* :");
                    break;
            }
        }
    }

    /**
     * 根据色彩空间 用空间对应的色彩值给textView赋值
     * e_comefrom为e_colordetail时按色彩空间显示, 为e_colorblock时只显示L/a/b
     */
    public static void updateColorValues(Enums.E_COMEFROM_TYPE e_comefrom, ColorSpace colorSpace, TextView[] dataView, Color color){
        // Colour blocks always show L/a/b, whatever colorSpace is. In the detail view, values go
        // through presentValue for two decimals. RGB channels are instead cast to int, and
        // ColorChange shows its raw numbers.
        if (e_comefrom == Enums.E_COMEFROM_TYPE.e_colorblock){
            if(dataView.length < 3)
                return;
            // color cell
            dataView[0].setText(presentValue(color.getL()));
            dataView[1].setText(presentValue(color.getA()));
            dataView[2].setText(presentValue(color.getB()));
        }
        else if(e_comefrom == Enums.E_COMEFROM_TYPE.e_colordetail){
            dataView[1].setVisibility(View.VISIBLE);
            dataView[2].setVisibility(View.VISIBLE);
            dataView[3].setVisibility(View.INVISIBLE);
            switch (colorSpace) {
                case CieWhiteness: {
                    dataView[0].setText(presentValue(color._ciewhiteness[0]));
                    dataView[1].setText(presentValue(color._tint[0]));
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case HunterWhiteness: {
                    dataView[0].setText(presentValue(color._hunterwhiteness[0]));
                    dataView[1].setText(presentValue(color._hunterwhiteness[1]));
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case Blackness: {
                    dataView[0].setText(presentValue(color._blackness[0]));
                    dataView[1].setText(presentValue(color._blackness[1]));
                    dataView[2].setText(presentValue(color._blackness[2]));
                }
                break;
                // A strength component equal to 0 is left blank instead of showing "0.0".
                // Float.compare treats -0.0 as unequal to 0, so a negative zero would still be
                // printed.
                case TinctS:
                    //值为0时不显示
                    dataView[0].setText(Float.compare(color._tinctorialstrength[0], 0) == 0 ? "" : presentValue(color._tinctorialstrength[0]));
                    dataView[1].setText(Float.compare(color._tinctorialstrength[1], 0) == 0 ? "" : presentValue(color._tinctorialstrength[1]));
                    dataView[2].setText(Float.compare(color._tinctorialstrength[2], 0) == 0 ? "" : presentValue(color._tinctorialstrength[2]));
                    break;
                case GANZWhiteness: {
                    dataView[0].setText(presentValue(color._ganzwhiteness[0]));
                    dataView[1].setText(presentValue(color._tint[2]));
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case TaubleWhiteness:
                    dataView[0].setText(presentValue(color._taublewhiteness[0]));
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                    break;
                case Yellowness: {
                    dataView[0].setText(presentValue(color._yellowness[0]));
                    dataView[1].setText(presentValue(color._yellowness[1]));
                    dataView[2].setText(presentValue(color._yellowness[2]));
                }
                break;
                case XYZ: {
                    dataView[0].setText(presentValue(color.getX()));
                    dataView[1].setText(presentValue(color.getY()));
                    dataView[2].setText(presentValue(color.getZ()));
                }
                break;
                case ASTMWhiteness:{
                    dataView[0].setText(presentValue(color._astmwhiteness[0]));
                    dataView[1].setText(presentValue(color._astmwhiteness[1]));
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case Yxy:{
                    dataView[0].setText(presentValue(color.getY()));
                    dataView[1].setText(presentValue(color._lowX));
                    dataView[2].setText(presentValue(color._lowY));
                }
                break;
                case Munsell:{
                    dataView[0].setText(presentValue(color._munsell[0]) + color._munsell_h[0]);
                    dataView[1].setText(presentValue(color._munsell[1]));
                    dataView[2].setText(presentValue(color._munsell[2]));
                }
                break;
                case Luv:{
                    dataView[0].setText(presentValue(color.getL()));
                    dataView[1].setText(presentValue(color._u));
                    dataView[2].setText(presentValue(color._v));
                }
                break;
                case LRV:{
                    dataView[0].setText(presentValue(color._lrvwhiteness[0]));
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case HunterLab:{
                    dataView[0].setText(presentValue(color._hunterL));
                    dataView[1].setText(presentValue(color._hunterA));
                    dataView[2].setText(presentValue(color._hunterB));
                }
                break;
                case CieLch:{
                    dataView[0].setText(presentValue(color.getL()));
                    dataView[1].setText(presentValue(color.getC()));
                    dataView[2].setText(presentValue(color.getH()));
                }
                break;
                case ITA:{
                    dataView[0].setText(presentValue(color._itawhiteness[0]));
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case BergerWhiteness:
                {
                    dataView[0].setText(presentValue(color._bergerwhiteness[0]));
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case R457Whiteness:
                {
                    dataView[0].setText(presentValue(color._r457whiteness[0]));
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case GBWhiteness:
                {
                    dataView[0].setText(presentValue(color._gbwhiteness[0]));
                    dataView[1].setVisibility(View.INVISIBLE);
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case HSB:
                {
                    dataView[0].setText(presentValue(color._hsbwhiteness[0]));
                    dataView[1].setText(presentValue(color._hsbwhiteness[1]));
                    dataView[2].setText(presentValue(color._hsbwhiteness[2]));
                }
                break;
                case HLS:
                {
                    dataView[0].setText(presentValue(color._hlswhiteness[0]));
                    dataView[1].setText(presentValue(color._hlswhiteness[1]));
                    dataView[2].setText(presentValue(color._hlswhiteness[2]));
                }
                break;
                case CMYK:{
                    dataView[0].setText(presentValue(color._CMYK[0]));
                    dataView[1].setText(presentValue(color._CMYK[1]));
                    dataView[2].setText(presentValue(color._CMYK[2]));
                    dataView[3].setText(presentValue(color._CMYK[3]));
                    dataView[3].setVisibility(View.VISIBLE);
                }
                break;
                case RGB:{
                    dataView[0].setText(presentValue2Int((int) color._red));
                    dataView[1].setText(presentValue2Int((int) color._green));
                    dataView[2].setText(presentValue2Int((int) color._blue));
                }
                break;
                case CP:{
                    dataView[0].setText(presentValue(color.getL()));
                    dataView[1].setText(presentValue(color.getA()));
                    dataView[2].setText(presentValue(color.getB()));
                    // Covering power is shown as a percentage of the stored fraction: 0.853 prints
                    // as "85.3%". A stored value of exactly 0 shows blank.
                    dataView[3].setText(Float.compare(color._coveringpower[0], 0) == 0 ? "" : presentValue(color._coveringpower[0] * 100) + "%");
                    dataView[3].setVisibility(View.VISIBLE);
                }
                break;
                case SameColorDiffLight:{
                    dataView[0].setText(presentValue(color.getL()));
                    dataView[1].setText(presentValue(color.getA()));
                    dataView[2].setText(presentValue(color.getB()));
                };
                break;
                case ColorChange:{
                    // A zero grade shows blank. A non-zero second grade gets "-" and the third
                    // value appended when that value is non-zero, the same format showColorValue
                    // uses.
                    dataView[0].setText(color._colorchange[0] == 0 ? "" : String.valueOf(color._colorchange[0]));
                    dataView[1].setText(color._colorchange[1] == 0 ? "" : (color._colorchange[2] == 0 ? String.valueOf(color._colorchange[1]) : String.valueOf(color._colorchange[1]) + "-" + String.valueOf(color._colorchange[2])));
                    dataView[2].setVisibility(View.INVISIBLE);
                }
                break;
                case CieLab: {
                    dataView[0].setText(presentValue(color.getL()));
                    dataView[1].setText(presentValue(color.getA()));
                    dataView[2].setText(presentValue(color.getB()));
                }
                break;
                default:
                    dataView[0].setText(presentValue(color.getL()));
                    dataView[1].setText(presentValue(color.getA()));
                    dataView[2].setText(presentValue(color.getB()));
                    break;
            }
        }
    }

    /**
     * Rounds to two decimals through setDigit, then uses Float's own text. So 12.3456 shows as
     * "12.35" and 12.0 as "12.0", not "12.00". Values of 1e7 or more come out in Float's exponent
     * form.
     */
    public static String presentValue(float b){
        return String.valueOf(setDigit(b, 2));
    }
    /**
     * Whole numbers are shown without a decimal part; used for the RGB channels in
     * updateColorValues.
     */
    private static String presentValue2Int(int b){
        return String.valueOf(b);
    }

    /**
     * 显示颜色的光源和视角
     */
    public static void updateColorLightSourceAndAngle(TextView textTarget, Color c){
        // The text is "SCI/", the name mapped from the colour's light source, then "/2º" or "/10º"
        // for the two known angles and nothing for any other. A light source missing from
        // lightSourceMap2Str is appended as "null" by string concatenation.
        String strLightSource = "SCI/";
        strLightSource += Enums.lightSourceMap2Str.get(Enums.LightSource.fromInt(c._lightSource));
        switch(Enums.LightAngle.fromInt(c._lightAngle)){
            case Two:
                strLightSource += "/2º";
                break;
            case Ten:
                strLightSource += "/10º";
                break;
            default:
                break;
        }
        textTarget.setText(strLightSource);
    }

    /**
     * 将颜色设为标准色并保存, 同时更新首页的标准色
     */
    public static void updateStandardColor(Color color){
        // 只保留覆盖力标志, 再标记为标准色
        color._type &= 0x10;
        // Example: a sample carrying CP data has _type 0x12. The mask on the previous line leaves
        // 0x10, and this line makes it 0x11, a standard that keeps its CP flag. saveColor then
        // stores the changed colour.
        color._type |= 0x01;
        DBOpenHelper.getInstance().saveColor(color);
        FragmentManager fm = MainActivity.g_mainActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Finds the home fragment by the class.toString() tag form that pushFragment uses and
        // hands it the new standard. Only the first matching fragment is updated.
        for(Fragment fragment : fm.getFragments()){
            if(fragment.getTag().compareToIgnoreCase(HomeFragment.class.toString()) == 0){
                ((BaseFragment) fragment).setStandardColor(color);
                break;
            }
        }
        transaction.commit();
    }

    // 备份当前配置的光源和视角
    public static void backupConfigLight(){
        // Both stacks are pushed together so restoreConfigLight can pop them as a pair. Each
        // builtupColor call, nested ones included, pops one pair, so enough pairs must be pushed
        // before building.
        _lightsource_bak.push(MainActivity.g_Configurations._lightSource.getValue());
        _lightangle_bak.push(MainActivity.g_Configurations._lightAngle.getValue());
    }

    // 还原最近一次备份的光源和视角
    public static void restoreConfigLight(){
        // Pops the newest pair and writes it back through updateConfig, which also stores it in
        // the database and resets ColorExtension's factors. With nothing backed up, pop throws
        // NoSuchElementException.
        MainActivity.g_Configurations._lightSource = Enums.LightSource.fromInt(_lightsource_bak.pop());
        MainActivity.g_Configurations._lightAngle = Enums.LightAngle.fromInt(_lightangle_bak.pop());
        updateConfig(MainActivity.g_Configurations);
    }

    // 小端序: 从idx处读取4字节为float
    public static float bytesTofloat(byte[] bytes, int idx){
        // Copies four bytes starting at idx, so idx + 3 must lie inside the array. Little-endian
        // puts the least significant byte first: {0x00, 0x00, 0x80, 0x3F} reads as 0x3F800000,
        // which is 1.0f.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{bytes[idx], bytes[idx + 1], bytes[idx + 2], bytes[idx + 3]});
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getFloat();
    }

    // 小端序: float转4字节
    public static byte[] floatToBytes(float value){
        // Reverse of bytesTofloat: 1.0f gives {0x00, 0x00, 0x80, 0x3F}.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(value);
        return buffer.array();
    }

    // 小端序: double转8字节
    public static byte[] doubleToBytes(double value){
        // Eight bytes, least significant first: 1.0 gives {0, 0, 0, 0, 0, 0, 0xF0, 0x3F}.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putDouble(value);
        return buffer.array();
    }

    // 小端序: 前8字节转double
    public static double bytesToDouble(byte[] bytes){
        // Only bytes 0 to 7 are read and any later bytes are ignored. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{bytes[0], bytes[1], bytes[2], bytes[3],
                bytes[4], bytes[5], bytes[6], bytes[7]});
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getDouble();
    }

    // 小端序: short转2字节
    public static byte[] shortToBytes(short value){
        // 258, which is 0x0102, gives {0x02, 0x01}.
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(value);
        return buffer.array();
    }

    // 小端序: 前2字节转short
    public static short bytesToShort(Byte[] byteArray){
        // Takes boxed Bytes, so each of the first two elements is unboxed and a null one throws
        // NullPointerException. {0x02, 0x01} reads back as 258. When the second byte has its top
        // bit set the result is negative: {0xFF, 0xFF} is -1.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{byteArray[0], byteArray[1]});
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort();
    }

    // 指示条偏移量, 最大150
    private static int invalidMargin(float margin, int scale){
        // The cap is tested on the unrounded product and rounding up happens afterwards. Examples:
        // margin 0.3 with scale 10 gives 3 < 150, then ceil 1 × 10 = 10. Margin 20 gives 200, so
        // 150. Margin 6.7 with scale 22 gives 147.4 < 150, then 7 × 22 = 154.
        return scale * margin >= 150 ? 150 : (int) Math.ceil(margin) * scale;
    }

    /**
     * Decoding helpers that first read only the image size, pick a power-of-two sample size from
     * it, and then decode at that reduced size. Large images are therefore not loaded at full
     * resolution.
     */
    public static class ImageResizer {

        /**
         * 解码并设置所需的尺寸将Image转换为Bitmap
         *
         * @param imagePath 需要的图像路径
         * @param reqWidth  需要显示的图像的宽度
         * @param reqHeight 需要显示的图像的高度
         * @return 转换后的Bitmap
         */
        public static Bitmap decodeAndResizeImage (String imagePath, int reqWidth, int reqHeight) {
            // 将图片文件转换为File对象
            File bitmapFile = new File(imagePath);

            // 获取Bitmap的原始尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight. The same options object is reused for the real decode, so the flag
            // must be cleared before it. If the file cannot be read, both sizes are -1, the sample
            // size stays 1 and the second decode returns null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(), options);
            int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // 设置采样率
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            // 解码并返回Bitmap
            return BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(),options);
        }

        /**
         * 解码并设置所需的尺寸将Image转换为Bitmap
         *
         * @param resId 图像资源id
         * @param reqWidth  需要显示的图像的宽度
         * @param reqHeight 需要显示的图像的高度
         * @return 转换后的Bitmap
         */
        public static Bitmap decodeAndResizeImage (int resId, int reqWidth, int reqHeight) {
            // 获取Bitmap的原始尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Same two passes on an app resource. MainActivity.g_mainActivity must be set, because
            // its Resources are used for both decodes.
            BitmapFactory.decodeResource(MainActivity.g_mainActivity.getResources(), resId, options);
            int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // 设置采样率
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            // 解码并返回Bitmap
            return BitmapFactory.decodeResource(MainActivity.g_mainActivity.getResources(), resId, options);
        }

        private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // 调整图片大小的采样率
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // Doubles the sample size while halving the dimensions by it still meets the request,
            // which gives the largest power of two that keeps the decoded bitmap at least the
            // requested size on both sides. Example: 4000×3000 for 1000×750 has halves 2000×1500.
            // Sizes 1 and 2 pass, so it doubles to 4; at 4 the half width 500 falls below 1000.
            // The result 4 decodes to 1000×750. An image already within the request returns 1.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                while ((halfHeight / inSampleSize) >= reqHeight &&
                        (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }

            return inSampleSize;
        }
    }

    public static class BitmapLoader {

        //从指定路径加载并转换图片path为Bitmap
        public static Bitmap loadBitmapFromFile(String imagePath) {
            // Returns null on failure instead of throwing. A null decode result is turned into an
            // IOException only so it reaches the catch. OutOfMemoryError is caught separately
            // because it is an Error, not an Exception. Both cases are printed to stderr.
            File bitmapFile = new File(imagePath);
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());

                if (bitmap == null) {
                    throw new IOException("Bitmap could not be decoded from file: " + imagePath);
                }
            } catch (OutOfMemoryError e) {
                System.err.println("OutOfMemoryError while decoding bitmap: " + imagePath);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        //从指定路径加载并转换图片path为圆角Bitmap
        public static RoundedBitmapDrawable loadRoundedBitmapFromFile(String imagePath) {
            // Decodes at full size and wraps the bitmap with a 120 px corner radius. When an
            // exception or OutOfMemoryError occurs, the trace is printed and the method returns
            // whatever roundBitmap held, null if creation did not finish.
            File bitmapFile = new File(imagePath);
            RoundedBitmapDrawable roundBitmap = null;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());

                roundBitmap = RoundedBitmapDrawableFactory.create(MainActivity.g_mainActivity.getResources(), bitmap);
                roundBitmap.setCornerRadius(120);

                if (roundBitmap == null) {
                    throw new IOException("Bitmap could not be decoded from file: " + imagePath);
                }
            } catch (OutOfMemoryError e) {
                System.err.println("OutOfMemoryError while decoding bitmap: " + imagePath);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return roundBitmap;
        }

        //从资源id加载并转换图片为圆形Bitmap
        public static RoundedBitmapDrawable loadCircularBitmapFromResource(int resId) {
            // Uses the resized decode with a 200×200 request, so the bitmap is sampled down by a
            // power of two but stays at least 200 px on each side when the source is that large.
            // setCircular then clips it to a circle.
            RoundedBitmapDrawable roundBitmap = null;
            try {
                Bitmap bitmap = ImageResizer.decodeAndResizeImage(resId,200,200);

                roundBitmap = RoundedBitmapDrawableFactory.create(MainActivity.g_mainActivity.getResources(),bitmap);
                roundBitmap.setCircular(true);

                if (roundBitmap == null) {
                    throw new IOException("Bitmap could not be decoded from file: ");
                }
            } catch (OutOfMemoryError e) {
                System.err.println("OutOfMemoryError while decoding bitmap: ");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return roundBitmap;
        }
    }
}

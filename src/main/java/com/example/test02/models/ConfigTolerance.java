/*
 * Holds the pass/fail thresholds and verdict labels used when grading colour differences: per-axis
 * limits for L, a and b, limits for chroma and hue, and single limits for the ab, CMC, CIE2000 and
 * CIE94 formulas. The public fields are the working values and the matching private static finals
 * are their defaults, which restore copies back in selected groups. A shared instance comes from
 * getInstance, and every construction passes the new object to CommonUtils.initTolerance after the
 * field defaults are in place.
 */
package com.example.test02.models;

import com.example.test02.utils.CommonUtils;

public class ConfigTolerance {

    /**
     * All nine per-axis thresholds start at 2.0, and each _01/_02/_03 float pairs with the label
     * whose name repeats its suffix.
     */
    public float _labL_01 = 2.0f;
    public float _labL_02 = 2.0f;
    public float _labL_03 = 2.0f;
    public float _laba_01 = 2.0f;
    public float _laba_02 = 2.0f;
    public float _laba_03 = 2.0f;
    public float _labb_01 = 2.0f;
    public float _labb_02 = 2.0f;
    public float _labb_03 = 2.0f;
    /**
     * For each axis the first label is the pass text, and the other two name the direction of the
     * deviation, such as more red and less green versus more green and less red for a.
     */
    public String _labL_01_01 = "合格";
    public String _labL_02_02 = "白多黑少";
    public String _labL_03_03 = "黑多白少";
    public String _laba_01_01 = "合格";
    public String _laba_02_02 = "红多绿少";
    public String _laba_03_03 = "绿多红少";
    public String _labb_01_01 = "合格";
    public String _labb_02_02 = "黄多蓝少";
    public String _labb_03_03 = "蓝多黄少";

    public float _labC_01 = 2.0f;
    public float _labC_02 = 2.0f;
    public float _labC_03 = 2.0f;
    public float _labH_01 = 2.0f;
    public float _labH_02 = 2.0f;
    public float _labH_03 = 2.0f;
    /**
     * Unlike L, a and b, chroma and hue use the same failing label for both directions.
     */
    public String _labC_01_01 = "合格";
    public String _labC_02_02 = "不合格";
    public String _labC_03_03 = "不合格";
    public String _labH_01_01 = "合格";
    public String _labH_02_02 = "不合格";
    public String _labH_03_03 = "不合格";

    /**
     * Each formula has one limit pair and a pass/fail label pair rather than three directional
     * cases.
     */
    public float _labab_01 = 2.0f;
    public float _labab_02 = 2.0f;
    public float _labcmc_01 = 2.0f;
    public float _labcmc_02 = 2.0f;
    public float _lab00_01 = 2.0f;
    public float _lab00_02 = 2.0f;
    public float _lab94_01 = 2.0f;
    public float _lab94_02 = 2.0f;
    public String _labab_01_01 = "合格";
    public String _labab_02_02 = "不合格";
    public String _labcmc_01_01 = "合格";
    public String _labcmc_02_02 = "不合格";
    public String _lab00_01_01 = "合格";
    public String _lab00_02_02 = "不合格";
    public String _lab94_01_01 = "合格";
    public String _lab94_02_02 = "不合格";

    /**
     * Lazily created shared instance; the public constructor still lets callers build separate
     * objects that getInstance does not track.
     */
    private static ConfigTolerance instance;

    /**
     * Defaults for restore, equal to the field initializer values; restore does not call
     * CommonUtils.initTolerance, so it yields these constants even where that call had set other
     * values.
     */
    private static final float labL_01 = 2.0f;
    private static final float labL_02 = 2.0f;
    private static final float labL_03 = 2.0f;
    private static final float laba_01 = 2.0f;
    private static final float laba_02 = 2.0f;
    private static final float laba_03 = 2.0f;
    private static final float labb_01 = 2.0f;
    private static final float labb_02 = 2.0f;
    private static final float labb_03 = 2.0f;
    private static final String labL_01_01 = "合格";
    private static final String labL_02_02 = "白多黑少";
    private static final String labL_03_03 = "黑多白少";
    private static final String laba_01_01 = "合格";
    private static final String laba_02_02 = "红多绿少";
    private static final String laba_03_03 = "绿多红少";
    private static final String labb_01_01 = "合格";
    private static final String labb_02_02 = "黄多蓝少";
    private static final String labb_03_03 = "蓝多黄少";

    private static final float labC_01 = 2.0f;
    private static final float labC_02 = 2.0f;
    private static final float labC_03 = 2.0f;
    private static final float labH_01 = 2.0f;
    private static final float labH_02 = 2.0f;
    private static final float labH_03 = 2.0f;
    private static final String labC_01_01 = "合格";
    private static final String labC_02_02 = "不合格";
    private static final String labC_03_03 = "不合格";
    private static final String labH_01_01 = "合格";
    private static final String labH_02_02 = "不合格";
    private static final String labH_03_03 = "不合格";

    private static final float labab_01 = 2.0f;
    private static final float labab_02 = 2.0f;
    private static final float labcmc_01 = 2.0f;
    private static final float labcmc_02 = 2.0f;
    private static final float lab00_01 = 2.0f;
    private static final float lab00_02 = 2.0f;
    private static final float lab94_01 = 2.0f;
    private static final float lab94_02 = 2.0f;

    private static final String labab_01_01 = "合格";
    private static final String labab_02_02 = "不合格";
    private static final String labcmc_01_01 = "合格";
    private static final String labcmc_02_02 = "不合格";
    private static final String lab00_01_01 = "合格";
    private static final String lab00_02_02 = "不合格";
    private static final String lab94_01_01 = "合格";
    private static final String lab94_02_02 = "不合格";

    /**
     * The outer null check skips locking once the instance exists, and the second check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static ConfigTolerance getInstance() {
        if (instance == null) {
            synchronized (ConfigTolerance.class) {
                if (instance == null) {
                    instance = new ConfigTolerance();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run before this body, so initTolerance sees the defaults above and any
     * values it assigns replace them.
     */
    public ConfigTolerance() {
        CommonUtils.initTolerance(this);
    }

    // effectPage is a bit mask: 1 = Lab, 2 = CH, 4 = color difference formulas
    public void restore(byte effectPage) {
        // The groups are tested independently: effectPage 5 (binary 101) resets the Lab and
        // formula groups but not chroma/hue, 0 resets nothing, and a byte of -1 widens to an int
        // with all bits set and resets all three.
        if((effectPage & 1) == 1) {
            _labL_01 = labL_01;
            _labL_02 = labL_02;
            _labL_03 = labL_03;
            _laba_01 = laba_01;
            _laba_02 = laba_02;
            _laba_03 = laba_03;
            _labb_01 = labb_01;
            _labb_02 = labb_02;
            _labb_03 = labb_03;
            _labL_01_01 = labL_01_01;
            _labL_02_02 = labL_02_02;
            _labL_03_03 = labL_03_03;
            _laba_01_01 = laba_01_01;
            _laba_02_02 = laba_02_02;
            _laba_03_03 = laba_03_03;
            _labb_01_01 = labb_01_01;
            _labb_02_02 = labb_02_02;
            _labb_03_03 = labb_03_03;
        }
        // One bit covers chroma and hue limits and labels together.
        if((effectPage & 2) == 2) {
            _labC_01 = labC_01;
            _labC_02 = labC_02;
            _labC_03 = labC_03;
            _labH_01 = labH_01;
            _labH_02 = labH_02;
            _labH_03 = labH_03;
            _labC_01_01 = labC_01_01;
            _labC_02_02 = labC_02_02;
            _labC_03_03 = labC_03_03;
            _labH_01_01 = labH_01_01;
            _labH_02_02 = labH_02_02;
            _labH_03_03 = labH_03_03;
        }
        // All four formulas reset at once; this method cannot restore them one at a time.
        if((effectPage & 4) == 4) {
            _labab_01 = labab_01;
            _labab_02 = labab_02;
            _labcmc_01 = labcmc_01;
            _labcmc_02 = labcmc_02;
            _lab00_01 = lab00_01;
            _lab00_02 = lab00_02;
            _lab94_01 = lab94_01;
            _lab94_02 = lab94_02;
            _labab_01_01 = labab_01_01;
            _labab_02_02 = labab_02_02;
            _labcmc_01_01 = labcmc_01_01;
            _labcmc_02_02 = labcmc_02_02;
            _lab00_01_01 = lab00_01_01;
            _lab00_02_02 = lab00_02_02;
            _lab94_01_01 = lab94_01_01;
            _lab94_02_02 = lab94_02_02;
        }
    }

}

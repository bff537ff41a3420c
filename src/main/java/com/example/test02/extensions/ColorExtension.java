/*
 * Turns measured spectra and instrument byte packets into a populated Color: XYZ, chromaticity,
 * CIELAB, LCh, Luv, Hunter Lab, sRGB, CMYK, HSB/HLS, and a set of tint, yellowness, blackness and
 * whiteness indices. It also provides helpers for colour difference, tinctorial strength and
 * grading. The Lab, Luv and tint conversions read a static reference-white triple, which SetFactor
 * fills from a Config together with spectral tables and a normalisation factor. SetFactor must
 * therefore run for the wanted source and angle before GetColor or XYZtoLab. Packets carry the
 * light source in bits 3–7 and the angle in bits 0–2 of byte 3, little-endian float spectra from
 * offset 6, and XYZ floats at offsets 38, 42 and 46; the convert2 methods rewrite those fields.
 * Most index methods write into caller-supplied arrays instead of returning values.
 */
package com.example.test02.extensions;

import android.util.Log;

import androidx.core.graphics.ColorUtils;

import com.example.test02.MainActivity;
import com.example.test02.factors.LightSource;
import com.example.test02.factors.XYZ;
import com.example.test02.factors.XYZ2LABCH;
import com.example.test02.models.Color;
import com.example.test02.models.Config;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The shared instance is normally obtained through getInstance; all working state lives in static
 * fields, so every instance reads and writes the same tables.
 */
public class ColorExtension {
    /**
     * Pi truncated to twelve decimals; rtod, dtor, GetIta and ciede2000 use it, while GetMunsell
     * and GetFiveFiveFive use Math.PI, so their angles can differ in the last float digits.
     */
    private static final double M_PI = 3.141592653589;
    private static ColorExtension instance = null;
    /**
     * Set per light source by setTwoDegreeFactor or setTenDegreeFactor; sources missing from the
     * ten-degree switch keep whatever value an earlier call left here.
     */
    private static float normalizeFactor;
    /**
     * 31-entry tables copied from the XYZ class for the chosen angle; index j lines up with index
     * j of the 31-value spectrum arrays.
     */
    private static float[] colorMatchX;
    private static float[] colorMatchY;
    private static float[] colorMatchZ;
    /**
     * Reference white (X, Y, Z) for the current source and angle; XYZtoLab, GetLuv and GetTint
     * divide by or derive from these three values, so SetFactor has to load them first.
     */
    private static float[] xyzTolab;
    /**
     * 31 values copied by setLightSourceValue; they stay unchanged when the configured source has
     * no case in SetFactor's second switch.
     */
    private static float[] lightSourceValues;

    /**
     * Allocates fresh zero-filled static arrays, so constructing another instance discards tables
     * SetFactor loaded earlier; until SetFactor runs, divisions by xyzTolab give infinities or
     * NaN.
     */
    public ColorExtension() {
        colorMatchX = new float[31];
        colorMatchY = new float[31];
        colorMatchZ = new float[31];
        xyzTolab = new float[3];
        lightSourceValues = new float[31];
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the class lock stops
     * two threads that both saw null from each constructing one and resetting the static tables.
     */
    public static ColorExtension getInstance() {
        if (instance == null) {
            synchronized (ColorExtension.class) {
                if (instance == null)
                    instance = new ColorExtension();
            }
        }
        return instance;
    }

    /**
     * Loads the spectral tables, normalisation factor and reference white for config's angle, then
     * the illuminant values for its source; angles other than Two and Ten skip the first step and
     * leave the earlier tables in place.
     */
    public void SetFactor(Config config) {
        // set color match factor
        if (config._lightAngle == Enums.LightAngle.Two)
            setTwoDegreeFactor(config._lightSource);
        else if (config._lightAngle == Enums.LightAngle.Ten)
            setTenDegreeFactor(config._lightSource);

        // light source
        switch (config._lightSource) {
            // Only A, B, C, the D series and F1–F12 load values here; other sources such as CWF or
            // TL84 keep the previously loaded ones.
            case A -> setLightSourceValue(LightSource.A);
            case B -> setLightSourceValue(LightSource.B);
            case C -> setLightSourceValue(LightSource.C);
            case D50 -> setLightSourceValue(LightSource.D50);
            case D55 -> setLightSourceValue(LightSource.D55);
            case D65 -> setLightSourceValue(LightSource.D65);
            case D75 -> setLightSourceValue(LightSource.D75);
            case F1 -> setLightSourceValue(LightSource.F1);
            case F2 -> setLightSourceValue(LightSource.F2);
            case F3 -> setLightSourceValue(LightSource.F3);
            case F4 -> setLightSourceValue(LightSource.F4);
            case F5 -> setLightSourceValue(LightSource.F5);
            case F6 -> setLightSourceValue(LightSource.F6);
            case F7 -> setLightSourceValue(LightSource.F7);
            case F8 -> setLightSourceValue(LightSource.F8);
            case F9 -> setLightSourceValue(LightSource.F9);
            case F10 -> setLightSourceValue(LightSource.F10);
            case F11 -> setLightSourceValue(LightSource.F11);
            case F12 -> setLightSourceValue(LightSource.F12);
        }
    }

    /**
     * Fills c from a spectrum array whose first 31 entries are spectral values and whose entries
     * 31–33 are X, Y, Z, so it needs at least 34 elements. XYZ is stored first because every later
     * step reads it back from c. Lab must be set before Munsell, blackness and whiteness, and RGB
     * before CMYK, HSB, HLS and LRV. The index arrays on c are passed as output buffers and filled
     * in place.
     */
    public Color GetColor(float[] reflectanceSpectrum, Color c) {
        // X, Y, Z follow the 31 spectrum values
        float sigX = reflectanceSpectrum[31];
        float sigY = reflectanceSpectrum[32];
        float sigZ = reflectanceSpectrum[33];
        float redX = 0, redY = 0;
        // Chromaticity x = X/(X+Y+Z), y = Y/(X+Y+Z); X=20, Y=30, Z=50 gives x=0.2, y=0.3. A zero
        // or negative sum leaves both at 0 instead of dividing.
        float xyz = sigX + sigY + sigZ;
        if (xyz > 0.0) {
            redX = sigX / xyz;
            redY = sigY / xyz;
        }
        c.setX(sigX);
        c.setY(sigY);
        c.setZ(sigZ);
        c._lowX = redX;
        c._lowY = redY;

        // setLab
        setLab(c);

        // setRgb
        setRGB(c);

        // setHunterLab
        setHunterLab(c);

        // Shared by tint, yellowness and the XYZ-based whiteness indices, which choose their
        // coefficient tables from the source and angle stored on c.
        float[] XYZ_f = new float[]{c.getX(), c.getY(), c.getZ()};
        // setTint
        GetTint(XYZ_f, c._tint, (byte) c._lightSource, (byte) c._lightAngle);

        // set Munsell
        float[] Lab_f = new float[]{c.getL(), c.getA(), c.getB()};
        // The hue family letters go into c._munsell_h[0]; numeric hue, value and chroma go into
        // c._munsell.
        GetMunsell(Lab_f, c._munsell_h, c._munsell);

        // set CMYK
        float[] rgb_f = new float[]{c._red, c._green, c._blue};
        // CMYK works from the 0–255 sRGB channels that setRGB stored on c.
        RGB2CMYK(rgb_f, c._CMYK);

        // set Yellowness
        GetYellowness(XYZ_f, c._yellowness, (byte) c._lightSource, (byte) c._lightAngle);

        // set Blackness
        Lab_f = new float[]{c.getL(), c.getA(), c.getB()};
        GetBlackness(Lab_f, c._blackness);

        // set Whiteness
        GetAstmWhiteness(XYZ_f, c._astmwhiteness, (byte) c._lightSource, (byte) c._lightAngle);
        // GetCieWhiteness picks its white point from c's source and angle; sources other than A,
        // D50, D65 and F2 use a white chromaticity of 0, 0.
        GetCieWhiteness(XYZ_f, c._ciewhiteness, (byte) c._lightSource, (byte) c._lightAngle);
        GetGanzWhiteness(XYZ_f, c._ganzwhiteness);
        // The second Hunter value recomputes CIE whiteness under D65 and the 10° angle, whatever
        // c's own source is.
        GetHunterWhiteness(Lab_f, XYZ_f, c._hunterwhiteness);
        GetTaubleWhiteness(XYZ_f, c._taublewhiteness);
        GetBergerWhiteness(Lab_f, c._bergerwhiteness);
        GetR457Iso2470Whiteness(XYZ_f, c._r457whiteness);
        GetGbt17644Whiteness(Lab_f, c._gbwhiteness);

        // set ITA
        GetIta(Lab_f, c._itawhiteness);

        // set HSB
        GetHSB(rgb_f, c._hsbwhiteness);

        // set HLS
        GetHLS(rgb_f, c._hlswhiteness);

        // set LRV
        GetLRV(rgb_f, c._lrvwhiteness);

        // Only the 31 spectral values are kept on c; the trailing X, Y, Z are already stored in
        // their own fields.
        ArrayList<Float> spectrums = new ArrayList<>();
        for (int i = 0; i < 31; i++)
            spectrums.add(reflectanceSpectrum[i]);
        c.setSpectrums(spectrums);
        // Each call assigns a new random id, so converting the same data twice yields two colors
        // with different ids.
        c._id = UUID.randomUUID().toString();
        return c;
    }

    /**
     * Parses a comma-separated list of which only the first 34 tokens are used: 31 spectral
     * values, then X, Y, Z. Fewer than 34 tokens throws IndexOutOfBoundsException, and a
     * non-numeric token throws NumberFormatException.
     */
    public Color GetColor(String spectrumString) {
        ArrayList<String> spectrums = new ArrayList<>();
        for (String spec : spectrumString.split(","))
            spectrums.add((spec));
        float[] spectrumValues = new float[34];
        for (int j = 0; j < 34; j++)
            spectrumValues[j] = Float.parseFloat(spectrums.get(j));
        return GetColor(spectrumValues, new Color());
    }

    /**
     * Copies the boxed list into a primitive array; the index advances in the loop's update clause
     * right after each element is stored. A null element throws NullPointerException on unboxing.
     */
    public Color GetColor(List<Byte> colorByteList) {
        byte[] colorByte = new byte[colorByteList.size()];
        for (int index = 0; index < colorByteList.size(); colorByte[index] = colorByteList.get(index++)) ;
        return GetColor(colorByte);
    }

    /**
     * Decodes an instrument packet of at least 50 bytes: eleven little-endian floats from bytes
     * 6–49, plus source and angle from byte 3. The eleven samples pass through
     * CommonUtils.PolynomialFitting, whose result goes to the array overload and so needs at least
     * 34 entries. Before converting, the current light settings are backed up and the global
     * configuration is set to the packet's source and angle.
     */
    public Color GetColor(byte[] colorBytes) {
        float[] spectrumValues = new float[11];
        int location = 6;
        int index = 0;
        // Each pass reads four bytes at location; starting at 6 and stepping by 4, the eleventh
        // pass ends at byte 49, so both bounds stop the loop together.
        while (location < 50 && index < 11) {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) (colorBytes[location] & 0xFF);
            bytes[1] = (byte) (colorBytes[location + 1] & 0xFF);
            bytes[2] = (byte) (colorBytes[location + 2] & 0xFF);
            bytes[3] = (byte) (colorBytes[location + 3] & 0xFF);
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // Little-endian order means bytes 00 00 80 3F decode to 1.0f.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            spectrumValues[index] = buffer.getFloat();
            index++;
            location += 4;
        }
        Log.d("Log", Arrays.toString(spectrumValues));
        float[] spectrumFittings = CommonUtils.PolynomialFitting(spectrumValues);
        Color color = new Color();
        // Byte 3 packs the source in bits 3–7 and the angle in bits 0–2. For 0x2A the source is 5
        // and the angle 2; the & 0x1F mask also strips sign extension, so 0xF9 gives source 31 and
        // angle 1.
        color._lightSource = (colorBytes[3] >> 3) & 0x1F;
        color._lightAngle = (colorBytes[3] & 0x07) & 0x1F;
        // The current light settings are saved before the global configuration is overwritten with
        // the packet's values.
        CommonUtils.backupConfigLight();
        // fromInt maps the packet's codes to the enum values that the rest of the code reads from
        // g_Configurations.
        MainActivity.g_Configurations._lightSource = Enums.LightSource.fromInt(color._lightSource);
        MainActivity.g_Configurations._lightAngle = Enums.LightAngle.fromInt(color._lightAngle);
        CommonUtils.updateConfig(MainActivity.g_Configurations);
        // The conversion runs only after the configuration carries the packet's source and angle,
        // and with color already holding them for the tint, whiteness and yellowness branches.
        color = GetColor(spectrumFittings, color);
        // A copy of the raw packet is kept so that convert2LightSource and convert2LightAngle can
        // rewrite it later.
        color._original_spectrums = colorBytes.clone();
        return color;
    }

    /**
     * Copies the first 31 entries; a shorter source array throws ArrayIndexOutOfBoundsException.
     */
    private void setLightSourceValue(float[] values) {
        for (int i = 0; i < 31; i++)
            lightSourceValues[i] = values[i];
    }

    private void setXyzTolab(float[] values) {
        for (int i = 0; i < 3; i++)
            xyzTolab[i] = values[i];
    }

    /**
     * Loads the 2° tables. Sources with no normalisation case get 0, and sources with no
     * reference-white case fall back to the 10° D65 white.
     */
    private void setTwoDegreeFactor(Enums.LightSource lightSource) {
        for (int j = 0; j < 31; j++) {
            colorMatchX[j] = XYZ.xx_2[j];
            colorMatchY[j] = XYZ.yy_2[j];
            colorMatchZ[j] = XYZ.zz_2[j];
        }

        switch (lightSource) {
            case A -> normalizeFactor = 0.09268406f;
            case B -> normalizeFactor = 0.09555804f;
            case C -> normalizeFactor = 0.09392343f;
            case D50 -> normalizeFactor = 0.09518763f;
            case D55 -> normalizeFactor = 0.0950729f;
            case D65 -> normalizeFactor = 0.0946258f;
            case D75 -> normalizeFactor = 0.09394901f;
            case F1 -> normalizeFactor = 0.7085237f;
            // CWF reuses the F2 factor here; in the white-point switch below, DLF, TL84, NBF, U30
            // and TL83 also map to F-series tables.
            case F2, CWF -> normalizeFactor = 0.70485693f;
            case F3 -> normalizeFactor = 0.70458394f;
            case F4 -> normalizeFactor = 0.7045522f;
            case F5 -> normalizeFactor = 0.70718545f;
            case F6 -> normalizeFactor = 0.704161f;
            case F7 -> normalizeFactor = 0.7113203f;
            case F8 -> normalizeFactor = 0.7104066f;
            case F9 -> normalizeFactor = 0.70955056f;
            case F10 -> normalizeFactor = 0.6930103f;
            case F11 -> normalizeFactor = 0.6891293f;
            case F12 -> normalizeFactor = 0.6845984f;
            default -> normalizeFactor = 0.0f;
        }

        switch (lightSource) {
            case A -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_A);
            case B -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_B);
            case C -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_C);
            case D50 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_D50);
            case D55 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_D55);
            case D65 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_D65);
            case D75 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_D75);
            case F1 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F1);
            case F2, CWF -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F2);
            case F3 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F3);
            case F4 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F4);
            case F5 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F5);
            case F6 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F6);
            case F7, DLF -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F7);
            case F8 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F8);
            case F9 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F9);
            case F10 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F10);
            case F11, TL84, NBF -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F11);
            case F12, U30, TL83 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_2_F12);
            // Sources not listed get the 10° D65 white even though the 2° spectral tables were
            // loaded.
            default -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_D65);
        }
    }

    /**
     * Loads the 10° tables and the matching white point; the alias groups for the white point are
     * the same as in the 2° version.
     */
    private void setTenDegreeFactor(Enums.LightSource lightSource) {
        for (int j = 0; j < 31; j++) {
            colorMatchX[j] = XYZ.xx_10[j];
            colorMatchY[j] = XYZ.yy_10[j];
            colorMatchZ[j] = XYZ.zz_10[j];
        }

        switch (lightSource) {
            case A -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_A);
            case B -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_B);
            case C -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_C);
            case D50 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_D50);
            case D55 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_D55);
            case D65 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_D65);
            case D75 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_D75);
            case F1 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F1);
            case F2, CWF -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F2);
            case F3 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F3);
            case F4 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F4);
            case F5 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F5);
            case F6 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F6);
            case F7, DLF -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F7);
            case F8 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F8);
            case F9 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F9);
            case F10 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F10);
            case F11, TL84, NBF -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F11);
            case F12, U30, TL83 -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_F12);
            default -> setXyzTolab(XYZ2LABCH.XYZ2LABCH_10_D65);
        }

        // This switch has no default, so sources not listed keep the normalisation factor from the
        // previous call.
        switch (lightSource) {
            case A -> normalizeFactor = 0.08788963f;
            case B -> normalizeFactor = 0.09555804f;
            case C -> normalizeFactor = 0.08513467f;
            case D50 -> normalizeFactor = 0.08771284f;
            case D55 -> normalizeFactor = 0.08718461f;
            case D65 -> normalizeFactor = 0.086082f;
            case D75 -> normalizeFactor = 0.08488347f;
            case F1 -> normalizeFactor = 0.65303785f;
            case F2, CWF -> normalizeFactor = 0.66728985f;
            case F3 -> normalizeFactor = 0.6758989f;
            case F4 -> normalizeFactor = 0.68135387f;
            case F5 -> normalizeFactor = 0.65414864f;
            case F6 -> normalizeFactor = 0.6704626f;
            case F7 -> normalizeFactor = 0.65203714f;
            case F8 -> normalizeFactor = 0.6575179f;
            case F9 -> normalizeFactor = 0.6651044f;
            case F10 -> normalizeFactor = 0.65107125f;
            case F11 -> normalizeFactor = 0.6532521f;
            case F12 -> normalizeFactor = 0.65596354f;
        }
    }

    /**
     * Converts c's XYZ to 0–255 sRGB through GetRGB and stores the three channels on c.
     */
    private void setRGB(Color c) {
        float[] XYZ_f = new float[]{c.getX(), c.getY(), c.getZ()};
        float[] rgb_f = new float[]{0, 0, 0};
        GetRGB(XYZ_f, rgb_f);
        c._red = rgb_f[0];
        c._green = rgb_f[1];
        c._blue = rgb_f[2];
    }

    /**
     * Derives Lab, LCh and Luv from c's XYZ against the loaded reference white. Only C and h are
     * taken from LCh, because its L equals Lab L. Only u and v are taken from Luv.
     */
    private void setLab(Color c) {
        float X = c.getX();
        float Y = c.getY();
        float Z = c.getZ();

        // setLab
        float[] xyz_f = new float[]{ X, Y, Z };
        float[] lab_f = new float[]{ 0, 0, 0 };
        XYZtoLab(xyz_f, lab_f);
        c.setL(lab_f[0]);
        c.setA(lab_f[1]);
        c.setB(lab_f[2]);

        // set LCH
        float[] lch_f = new float[]{ 0, 0, 0 };
        LabtoLCHab(lab_f, lch_f);
        c.setC(lch_f[1]);
        c.setH(lch_f[2]);

        // set Luv
        float[] luv_f = new float[]{ 0, 0, 0 };
        GetLuv(xyz_f, luv_f);
        c._u = luv_f[1];
        c._v = luv_f[2];
    }

    /**
     * Converts CIE XYZ to CIELAB relative to xyzTolab. Inputs whose three components are all below
     * 1e-7 in magnitude return 0, 0, 0 at once. A ratio above 0.008856 takes the cube root;
     * smaller ratios use the linear segment (903.3·r + 16)/116, which keeps the curve continuous
     * near black. XYZ equal to the white gives L=100, a=b=0; yr=0.005 gives fy≈0.1769 and L≈4.52.
     */
    public void XYZtoLab(float[] XYZ, float[] Lab) {
        float fx, fy, fz;
        float xr, yr, zr;
        if (Math.abs(XYZ[0]) < 10e-8 && Math.abs(XYZ[1]) < 10e-8 && Math.abs(XYZ[2]) < 10e-8) {
            Lab[0] = 0;
            Lab[1] = 0;
            Lab[2] = 0;
            return;
        }
        float x0 = xyzTolab[0];
        float y0 = xyzTolab[1];
        float z0 = xyzTolab[2];
        xr = XYZ[0] / x0;
        yr = XYZ[1] / y0;
        zr = XYZ[2] / z0;
        if (xr > 0.008856452f)
            fx = (float) Math.pow(xr, 1.0 / 3.0);
        else
            fx = (903.2963f * xr + 16) / 116;
        if (yr > 0.008856452f)
            fy = (float) Math.pow(yr, 1.0 / 3.0);
        else
            fy = (903.2963f * yr + 16) / 116;
        if (zr > 0.008856452f)
            fz = (float) Math.pow(zr, 1.0 / 3.0);
        else
            fz = (903.2963f * zr + 16) / 116;
        Lab[0] = 116.0F * fy - 16.0F;
        Lab[1] = 500.0F * (fx - fy);
        Lab[2] = 200.0F * (fy - fz);
    }

    /**
     * Converts Lab to lightness, chroma and hue angle in degrees. atan2 yields −180..180, so
     * negative angles are shifted by 360 into 0..360; a=0, b=−10 gives C=10 and h=270.
     */
    public void LabtoLCHab(float[] Lab, float[] LCHab) {
        float h;
        LCHab[0] = Lab[0];
        LCHab[1] = (float) Math.sqrt(Lab[1] * Lab[1] + Lab[2] * Lab[2]);
        h = rtod(Math.atan2(Lab[2], Lab[1]));
        if (h >= 0.0) {
            LCHab[2] = h;
        } else {
            LCHab[2] = h + 360;
        }
    }

    /**
     * Computes CIE L*u*v* against the loaded reference white. L* uses the same cube-root/linear
     * split as Lab and is clamped at 0. u* and v* scale the gap between the sample's and the
     * white's u′, v′ chromaticities by 13·L*. A zero X+15Y+3Z makes ur and vr NaN.
     */
    public void GetLuv(float[] XYZ, float[] Luv) {
        float xr, yr, zr;
        float ur, vr, vn, un;
        xr = XYZ[0] / xyzTolab[0];
        yr = XYZ[1] / xyzTolab[1];
        zr = XYZ[2] / xyzTolab[2];
        if (xr > 0.008856)
            Math.pow(xr, 1.0f / 3.0f);
        if (yr > 0.008856f)
            Luv[0] = 116.0f * (float) Math.pow(yr, 1.0f / 3.0f) - 16.0f;
        else
            Luv[0] = 903.3f * yr;
        if (Luv[0] < 0.0)
            Luv[0] = 0.0f;
        // u′ and v′ chromaticities of the sample; un and vn below are the same quantities for the
        // reference white.
        ur = 4 * XYZ[0] / (XYZ[0] + 15 * XYZ[1] + 3 * XYZ[2]);
        vr = 9 * XYZ[1] / (XYZ[0] + 15 * XYZ[1] + 3 * XYZ[2]);
        un = xyzTolab[0] * 4 / (xyzTolab[0] + 15 * xyzTolab[1] + 3 * xyzTolab[2]);
        vn = xyzTolab[1] * 9 / (xyzTolab[0] + 15 * xyzTolab[1] + 3 * xyzTolab[2]);
        Luv[1] = Luv[0] * 13 * (ur - un);
        Luv[2] = Luv[0] * 13 * (vr - vn);
    }

    /**
     * Hunter Lab from c's XYZ: L = 10√Y, a = 17.5(1.02X − Y)/√Y, b = 7(Y − 0.847Z)/√Y. Y=25 gives
     * L=50; Y=0 divides by zero, giving infinite or NaN a and b.
     */
    private void setHunterLab(Color c) {
        float y = c.getY();
        float Ld = (float) Math.sqrt(y);
        float ad = 17.5f * (c.getX() * 1.02f - y) / Ld;
        float bd = 7.0f * (y - 0.847f * c.getZ()) / Ld;

        c._hunterL = 10 * Ld;
        c._hunterA = ad;
        c._hunterB = bd;
    }

    /**
     * Rounds f to two decimals by formatting and reparsing, so 3.14159 becomes 3.14; Locale.ROOT
     * keeps '.' as the separator so Float.parseFloat can read the text back.
     */
    private float SetDigit(float f, int bit) {
        return Float.parseFloat(String.format(Locale.ROOT, "%.2f", f));
    }

    /**
     * Returns null when c already uses lightSource. Otherwise it copies c's raw packet, rewrites
     * the source bits of byte 3 and the XYZ slots, and returns the bytes boxed. c must come from
     * GetColor(byte[]) so that _original_spectrums is set.
     */
    public List<Byte> convert2LightSource(Color c, Enums.LightSource lightSource) {
        if (c._lightSource == lightSource.getValue())
            return null;//the same
        // Working on a copy leaves the packet stored on c untouched.
        byte[] colorBytes = c._original_spectrums.clone();
        refactorXYZ(lightSource, colorBytes, getXyzToLabTable(colorBytes), true, null, c);
        ArrayList<Byte> result = new ArrayList<>();
        for (byte value : colorBytes)
            result.add(value);
        return result;
    }

    /**
     * Works like convert2LightSource but rewrites the angle bits; returns null when c already has
     * lightAngle.
     */
    public List<Byte> convert2LightAngle(Color c, Enums.LightAngle lightAngle) {
        if (c._lightAngle == lightAngle.getValue())
            return null;//the same
        byte[] colorBytes = c._original_spectrums.clone();
        refactorXYZ(null, colorBytes, getXyzToLabTable(colorBytes), false, lightAngle, c);
        ArrayList<Byte> result = new ArrayList<>();
        for (byte value : colorBytes)
            result.add(value);
        return result;
    }

    /**
     * Rewrites byte 3. For an angle, &= 0xF8 clears bits 0–2 before ORing in the new angle. For a
     * source, &= 0x07 keeps the angle and ORs in the source shifted into bits 3–7, so source 5
     * with angle 2 gives 0x2A. The updated byte then selects the table passed on to refactorXYZ_2.
     */
    private void refactorXYZ(Enums.LightSource lightSource, byte[] colorBytes, float[] xyz2lab, boolean isLightSource, Enums.LightAngle lightAngle, Color c) {
        if (!isLightSource) {
            //change the light angle bit
            colorBytes[3] &= 0xF8;
            colorBytes[3] |= lightAngle.getValue();
        } else {
            //change the light source value
            colorBytes[3] &= 0x07;
            colorBytes[3] |= (lightSource.getValue() << 3);
        }
        refactorXYZ_2(colorBytes, getXyzToLabTable(colorBytes), xyz2lab, c);
    }

    /**
     * Places XYZ floats at offsets 38, 42 and 46. Packets longer than 62 bytes carry a second XYZ
     * at 50, 54 and 58, which is copied into the standard slots. Shorter packets have the values
     * at 38–49 read and written back in place, so they need at least 50 bytes.
     */
    private void refactorXYZ_2(byte[] colorBytes, float[] xyz2lab_new, float[] xyz2lab_old, Color c) {
        float X, Y, Z;
        if (colorBytes.length > 62) {//samecolordifflight's data
            Log.d("log", "This is a samecolordifflight data");
            X = CommonUtils.bytesTofloat(colorBytes, 50);
            Y = CommonUtils.bytesTofloat(colorBytes, 54);
            Z = CommonUtils.bytesTofloat(colorBytes, 58);
        } else {//normal
            Log.d("log", "Not a samecolordifflight data");
            X = CommonUtils.bytesTofloat(colorBytes, 38);
            Y = CommonUtils.bytesTofloat(colorBytes, 42);
            Z = CommonUtils.bytesTofloat(colorBytes, 46);
        }

        byte[] bytes = floatToLittleEndianBytes(X);
        for (int i = 0; i < bytes.length; i++) {
            colorBytes[38 + i] = bytes[i];
        }

        bytes = floatToLittleEndianBytes(Y);
        for (int i = 0; i < bytes.length; i++) {
            colorBytes[42 + i] = bytes[i];
        }

        bytes = floatToLittleEndianBytes(Z);
        for (int i = 0; i < bytes.length; i++) {
            colorBytes[46 + i] = bytes[i];
        }
    }

    /**
     * Encodes f as four little-endian IEEE-754 bytes, the layout GetColor(byte[]) decodes; 1.0f
     * becomes 00 00 80 3F.
     */
    public static byte[] floatToLittleEndianBytes(float f) {
        // 使用 ByteBuffer 来将 float 值转换为字节数组
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);  // 可以调整字节顺序
        buffer.putFloat(f);
        return buffer.array();
    }


    /**
     * Reads source and angle from byte 3 and returns the reference-white table for that pair. The
     * & 0xF8 on the int-promoted byte keeps the source in 0–31 even for negative bytes. Each arm
     * returns only for angle Two or Ten; any other angle code leaves the switch and reaches the
     * final return of null. Sources without an arm get the 10° D65 table.
     */
    private float[] getXyzToLabTable(byte[] xBytes) {
        int lightAngle = xBytes[3] & 0x07;
        int lightSource = (byte) ((xBytes[3] & 0xF8) >> 3);
        switch (Enums.LightSource.fromInt(lightSource)) {
            case A -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_A;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_A;
            }
            case B -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_B;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_B;

            }
            case C -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_C;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_C;
            }
            case D50 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_D50;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_D50;
            }
            case D55 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_D55;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_D55;
            }
            case D65 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_D65;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_D65;
            }
            case D75 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_D75;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_D75;
            }
            case F1 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F1;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F1;
            }
            case F2, CWF -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F2;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F2;
            }
            case F3 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F3;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F3;
            }
            case F4 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F4;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F4;
            }
            case F5 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F5;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F5;
            }
            case F6 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F6;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F6;
            }
            case F7, DLF -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F7;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F7;
            }
            case F8 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F8;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F8;
            }
            case F9 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F9;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F9;
            }
            case F10 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F10;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F10;
            }
            case F11, TL84, NBF -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F11;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F11;
            }
            case F12, U30, TL83 -> {
                if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Two)
                    return XYZ2LABCH.XYZ2LABCH_2_F12;
                else if (Enums.LightAngle.fromInt(lightAngle) == Enums.LightAngle.Ten)
                    return XYZ2LABCH.XYZ2LABCH_10_F12;
            }
            default -> {
                return XYZ2LABCH.XYZ2LABCH_10_D65;
            }
        }
        return null;
    }

    /**
     * Builds a 52-byte packet from 8-bit RGB. XYZ from androidx ColorUtils.RGBToXYZ is written as
     * little-endian floats at 38, 42 and 46, and every other byte except 3 stays zero, including
     * the spectral region.
     */
    public List<Byte> convert2XYZ(int R, int G, int B) {
        byte[] bytes = new byte[52];
        double[] XYZ = new double[3];
        ColorUtils.RGBToXYZ(R, G, B, XYZ);
        Arrays.fill(bytes, (byte) 0);
        // Uses the same bit layout GetColor(byte[]) decodes, marking D65 in bits 3–7 and the 2°
        // angle in bits 0–2.
        bytes[3] = (byte) ((Enums.LightSource.D65.getValue() & 0xFF) << 3 | (Enums.LightAngle.Two.getValue() & 0xFF));
        for (int i = 0; i < 3; i++) {
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putFloat((float) (XYZ[i]));
            byte[] byteArray = buffer.array();
            for (int j = 0; j < byteArray.length; j++) {
                bytes[38 + (i * 4) + j] = byteArray[j];
            }
        }

        ArrayList<Byte> byteArrayList = new ArrayList<>();
        for (byte value : bytes) {
            byteArrayList.add(value);
        }
        return byteArrayList;
    }

    /**
     * Linear form coef[2]·(coef[0] − x) − coef[3]·(coef[1] − y) over chromaticity x, y; coef needs
     * four entries and comes from the XYZ2LABCH tint tables.
     */
    float JS_Astm(float[] coef, float x, float y) {
        return coef[2] * (coef[0] - x) - coef[3] * (coef[1] - y);
    }

    /**
     * Converts 0–255 RGB to CMYK percentages. C, M and Y are one minus each normalised channel, K
     * is their minimum, and C, M, Y are then rescaled by 1 − K. RGB (255, 128, 0) gives C=0,
     * M≈49.8, Y=100, K=0.
     */
    void RGB2CMYK(float[] RGB, float[] CMYK) {
        float w, c, m, y, k;
        w = RGB[0] / 255.0F;
        c = 1.0F - w;
        w = RGB[1] / 255.0F;
        m = 1.0F - w;
        w = RGB[2] / 255.0F;
        y = 1.0F - w;
        // K is the smallest of c, m, y, so the brightest RGB channel decides it.
        k = c < y ? c : y;
        k = k < m ? k : m;
        CMYK[3] = k;
        // A K of 1 or more is pure black, so C, M and Y are set to 0 instead of dividing by 1 − K
        // = 0.
        if (CMYK[3] >= 1.0) {
            CMYK[0] = 0;
            CMYK[1] = 0;
            CMYK[2] = 0;
            CMYK[3] *= 100;
            return;
        } else {
            CMYK[0] = (c - CMYK[3]) / (1 - CMYK[3]);
            CMYK[1] = (m - CMYK[3]) / (1 - CMYK[3]);
            CMYK[2] = (y - CMYK[3]) / (1 - CMYK[3]);
        }
        CMYK[0] *= 100;
        CMYK[1] *= 100;
        CMYK[2] *= 100;
        CMYK[3] *= 100;
    }

    /**
     * Writes three tint values from XYZ. x0, y0 are the white chromaticity from the loaded
     * xyzTolab for A at 2°, D50 and D65 at either angle, and F2 at 10°. A and F2 at the other
     * angle use 0, and other sources use the 10° D65 table. The result depends on which white
     * SetFactor loaded, not only on the passed source. A zero X+Y+Z makes x and y NaN.
     */
    void GetTint(float[] XYZ, float[] Tint, byte lightsource, byte angle) {
        float x, y;
        float x0, y0;
        float scale = XYZ[0] + XYZ[1] + XYZ[2];
        x = XYZ[0] / scale;
        y = XYZ[1] / scale;
        if (lightsource == Enums.LightSource.A.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                x0 = xyzTolab[0] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
                y0 = xyzTolab[1] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
            } else {
                x0 = 0;
                y0 = 0;
            }
        } else if (lightsource == Enums.LightSource.D50.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                x0 = xyzTolab[0] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
                y0 = xyzTolab[1] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
            } else {
                x0 = xyzTolab[0] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
                y0 = xyzTolab[1] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
            }
        } else if (lightsource == Enums.LightSource.D65.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                x0 = xyzTolab[0] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
                y0 = xyzTolab[1] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
            } else {
                x0 = xyzTolab[0] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
                y0 = xyzTolab[1] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
            }
        } else if (lightsource == Enums.LightSource.F2.getValue()) {
            if (angle == Enums.LightAngle.Ten.getValue()) {
                x0 = xyzTolab[0] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
                y0 = xyzTolab[1] / (xyzTolab[0] + xyzTolab[1] + xyzTolab[2]);
            } else {
                x0 = 0;
                y0 = 0;
            }
        } else {
            x0 = XYZ2LABCH.XYZ2LABCH_10_D65[0] / (XYZ2LABCH.XYZ2LABCH_10_D65[0] + XYZ2LABCH.XYZ2LABCH_10_D65[1] + XYZ2LABCH.XYZ2LABCH_10_D65[2]);
            y0 = XYZ2LABCH.XYZ2LABCH_10_D65[1] / (XYZ2LABCH.XYZ2LABCH_10_D65[0] + XYZ2LABCH.XYZ2LABCH_10_D65[1] + XYZ2LABCH.XYZ2LABCH_10_D65[2]);
        }
        // Tint[0] measures distance from the white point, Tint[2] uses raw chromaticity, and
        // Tint[1] uses JS_Astm with C, D50 or D65 coefficients; other sources default to D65 at
        // 10°.
        Tint[0] = 900.0F * (x0 - x) - 650.0F * (y0 - y);
        Tint[2] = 900.0F * x - 650.0F * y;
        if (lightsource == Enums.LightSource.C.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                Tint[1] = JS_Astm(XYZ2LABCH.Tint_C_2, x, y);
            } else {
                Tint[1] = JS_Astm(XYZ2LABCH.Tint_C_10, x, y);
            }
        } else if (lightsource == Enums.LightSource.D50.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                Tint[1] = JS_Astm(XYZ2LABCH.Tint_D50_2, x, y);
            } else {
                Tint[1] = JS_Astm(XYZ2LABCH.Tint_D50_10, x, y);
            }
        } else if (lightsource == Enums.LightSource.D65.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                Tint[1] = JS_Astm(XYZ2LABCH.Tint_D65_2, x, y);
            } else {
                Tint[1] = JS_Astm(XYZ2LABCH.Tint_D65_10, x, y);
            }
        } else {
            Tint[1] = JS_Astm(XYZ2LABCH.Tint_D65_10, x, y);
        }
    }

    /**
     * Approximates Munsell notation from Lab: value = L/10 and chroma = (C/2.5)^(5/6), so C=25
     * gives about 6.81. Hue angles split into ten 36° families starting at 18°. munsell[0] is the
     * position within the family from 0 to 1, so 100° falls in GY, which starts at 90°, giving
     * 0.278.
     */
    void GetMunsell(float[] Lab, String[] munsell_h, float[] munsell) {
        double chroma, hue;
        double h;
        munsell[1] = Lab[0] / 10.0F;
        hue = Math.sqrt(Lab[1] * Lab[1] + Lab[2] * Lab[2]);
        chroma = hue / 2.5;
        munsell[2] = (float) Math.pow(chroma, 5.0f / 6.0f);
        hue = Math.atan2(Lab[2], Lab[1]);
        hue = hue * 180.0 / Math.PI;
        // Angles up to 18° move past 360, so the R family spans 342°–378° as one range. 10°
        // becomes 370°, returns to 10 in the R branch, and gives (10 + 18)/36 ≈ 0.778.
        if (hue <= 18.0) {
            hue = 360.0 + hue;
        }
        if (hue > 18.0 && hue < 54.0) {
            h = 18.0;
            munsell_h[0] = "YR";
        } else if (hue < 90.0) {
            h = 54.0;
            munsell_h[0] = "Y";
        } else if (hue < 126.0) {
            h = 90.0;
            munsell_h[0] = "GY";
        } else if (hue < 162.0) {
            h = 126.0;
            munsell_h[0] = "G";
        } else if (hue < 198.0) {
            h = 162.0;
            munsell_h[0] = "BG";
        } else if (hue < 234.0) {
            h = 198.0;
            munsell_h[0] = "B";
        } else if (hue < 270.0) {
            h = 234.0;
            munsell_h[0] = "PB";
        } else if (hue < 306.0) {
            h = 270.0;
            munsell_h[0] = "P";
        } else if (hue < 342.0) {
            h = 306.0;
            munsell_h[0] = "PR";
        } else {
            h = -18.0;
            if (hue > 342.0) {
                hue = hue - 360;
            }
            munsell_h[0] = "R";
        }
        munsell[0] = ((float) (hue - h)) / 36.0F;
        munsell[0] = munsell[0] * 100.0F / 100.0F;
    }

    /**
     * Computes three yellowness indices, each a linear mix of X and Z scaled by 100/Y. Indices [0]
     * and [2] use fixed coefficients. Index [1] takes its coefficients from XYZ2LABCH tables for C
     * or D65 at the given angle, with other sources using D65 at 10°. Y=0 gives infinite or NaN
     * results. X=Y=Z=50 gives [0] = (50 − 42.35)·2 = 15.3.
     */
    void GetYellowness(float[] XYZ, float[] Yellowness, byte lightsource, byte angle) {

        Yellowness[2] = (1.28f * XYZ[0] - 1.06f * XYZ[2]) * 100 / XYZ[1];
        Yellowness[0] = (1.0f * XYZ[0] - 0.847f * XYZ[2]) * 100 / XYZ[1];
        if (lightsource == Enums.LightSource.C.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                Yellowness[1] = (XYZ2LABCH.Yellow_C_2[0] * XYZ[0] - XYZ2LABCH.Yellow_C_2[1] * XYZ[2]) * 100 / XYZ[1];
            } else {
                Yellowness[1] = (XYZ2LABCH.Yellow_C_10[0] * XYZ[0] - XYZ2LABCH.Yellow_C_10[1] * XYZ[2]) * 100 / XYZ[1];
            }
        } else if (lightsource == Enums.LightSource.D65.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                Yellowness[1] = (XYZ2LABCH.Yellow_D65_2[0] * XYZ[0] - XYZ2LABCH.Yellow_D65_2[1] * XYZ[2]) * 100 / XYZ[1];
            } else {
                Yellowness[1] = (XYZ2LABCH.Yellow_D65_10[0] * XYZ[0] - XYZ2LABCH.Yellow_D65_10[1] * XYZ[2]) * 100 / XYZ[1];
            }
        } else {
            Yellowness[1] = (XYZ2LABCH.Yellow_D65_10[0] * XYZ[0] - XYZ2LABCH.Yellow_D65_10[1] * XYZ[2]) * 100 / XYZ[1];
        }
    }

    /**
     * [0] is 100 − L, [1] the distance of Lab from the origin, and [2] the chroma √(a²+b²); L=30,
     * a=0, b=40 gives 70, 50 and 40.
     */
    void GetBlackness(float[] lab, float[] Blackness) {

        Blackness[0] = 100 - lab[0];
        Blackness[1] = (float) Math.sqrt(lab[0] * lab[0] + lab[1] * lab[1] + lab[2] * lab[2]);
        Blackness[2] = (float) Math.sqrt(lab[1] * lab[1] + lab[2] * lab[2]);
    }

    /**
     * [1] is 4Z − 3Y. [0] is Y + 800(x0 − x) + 1700(y0 − y), where x0, y0 are read directly as
     * chromaticities from the table for C, D50 or D65 at the given angle; other sources use D65 at
     * 10°. A sample sitting at the white chromaticity scores its own Y.
     */
    void GetAstmWhiteness(float[] XYZ, float[] AstmWhite, byte lightsource, byte angle) {
        float x, x0;
        float y, y0;

        AstmWhite[1] = 4.0f * XYZ[2] - 3.0f * XYZ[1];
        float scale = XYZ[0] + XYZ[1] + XYZ[2];
        x = XYZ[0] / scale;
        y = XYZ[1] / scale;
        if (lightsource == Enums.LightSource.C.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                x0 = XYZ2LABCH.AstmWhite_C_2[0];
                y0 = XYZ2LABCH.AstmWhite_C_2[1];
                AstmWhite[0] = XYZ[1] + 800 * (x0 - x) + 1700 * (y0 - y);
            } else {
                x0 = XYZ2LABCH.AstmWhite_C_10[0];
                y0 = XYZ2LABCH.AstmWhite_C_10[1];
                AstmWhite[0] = XYZ[1] + 800 * (x0 - x) + 1700 * (y0 - y);
            }
        } else if (lightsource == Enums.LightSource.D50.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                x0 = XYZ2LABCH.AstmWhite_D50_2[0];
                y0 = XYZ2LABCH.AstmWhite_D50_2[1];
                AstmWhite[0] = XYZ[1] + 800 * (x0 - x) + 1700 * (y0 - y);
            } else {
                x0 = XYZ2LABCH.AstmWhite_D50_10[0];
                y0 = XYZ2LABCH.AstmWhite_D50_10[1];
                AstmWhite[0] = XYZ[1] + 800 * (x0 - x) + 1700 * (y0 - y);
            }
        } else if (lightsource == Enums.LightSource.D65.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                x0 = XYZ2LABCH.AstmWhite_D65_2[0];
                y0 = XYZ2LABCH.AstmWhite_D65_2[1];
                AstmWhite[0] = XYZ[1] + 800 * (x0 - x) + 1700 * (y0 - y);
            } else {
                x0 = XYZ2LABCH.AstmWhite_D65_10[0];
                y0 = XYZ2LABCH.AstmWhite_D65_10[1];
                AstmWhite[0] = XYZ[1] + 800 * (x0 - x) + 1700 * (y0 - y);
            }
        } else {
            x0 = XYZ2LABCH.AstmWhite_D65_10[0];
            y0 = XYZ2LABCH.AstmWhite_D65_10[1];
            AstmWhite[0] = XYZ[1] + 800 * (x0 - x) + 1700 * (y0 - y);
        }

    }

    /**
     * CIE-style whiteness Y + 800(x0 − x) + 1700(y0 − y). Each table holds two numbers used as X
     * and Z of a white with Y=100, so x0 = X/(X+100+Z) and y0 = 100/(X+100+Z); a table of {100,
     * 100} would give x0 = y0 = 1/3. Source A always uses its 2° table and F2 its 10° table. Other
     * sources use x0 = y0 = 0.
     */
    void GetCieWhiteness(float[] XYZ, float[] CieWhite, byte lightsource, byte angle) {
        float x, x0;
        float y, y0;

        float scale = XYZ[0] + XYZ[1] + XYZ[2];
        x = XYZ[0] / scale;
        y = XYZ[1] / scale;
        if (lightsource == Enums.LightSource.A.getValue()) {
            x0 = XYZ2LABCH.CieWhite_A_2[0] / (XYZ2LABCH.CieWhite_A_2[0] + 100 + XYZ2LABCH.CieWhite_A_2[1]);
            y0 = 100 / (XYZ2LABCH.CieWhite_A_2[0] + 100 + XYZ2LABCH.CieWhite_A_2[1]);
        } else if (lightsource == Enums.LightSource.D50.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                x0 = XYZ2LABCH.CieWhite_D50_2[0] / (XYZ2LABCH.CieWhite_D50_2[0] + 100 + XYZ2LABCH.CieWhite_D50_2[1]);
                y0 = 100 / (XYZ2LABCH.CieWhite_D50_2[0] + 100 + XYZ2LABCH.CieWhite_D50_2[1]);
            } else {
                x0 = XYZ2LABCH.CieWhite_D50_10[0] / (XYZ2LABCH.CieWhite_D50_10[0] + 100 + XYZ2LABCH.CieWhite_D50_10[1]);
                y0 = 100 / (XYZ2LABCH.CieWhite_D50_10[0] + 100 + XYZ2LABCH.CieWhite_D50_10[1]);
            }
        } else if (lightsource == Enums.LightSource.D65.getValue()) {
            if (angle == Enums.LightAngle.Two.getValue()) {
                x0 = XYZ2LABCH.CieWhite_D65_2[0] / (XYZ2LABCH.CieWhite_D65_2[0] + 100 + XYZ2LABCH.CieWhite_D65_2[1]);
                y0 = 100 / (XYZ2LABCH.CieWhite_D65_2[0] + 100 + XYZ2LABCH.CieWhite_D65_2[1]);
            } else {
                x0 = XYZ2LABCH.CieWhite_D65_10[0] / (XYZ2LABCH.CieWhite_D65_10[0] + 100 + XYZ2LABCH.CieWhite_D65_10[1]);
                y0 = 100 / (XYZ2LABCH.CieWhite_D65_10[0] + 100 + XYZ2LABCH.CieWhite_D65_10[1]);
            }
        } else if (lightsource == Enums.LightSource.F2.getValue()) {
            x0 = XYZ2LABCH.CieWhite_F2_10[0] / (XYZ2LABCH.CieWhite_F2_10[0] + 100 + XYZ2LABCH.CieWhite_F2_10[1]);
            y0 = 100 / (XYZ2LABCH.CieWhite_F2_10[0] + 100 + XYZ2LABCH.CieWhite_F2_10[1]);
        } else {
            x0 = 0;
            y0 = 0;
        }

        CieWhite[0] = XYZ[1] + 800 * (x0 - x) + 1700 * (y0 - y);

    }

    /**
     * Computes Y − 800x − 1700y from chromaticity; X+Y+Z of zero gives NaN.
     */
    void GetGanzWhiteness(float[] XYZ, float[] GanzWhite) {
        float x, y;
        float big = XYZ[0] + XYZ[1] + XYZ[2];
        x = XYZ[0] / big;
        y = XYZ[1] / big;
        GanzWhite[0] = XYZ[1] - 800 * x - 1700 * y;

    }

    /**
     * [0] is 100 minus the Lab distance from perfect white (100, 0, 0), so L=90, a=b=0 gives 90.
     * [1] reruns GetCieWhiteness fixed to D65 and 10°, independent of the sample's source.
     */
    void GetHunterWhiteness(float[] Lab, float[] xyz, float[] HunterWhite) {
        float[] CieWhite = new float[]{0.0F};
        HunterWhite[0] = (100 - (float) Math.sqrt((100 - Lab[0]) * (100 - Lab[0]) + Lab[1] * Lab[1] + Lab[2] * Lab[2]));
        GetCieWhiteness(xyz, CieWhite, (byte) Enums.LightSource.D65.getValue(), (byte) Enums.LightAngle.Ten.getValue());
        HunterWhite[1] = CieWhite[0];
    }

    /**
     * Computes 3.367Z − 3Y, so Z equal to Y gives 0.367Y.
     */
    void GetTaubleWhiteness(float[] XYZ, float[] TaubleWhite) {
        TaubleWhite[0] = (XYZ[2] * 3.367f - XYZ[1] * 3.000F);
    }

    /**
     * Squared Lab distance from (100, 0, 0) divided by 100; L=90, a=b=0 gives 1.
     */
    void GetBergerWhiteness(float[] Lab, float[] BergerWhite) {
        BergerWhite[0] = ((100.0F - Lab[0]) * (100.0F - Lab[0]) + Lab[1] * Lab[1] + Lab[2] * Lab[2]) / 100.0F;
    }

    /**
     * Linear in Z alone: Z=80 gives 75.16.
     */
    void GetR457Iso2470Whiteness(float[] XYZ, float[] R457Iso2470White) {
        R457Iso2470White[0] = XYZ[2] * 0.925F + 1.160F;

    }

    /**
     * Uses the same formula as HunterWhite[0]: 100 minus the Lab distance from (100, 0, 0).
     */
    void GetGbt17644Whiteness(float[] Lab, float[] Gbt17644White) {
        Gbt17644White[0] = (100.0F - (float) Math.sqrt((100 - Lab[0]) * (100 - Lab[0]) + Lab[1] * Lab[1] + Lab[2] * Lab[2]));

    }

    /**
     * Angle atan((L − 50)/b) in degrees, so L=60, b=10 gives 45. b=0 divides by zero, which atan
     * maps to ±90, or to NaN when L is also 50.
     */
    void GetIta(float[] Lab, float[] ita) {
        ita[0] = ((float) Math.atan((Lab[0] - 50) / Lab[2]) * 180 / (float) M_PI);

    }

    /**
     * Converts 0–255 RGB to hue in degrees plus saturation and brightness as 0–1 fractions. Hue is
     * computed from whichever channel is largest; when red is largest, hue can be negative, so it
     * ranges from −60 to 300. Pure black returns all zeros and greys get hue 0. RGB (0, 128, 255)
     * gives hue ≈ 210, S=1, B=1.
     */
    void GetHSB(float[] RGB, float[] HSB) {
        float Rp, Gp, Bp;
        float CMAX, CMIN, delta;
        Rp = RGB[0] / 255.0F;
        Gp = RGB[1] / 255.0F;
        Bp = RGB[2] / 255.0F;
        CMAX = Math.max(Math.max(Rp, Gp), Bp);
        CMIN = Math.min(Math.min(Rp, Gp), Bp);
        delta = CMAX - CMIN;
        if (CMAX == 0.0F) {
            HSB[0] = 0;
            HSB[1] = 0;
            HSB[2] = 0;
        } else {
            if (delta == 0.0F) {
                HSB[0] = 0;
            } else if (CMAX == Rp) {
                HSB[0] = 60 * (Gp - Bp) / delta;
            } else if (CMAX == Gp) {
                HSB[0] = 60 * (Bp - Rp) / delta + 120;
            } else if (CMAX == Bp) {
                HSB[0] = 60 * (Rp - Gp) / delta + 240;
            }

            HSB[1] = delta / CMAX;
            HSB[2] = CMAX;
        }

    }

    /**
     * Hue matches GetHSB. Lightness is the mean of max and min, and saturation is delta/(1 − |2L −
     * 1|). Greys and white get saturation 0, which also avoids the zero denominator at L=1. RGB
     * (255, 0, 0) gives L=0.5, S=1.
     */
    void GetHLS(float[] RGB, float[] HLS) {

        float Rp, Gp, Bp;
        float CMAX, CMIN, delta;
        Rp = RGB[0] / 255.0F;
        Gp = RGB[1] / 255.0F;
        Bp = RGB[2] / 255.0F;
        CMAX = Math.max(Math.max(Rp, Gp), Bp);
        CMIN = Math.min(Math.min(Rp, Gp), Bp);
        delta = CMAX - CMIN;
        if (CMAX == 0.0F) {
            HLS[0] = 0;
            HLS[1] = 0;
            HLS[2] = 0;
        } else {
            if (delta == 0.0F) {
                HLS[0] = 0;
            } else if (CMAX == Rp) {
                HLS[0] = 60 * (Gp - Bp) / delta;
            } else if (CMAX == Gp) {
                HLS[0] = 60 * (Bp - Rp) / delta + 120;
            } else if (CMAX == Bp) {
                HLS[0] = 60 * (Rp - Gp) / delta + 240;
            }

            HLS[1] = (CMAX + CMIN) / 2;
            HLS[2] = delta == 0.0F ? 0 : delta / (1 - Math.abs((2 * HLS[1] - 1)));
        }
    }

    /**
     * Weighted luminance of 0–255 RGB with weights 0.299, 0.587 and 0.114, which sum to 1, as a
     * fraction; white gives 1.
     */
    void GetLRV(float[] RGB, float[] lrv) {
        lrv[0] = (RGB[0] / 255.0F * 0.299F + RGB[1] / 255.0F * 0.587F + RGB[2] / 255.0F * 0.114F);

    }

    /**
     * Ratio of the Y measured over black to the Y over white; a whiteY of 0 gives infinity or NaN.
     */
    public void GetCoveringPower(float blackY, float whiteY, float[] cp) {
        cp[0] = blackY / whiteY;
    }

    /**
     * Writes to R the weighted mean reflectance over the 31 spectral points, using the
     * source/angle coefficients from LightSource. maxR receives the smallest reflectance divided
     * by the coefficient at its index; the strict < keeps the first position when several minima
     * tie.
     */
    void GetR(float[] ref, float[] R, float[] maxR, byte lightsource, byte angle) {
        float sumR = 0;
        float sumS = 0;
        float min = 99999;
        int minpos = 0;
        float[] coef = LightSource.GetLightSource_spdfactor(lightsource, angle);
        // Covers the 31 spectral points, so both ref and coef need at least 31 entries.
        for (byte iel = 0; iel < 31; iel++) {
            sumR += ref[iel] * coef[iel];
            sumS += coef[iel];
            if (ref[iel] < min) {
                min = ref[iel];
                minpos = iel;
            }

        }
        R[0] = sumR / sumS;
        maxR[0] = min / coef[minpos];
    }

    /**
     * Computes only the weighted mean reflectance, the same sum as the four-array overload.
     */
    void GetR(float[] ref, float[] R, byte lightsource, byte angle) {
        float sumR = 0;
        float sumS = 0;
        float[] coef = LightSource.GetLightSource_spdfactor(lightsource, angle);
        for (byte iel = 0; iel < 31; iel++) {
            sumR += ref[iel] * coef[iel];
            sumS += coef[iel];
        }
        R[0] = sumR / sumS;
    }

    /**
     * Compares sample against standard using the Kubelka–Munk form K/S = (1 − R)²/(2R). values[0]
     * uses the minimum-based reflectance, values[1] the weighted mean, and values[2] the ratio of
     * Y. R=0.5 gives K/S = 0.25, so identical sample and standard give 1. An R of 0 makes a ratio
     * infinite or NaN.
     */
    public void GetTinctorialStrength(float sampleY, float[] sampleRefValues, float standardY, float[] standardRefValues, float[] values, byte lightsource, byte angle) {
        float[] Rs = new float[]{0.0F};
        float[] Rr = new float[]{0.0F};
        float[] maxRs = new float[]{0.0F};
        float[] maxRr = new float[]{0.0F};
        GetR(sampleRefValues, Rs, maxRs, lightsource, angle);
        GetR(standardRefValues, Rr, maxRr, lightsource, angle);
        values[0] = (1 - maxRs[0]) * (1 - maxRs[0]) / (maxRs[0] * 2) / ((1 - maxRr[0]) * (1 - maxRr[0]) / (maxRr[0] * 2));
        values[1] = (1 - Rs[0]) * (1 - Rs[0]) / (Rs[0] * 2) / ((1 - Rr[0]) * (1 - Rr[0]) / (Rr[0] * 2));
        values[2] = sampleY / standardY;
    }

    /**
     * Maps the CIELAB ΔE*ab between two colors to grades; grade needs three slots. grade[0] uses
     * five steps, from 5 below 1 down to 1 at 6 or more. grade[1] uses finer bands, and grade[2]
     * stays 0 except in in-between bands, where it holds the next higher grade. ΔE 1.5 gives 4, 4,
     * 5 and ΔE 3 gives 3, 4, 0.
     */
    public void GetColorChange(float L1, float a1, float b1, float L2, float a2, float b2, int[] grade) {//grade=0,1,2
        float dL, da, db, dE;
        dL = L1 - L2;
        da = a1 - a2;
        db = b1 - b2;
        dE = (float) Math.sqrt(dL * dL + da * da + db * db);

        if (dE < 1.0) {
            grade[0] = 5;
        } else if (dE < 2.0) {
            grade[0] = 4;
        } else if (dE < 3.5) {
            grade[0] = 3;
        } else if (dE < 6.0) {
            grade[0] = 2;
        } else {
            grade[0] = 1;
        }

        grade[2] = 0;
        if (dE < 0.2) {
            grade[1] = 5;
        } else if (dE < 2.5) {
            grade[1] = 4;
            grade[2] = 5;
        } else if (dE < 4.6) {
            grade[1] = 4;
        } else if (dE < 6.4) {
            grade[1] = 3;
            grade[2] = 4;
        } else if (dE < 9.0f) {
            grade[1] = 3;
        } else if (dE < 12.7) {
            grade[1] = 2;
            grade[2] = 3;
        } else if (dE < 17.9) {
            grade[1] = 2;
        } else if (dE < 25.5) {
            grade[1] = 1;
            grade[2] = 2;
        } else {
            grade[1] = 1;
        }

    }

    /**
     * Quantises hue, lightness and chroma to 0–9: hue over 360°, L over 100 and C over 150, each
     * rounded. L=50 gives 5 because 4.5 rounds up, and h=359° gives 9. Chroma beyond 150 can yield
     * values above 9.
     */
    public void GetFiveFiveFive(Color color, int[] fivefivefive) {
        float C;
        double h;
        float a = color.getA();
        float b = color.getB();
        float l = color.getL();
        C = (float) Math.sqrt(a * a + b * b);
        h = Math.atan2(b, a);
        h = h * 180 / Math.PI;

        if (h < 0) {
            h = h + 360.0;
        }

        fivefivefive[0] = (int) Math.round((h / 360.0 * 9.0));
        fivefivefive[1] = Math.round((l / 100.0f * 9.0f));
        fivefivefive[2] = Math.round((C / 150.0f * 9.0f));
    }

    /**
     * Returns the hue angle in degrees 0–360 from a and b. The axes are answered directly, which
     * also keeps atan away from 0/0. Otherwise atan(b/a), in −90..90, gets a quadrant bias: a=−1,
     * b=1 gives −45 + 180 = 135, and a=1, b=−1 gives −45 + 360 = 315.
     */
    float CieLab2Hue(float var_a, float var_b) {
        float var_bias;

        if (var_a >= 0 && var_b == 0) {
            return 0;
        }

        if (var_a < 0 && var_b == 0) {
            return 180;
        }

        if (var_a == 0 && var_b > 0) {
            return 90;
        }

        if (var_a == 0 && var_b < 0) {
            return 270;
        }

        if (var_a > 0 && var_b > 0) {
            var_bias = 0;
        } else if (var_a < 0) {
            var_bias = 180;
        } else if (var_a > 0 && var_b < 0) {
            var_bias = 360;
        } else {
            var_bias = 0;
        }

        return rtod(Math.atan(var_b / var_a)) + var_bias;
    }

    /**
     * CIE94 colour difference. The standard's chroma C1 sets Sc = 1 + 0.045·C1 and Sh = 1 +
     * 0.015·C1, Sl is 1, and kL, kC, kH come from the global configuration. dH is recovered from
     * Δa² + Δb² − ΔC².
     */
    float E1994(float[] StdLab, float[] SmpLab) {
        float C1 = (float) Math.sqrt(StdLab[1] * StdLab[1] + StdLab[2] * StdLab[2]);
        float C2 = (float) Math.sqrt(SmpLab[1] * SmpLab[1] + SmpLab[2] * SmpLab[2]);
        float dC = C1 - C2;

        float dL = StdLab[0] - SmpLab[0];
        float da = StdLab[1] - SmpLab[1];
        float db = StdLab[2] - SmpLab[2];
        float dH = (float) Math.sqrt((da * da + db * db - dC * dC));

        float kL = MainActivity.g_Configurations._cie94Kl;
        float kC = MainActivity.g_Configurations._cie94Kc;
        float kH = MainActivity.g_Configurations._cie94Kh;

        float Sl = 1.0F;
        float Sc = 1 + 0.045F * C1;
        float Sh = 1 + 0.015F * C1;

        float distance = (float) Math.sqrt((dL / (kL * Sl)) * (dL / (kL * Sl)) + (dC / (kC * Sc)) * (dC / (kC * Sc)) + (dH / (kH * Sh)) * (dH / (kH * Sh)));
        return distance;
    }

    /**
     * CIEDE2000 difference between standard and sample. a is scaled by 1 + G, which adjusts hue
     * angles of low-chroma colours. The lightness, chroma and hue differences are then weighted by
     * SL, SC, SH and kL, kC, kH. The RT term rotates chroma against hue in the region around 275°.
     */
    double ciede2000(double Lstd, double Astd, double Bstd, double Lsmp, double Asmp, double Bsmp, double kL, double kC, double kH) {
        double Cabstd = Math.sqrt(Astd * Astd + Bstd * Bstd);
        double Cabsmp = Math.sqrt(Asmp * Asmp + Bsmp * Bsmp);
        double Cabarithmean = (Cabstd + Cabsmp) / 2;

        double G = 0.5 * (1 - Math.sqrt(Math.pow(Cabarithmean, 7.0) / (Math.pow(Cabarithmean, 7.0) + Math.pow(25.0, 7.0))));
        double apstd = (1 + G) * Astd;
        double apsmp = (1 + G) * Asmp;
        double Cpsmp = Math.sqrt(apsmp * apsmp + Bsmp * Bsmp);
        double Cpstd = Math.sqrt(apstd * apstd + Bstd * Bstd);

        double Cpprod = (Cpsmp * Cpstd);
        double Cpmean = (Cpsmp + Cpstd) / 2;
        double hpstd = Math.atan2(Bstd, apstd) * 180 / M_PI;
        if (hpstd < 0) {
            hpstd += 360;
        }
        double hpsmp = Math.atan2(Bsmp, apsmp) * 180 / M_PI;
        if (hpsmp < 0) {
            hpsmp += 360;
        }

        //compute deltaLp, deltaCp, deltaHp
        double deltaLp = Lsmp - Lstd;
        double deltaCp = Cpsmp - Cpstd;
        double habsdiff = Math.abs(hpsmp - hpstd);
        double hdiff = hpsmp - hpstd; // hpsmp - hpstd
        // The hue difference takes the short way round the circle: hpstd 350 and hpsmp 10 give
        // habsdiff 340, so hdiff becomes −340 + 360 = 20.
        if (habsdiff > 180) {
            if (hpsmp <= hpstd) {
                hdiff += 360;
            } else {
                hdiff += -360;
            }
        }
        double deltaHp = 2 * Math.sqrt(Cpprod) * Math.sin(hdiff * M_PI / 360);
        // When either chroma is zero, the hue sum is used as is. Otherwise the mean is taken
        // across the wrap: hues 350 and 10 sum to 360, which is not under 360, so the mean is 180
        // − 180 = 0.
        double hpmean = Cpprod == 0 ? hpstd + hpsmp : (hpstd + hpsmp) / 2 + (habsdiff > 180 ? (hpstd + hpsmp < 360 ? 180 : -180) : 0);
        double T = 1 - 0.17 * Math.cos((hpmean - 30.0) * M_PI / 180) + 0.24 * Math.cos(2 * hpmean * M_PI / 180)
                + 0.32 * Math.cos((3.0 * hpmean + 6.0) * M_PI / 180) - 0.20 * Math.cos((4.0 * hpmean - 63.0) * M_PI / 180);

        double SL = 1 + (0.015 * Math.pow((Lstd + Lsmp) / 2 - 50, 2)) / Math.sqrt(20 + Math.pow((Lstd + Lsmp) / 2 - 50, 2));
        double SC = 1 + 0.045 * Cpmean;
        double SH = 1 + 0.015 * Cpmean * T;
        double deltaro = 60.0 * Math.exp(-Math.pow((hpmean - 275.0) / 25.0, 2));
        double RC = 2 * Math.sqrt(Math.pow(Cpmean, 7.0) / (Math.pow(Cpmean, 7.0) + Math.pow(25.0, 7.0)));
        double RT = -1 * RC * Math.sin(deltaro * M_PI / 180.0);
        double dif1 = deltaLp;
        double dif2 = deltaCp / (kC * SC);
        double dif3 = deltaHp / (kH * SH);
        double color_dif = Math.sqrt(Math.pow(dif1 / (kL * SL), 2) + Math.pow(dif2, 2) + Math.pow(dif3, 2) + RT * dif2 * dif3);
        return color_dif;
    }

    /**
     * Picks the difference formula from the global configuration. Ab is plain Euclidean ΔE*ab, Cmc
     * uses the configured l:c weights, ZeroZero calls ciede2000 and NineFour calls E1994. A method
     * matching none of these cases returns −1.
     */
    public double CountDeltaE(float[] Lab_standard, float[] Lab_sample) {
        double deltaE = -1.0000000000000000;


        switch (MainActivity.g_Configurations._distanceMethod) {
            case Ab: {
                float dL = Lab_standard[0] - Lab_sample[0];
                float da = Lab_standard[1] - Lab_sample[1];
                float db = Lab_standard[2] - Lab_sample[2];
                deltaE = Math.sqrt(dL * dL + da * da + db * db);
                break;
            }
            case Cmc: {
                float l = MainActivity.g_Configurations._cmcL, c = MainActivity.g_Configurations._cmcC;
                float ca = (float) Math.sqrt(Math.pow(Lab_sample[1], 2) + Math.pow(Lab_sample[2], 2));
                float cb = (float) Math.sqrt(Math.pow(Lab_standard[1], 2) + Math.pow(Lab_standard[2], 2));
                // The CMC weights come from the standard's L, chroma and hue. lc = √(C⁴/(C⁴+1900))
                // blends the hue-dependent tf with 1, and a standard with L below 16 uses the
                // fixed Sl of 0.511.
                float lc = (float) Math.sqrt(Math.pow(cb, 4) / (Math.pow(cb, 4) + 1900));
                float h = CieLab2Hue(Lab_standard[1], Lab_standard[2]);

                float tf;
                // tf uses the 35° offset outside the 164°–345° range and the 168° offset inside
                // it.
                if (h < 164 || h > 345) {
                    tf = (float) (0.36 + Math.abs(0.4 * Math.cos(dtor(h + 35))));
                } else {
                    tf = (float) (0.56 + Math.abs(0.2 * Math.cos(dtor(h + 168))));
                }

                float sl;
                if (Lab_standard[0] < 16) {
                    sl = 0.511F;
                } else {
                    sl = (float) (0.040975 * Lab_standard[0] / (1 + 0.01765 * Lab_standard[0]));
                }

                float sc = (float) (0.0638 * cb / (1 + 0.0131 * cb) + 0.638);
                float sh = (lc * tf + 1 - lc) * sc;
                // The hue term is the part of the a, b distance that chroma does not explain:
                // √(Δa² + Δb² − ΔC²), divided by sh.
                double cmc_abab = Math.pow((Lab_sample[0] - Lab_standard[0]) / (l * sl), 2) + Math.pow((ca - cb) / (c * sc), 2) + Math.pow((float) Math.sqrt(Math.pow(Lab_sample[1] - Lab_standard[1], 2) + Math.pow(Lab_sample[2] - Lab_standard[2], 2) - Math.pow((ca - cb), 2)) / (sh), 2);
                deltaE = Math.sqrt(cmc_abab);
                break;
            }
            case ZeroZero: {
                double kL = MainActivity.g_Configurations._cie00Kl, kC = MainActivity.g_Configurations._cie00Kc, kH = MainActivity.g_Configurations._cie00Kh;
                deltaE = ciede2000(Lab_standard[0], Lab_standard[1], Lab_standard[2], Lab_sample[0], Lab_sample[1], Lab_sample[2], kL, kC, kH);
                break;
            }
            case NineFour: {
                deltaE = E1994(Lab_standard, Lab_sample);
                break;
            }
        }
        return deltaE;
    }

    /**
     * Converts XYZ on a 0–100 scale to sRGB 0–255. XYZ is scaled to 0–1 and multiplied by the
     * XYZ2LABCH matrix. Each channel is then gamma-encoded with the sRGB curve: ×12.92 at or below
     * 0.0031308, and 1.055·v^(1/2.4) − 0.055 above. Finally it is scaled by 255. Negatives are
     * clamped to 0 but values above 255 are kept, so out-of-gamut colours can exceed 255. XYZ of
     * zeros gives 0, 0, 0.
     */
    public void GetRGB(float[] XYZ, float[] RGB) {
        // XYZ to sRGB (D65)
        float Xp, Yp, Zp;
        Xp = XYZ[0] / 100;
        Yp = XYZ[1] / 100;
        Zp = XYZ[2] / 100;

        RGB[0] = XYZ2LABCH.XYZTORGB_D65[0][0] * Xp + XYZ2LABCH.XYZTORGB_D65[0][1] * Yp + XYZ2LABCH.XYZTORGB_D65[0][2] * Zp;
        RGB[1] = XYZ2LABCH.XYZTORGB_D65[1][0] * Xp + XYZ2LABCH.XYZTORGB_D65[1][1] * Yp + XYZ2LABCH.XYZTORGB_D65[1][2] * Zp;
        RGB[2] = XYZ2LABCH.XYZTORGB_D65[2][0] * Xp + XYZ2LABCH.XYZTORGB_D65[2][1] * Yp + XYZ2LABCH.XYZTORGB_D65[2][2] * Zp;

        if (RGB[0] <= 0.0031308)
            RGB[0] *= 12.92F;
        else
            RGB[0] = 1.055F * (float) Math.pow(RGB[0], 1 / 2.4) - 0.055F;

        if (RGB[1] <= 0.0031308)
            RGB[1] *= 12.92F;
        else
            RGB[1] = 1.055F * (float) Math.pow(RGB[1], 1 / 2.4) - 0.055F;

        if (RGB[2] <= 0.0031308)
            RGB[2] *= 12.92F;
        else
            RGB[2] = 1.055F * (float) Math.pow(RGB[2], 1 / 2.4) - 0.055F;

        RGB[0] *= 255;
        RGB[1] *= 255;
        RGB[2] *= 255;

        if (RGB[0] < 0) {
            RGB[0] = 0;
        }
        if (RGB[1] < 0) {
            RGB[1] = 0;
        }
        if (RGB[2] < 0) {
            RGB[2] = 0;
        }

    }

    private void setLowXy(Color c) {
    }

    /**
     * Degrees to radians with the class's M_PI; 180 gives M_PI.
     */
    double dtor(double a) {
        return a * (M_PI / 180);
    }

    /**
     * Radians to degrees as a float with M_PI; M_PI gives 180.
     */
    float rtod(double a) {
        return (float) (a * (180 / M_PI));
    }
}

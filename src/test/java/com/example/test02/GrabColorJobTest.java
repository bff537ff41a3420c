/*
 * Robolectric tests of the grab-colour screen, run with native graphics so that palette and photo
 * pixels are real. One test touches the palette centre, checks the RGB, Lab and hex texts, saves
 * twice, sets the pick as standard and finds similar colours. The other writes a one-colour PNG,
 * hands it to the crop screen, applies the crop and checks the grabbed values. pickCentre sends a
 * down and an up touch at the palette's middle, then lets 100 ms pass.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.test02.fragment.CropImageFragment;
import com.example.test02.fragment.GrabColorFragment;
import com.example.test02.fragment.SearchFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

// Job 11: grab a colour from the palette or from a cropped photo: RGB/Lab/HEX, save, set as standard, find similar
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the palette and the photo are read pixel by pixel
@Config(qualifiers = "w411dp-h891dp")
public class GrabColorJobTest extends JobTest {
    /**
     * A fresh folder for the photo file in each test, removed after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void grabsSavesSetsAsStandardAndFindsSimilar() {
        tab(R.id.colorsearch);
        click(R.id.imgbtn_test_grabcolor);
        pickCentre();   // the palette's centre: (near) white
        // Three views of the same pick: RGB channels, Lab with two decimals, and hex per channel.
        assertEquals("[254 255 255]", text(R.id.tv_grab_rgb_01));
        assertEquals("[99.93 -0.32 -0.13]", text(R.id.tv_grab_lab_01));
        assertEquals("[FE FF FF]", text(R.id.tv_grab_hex_01));

        click(R.id.imgbtn_grab_savecolor);
        // Saving the unchanged pick again adds no row: exactly one name carries the prefix, and it
        // is numbered 001.
        click(R.id.imgbtn_grab_savecolor);   // the same pick is stored once
        assertEquals("当前颜色已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("name like '取色%'"));
        assertEquals(1, stored("name = '取色001'"));

        click(R.id.imgbtn_grab_setstandard);
        assertEquals("配置完成", ShadowToast.getTextOfLatestToast());
        click(R.id.imgbtn_grab_findsimilar);
        later(300);
        assertTrue(MainActivity.g_curFragment instanceof SearchFragment && MainActivity.g_curFragment.isVisible());
        assertEquals("取色", text(R.id.tv_color_name));
        // Afterwards two grabbed colours exist, listed newest first, and the colour-difference
        // standard is the newer one.
        assertEquals(Arrays.asList("取色002", "取色001"), rows(R.id.lv_history_meter, R.id.tv_filter_name));

        tab(R.id.colordiff);
        assertEquals("取色002", text(R.id.tv_edit_standard));
    }

    @Test
    public void croppedPhotoBecomesThePalette() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The whole bitmap is one solid colour, so a centre pick after cropping reads that colour
        // wherever the crop falls.
        photo.eraseColor(0xffc85028);
        File png = dir.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tab(R.id.colorsearch);
        click(R.id.imgbtn_test_grabcolor);

        // the picker hands the chosen file to the crop screen, as GrabColorFragment.presentActionSheet does
        GrabColorFragment grab = (GrabColorFragment) activity.getSupportFragmentManager().findFragmentByTag(GrabColorFragment.class.toString());
        // The crop screen is added to the main container with a back-stack entry and is given the
        // file path and the grab screen.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.main_page_container, new CropImageFragment(png.getPath(), grab), CropImageFragment.class.toString())
                .addToBackStack(null).commit();
        idle();
        // Waits until the photo is decoded and shown before the crop is applied.
        until(() -> ((ImageView) shown(R.id.cropImageView)).getDrawable() != null);
        click(R.id.tv_cropimage_apply);
        later(100);
        pickCentre();
        // shown as stored: sRGB to XYZ to sRGB, truncated, may give 199 for 200
        assertTrue(text(R.id.tv_grab_rgb_01).matches("\\[(199|200) 80 40]"));
        // Lab, unlike RGB, is expected to match exactly.
        assertEquals("[49.7 45.78 46.31]", text(R.id.tv_grab_lab_01));
        // Hex follows the same truncation, so the red channel shows as either C7 or C8.
        assertTrue(text(R.id.tv_grab_hex_01).matches("\\[(C7|C8) 50 28]"));
    }

    // a touch in the middle of the palette
    private void pickCentre() {
        View palette = shown(R.id.colorPickerView);
        // The centre in view coordinates; a 400 by 300 palette gives 200, 150.
        float x = palette.getWidth() / 2f, y = palette.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share the same time and position, so the palette sees a tap, not a drag.
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        later(100);
    }
}

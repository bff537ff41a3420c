/*
 * Groups the single-method callbacks that views and fragments use to report a color rename, a tap,
 * deleted color ids and color grabbing, plus the camera-or-photo choice passed to
 * presentActionSheet.
 */
package com.example.test02.qlinterface;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.example.test02.models.Color;

public class CommonInterface {
    public enum E_GRAB_TYPE {
        e_grab_camera,
        e_grab_photo
    }

    public interface QLEditColorName {
        void updateColorName(Color color);
    }

    public interface QLGestureHandle {
        void onTouch(MotionEvent e);
    }

    public interface QLDeleteColor {
        void deleteColors(String[] ids);
    }

    public interface QLGrabColor {
        void presentActionSheet(E_GRAB_TYPE type);

        void changePalette(Bitmap bmp);
    }
}

/*
 * Defines four popup dialogs built on the XPopup library, each naming its layout through
 * getImplLayoutId and wiring its buttons in onCreate. Actions go to callback interfaces passed
 * into the constructors: renaming a color, choosing a grab source, and deleting colors by id.
 * Every click handler ends by dismissing its popup, and where a callback exists it runs before the
 * dismiss.
 */
package com.example.test02.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.test02.R;
import com.example.test02.models.Color;
import com.example.test02.qlinterface.CommonInterface;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * Holds only static nested popup classes, so callers create them without an outer instance.
 */
public class QLPopupView {

    /**
     * Rename dialog for one Color, which is kept by reference and changed in place on confirm.
     */
    public static class CustomCenterPopup extends CenterPopupView {

        private CommonInterface.QLEditColorName _editColorName;
        private Color _color;

        public CustomCenterPopup(Context context, CommonInterface.QLEditColorName editColorName, Color color) {
            super(context);
            _editColorName = editColorName;
            _color = color;
        }

        @Override
        protected void onCreate() {
            // Button listeners are attached after the base setup, and the text field is then
            // filled with the current name, so opening and confirming at once keeps the old name.
            super.onCreate();

            findViewById(R.id.btn_edit_colorname_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            findViewById(R.id.btn_edit_colorname_okay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText et = (EditText) findViewById(R.id.et_edit_colorname);
                    String newColorName = (et.getText()).toString();
                    // Names are capped at 10 UTF-16 chars, so "Sunset Orange Glow" (18) becomes
                    // "Sunset Ora", and an empty entry is kept as an empty name.
                    _color._name = newColorName.length() > 10 ? newColorName.substring(0, 10) : newColorName;
                    // The callback gets the same Color object that was just changed, so any holder
                    // of that reference already sees the new name.
                    _editColorName.updateColorName(_color);
                    dismiss();
                }
            });

            ((EditText) findViewById(R.id.et_edit_colorname)).setText(_color._name);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_center_popup_editcolorname;
        }
    }

    /**
     * Attached menu with two entries that both show a short toast and close the popup without any
     * callback.
     */
    public static class CustomAttachPopup extends AttachPopupView {

        public CustomAttachPopup( Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.tv_zan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText( getActivity(), "维护中...", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });

            findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText( getActivity(), "维护中...", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_attach_popup;
        }
    }

    /**
     * Bottom sheet that asks where a color should be grabbed from and passes the choice to the
     * QLGrabColor callback.
     */
    public static class CustomBottomPopup extends BottomPopupView {
        private CommonInterface.QLGrabColor _obj_grabcolor;

        public CustomBottomPopup(Context context, CommonInterface.QLGrabColor grabColor) {
            super(context);
            _obj_grabcolor = grabColor;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            findViewById( R.id.btn_grabcolor_cancel ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            findViewById( R.id.btn_grabcolor_camera ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen source is sent before dismiss, so the callback runs while this
                    // sheet is still showing.
                    _obj_grabcolor.presentActionSheet( CommonInterface.E_GRAB_TYPE.e_grab_camera );
                    dismiss();
                }
            });

            findViewById( R.id.btn_grabcolor_photo ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _obj_grabcolor.presentActionSheet( CommonInterface.E_GRAB_TYPE.e_grab_photo );
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_bottom_popup_grabcolor;
        }
    }

    /**
     * Confirm dialog that deletes the given color ids through the QLDeleteColor callback.
     */
    public static class CustomCenterConfirmPopup extends CenterPopupView {

        private CommonInterface.QLDeleteColor _deleteColor = null;
        private List<String> _colorIds = null;

        // where the popup was opened from
        // === 1: pop the top fragment after deleting
        public int _mEnterFrom = 0;

        public CustomCenterConfirmPopup(Context context, CommonInterface.QLDeleteColor deleteColor, List<String> colorIds) {
            super(context);

            _deleteColor = deleteColor;
            _colorIds = colorIds;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            findViewById(R.id.btn_deletecolor_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            findViewById(R.id.btn_deletecolor_okay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is copied to an array at click time, so an empty list sends a
                    // zero-length array; deletion runs before any fragment pop and before dismiss.
                    _deleteColor.deleteColors( _colorIds.toArray(new String[0]) );
                    // Only 1 pops a fragment; the default 0 and any other value just close the
                    // dialog, so callers must set the field before the user confirms.
                    if( _mEnterFrom == 1 ) {
                        // 弹出最上层fragment
                        CommonUtils.popFragment(null);
                    }
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_center_popup_deletecolor;
        }
    }
}

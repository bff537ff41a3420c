/*
 * Shows an image as the palette of a ColorPickerView, lets the user pick a color from it, and
 * displays that color's RGB, LAB and hex values beside a swatch. Each pick fills _argb and
 * _color_tmp and clears the two once-per-pick guards, _color_setstandard and _color_saved. The
 * buttons then set the pick as the standard color, store it through DBOpenHelper, or swap this
 * page for a SearchFragment seeded with it. A new image arrives either through the constructor
 * path or later through changePalette, after presentActionSheet has opened the camera or gallery
 * and handed the result to a CropImageFragment.
 */
package com.example.test02.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.extensions.ColorExtension;
import com.example.test02.models.Color;
import com.example.test02.qlinterface.CommonInterface;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.example.test02.utils.QLPopupView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.ArrayList;

public class GrabColorFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler, CommonInterface.QLGrabColor {
    /**
     * Path of the image loaded as the palette in initView; when null the picker keeps the palette
     * from its layout.
     */
    private String _filepath = null;
    private View _mRootView = null;
    /**
     * Taken from the static main activity when the field is initialised, not from getContext();
     * used for the permission check and for loading the selector drawable.
     */
    private Context _mContext = MainActivity.g_mainActivity;

    /**
     * Last picked color as four ints in envelope.getArgb() order: index 0 is alpha, 1 to 3 are
     * red, green and blue. Only indices 1 to 3 reach convert2XYZ. Before the first pick these are
     * Java's default zeros, so a button pressed then converts those.
     */
    private int[] _argb = new int[4];
    /**
     * Non-null means the current pick has already been set as the standard; the color listener
     * resets it to null on every pick.
     */
    private Color _color_setstandard = null;
    /**
     * Non-null means the current pick has already been stored; reset to null on every pick, like
     * the standard guard.
     */
    private Color _color_saved = null;
    /**
     * Color built from the latest pick; updateColorBlock reads its channels and find-similar
     * passes it on.
     */
    private Color _color_tmp = null;

    public GrabColorFragment(String filepath) {
        _filepath = filepath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Slide-in for entering transitions and slide-out for leaving ones; transit and nextAnim are
     * ignored.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
            return animation;
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
            return animation;
        }
    }

    @Override
    protected void initView(View rootView) {
        // Kept so that updateColorBlock can find the value labels later from the listener.
        _mRootView = rootView;

        if (_filepath != null) {
            // The palette is replaced only when a path was given at construction.
            Bitmap bitmap = CommonUtils.BitmapLoader.loadBitmapFromFile(_filepath);
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            ColorPickerView colorPickerView = rootView.findViewById(R.id.colorPickerView);
            colorPickerView.setPaletteDrawable(drawable);
        }

        setButtonListeners(rootView);

        customColorTextViewPresent();

        updatePageslabels(rootView);

        // The tab bar is hidden while this page shows; each exit path (back button, onBackPressed,
        // find-similar) shows it again, so a new exit path must do the same.
        BottomNavigationView v = getActivity().findViewById(R.id.tabbar);
        CommonUtils.hideBottomNavigation(v);

        initLayout(rootView);
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    protected void refresh(View rootView) {
        super.refresh(rootView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Channel values come from _color_tmp, not from the color argument, so _color_tmp must be set
     * before this call; the argument only colors the swatch and is passed with the labels to
     * setInverseColorTextView. Example: red 255, green 128, blue 0 shows "[255 128 0]" as RGB.
     */
    void updateColorBlock(int color) {
        String RGBString = "[" + String.valueOf((int)this._color_tmp._red) + " " + String.valueOf((int)this._color_tmp._green) + " " + String.valueOf((int)this._color_tmp._blue) + "]";
        ((TextView)_mRootView.findViewById(R.id.tv_grab_rgb_01)).setText(RGBString);

        String LAB = "[" + CommonUtils.presentValue(this._color_tmp.getL()) + " " + CommonUtils.presentValue(this._color_tmp.getA()) + " " + CommonUtils.presentValue(this._color_tmp.getB()) + "]";
        ((TextView)_mRootView.findViewById(R.id.tv_grab_lab_01)).setText(LAB);

        // %02X pads each channel to two uppercase hex digits, so 255, 128 and 10 become "[FF 80
        // 0A]".
        String HEX =  "[" + String.format("%02X", (int)this._color_tmp._red) + " " + String.format("%02X", (int) this._color_tmp._green) + " " + String.format("%02X", (int)this._color_tmp._blue ) + "]";
        ((TextView)_mRootView.findViewById(R.id.tv_grab_hex_01)).setText(HEX);

        // views, shapeIdxs and strokes are parallel arrays, one entry per view; here there is only
        // the single swatch.
        View[] views = {
                _mRootView.findViewById(R.id.view_color_value),
        };
        int[] shapeIdxs = {8};
        int[] strokes = {1};
        CommonUtils.setColorView(views, shapeIdxs, strokes, color);

        TextView[] textViews = {
                (TextView)_mRootView.findViewById(R.id.tv_grab_rgb),
                (TextView)_mRootView.findViewById(R.id.tv_grab_lab),
                (TextView)_mRootView.findViewById(R.id.tv_grab_hex),
                (TextView)_mRootView.findViewById(R.id.tv_grab_rgb_01),
                (TextView)_mRootView.findViewById(R.id.tv_grab_lab_01),
                (TextView)_mRootView.findViewById(R.id.tv_grab_hex_01),
        };

        CommonUtils.setInverseColorTextView(textViews, color);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected int getSubId() {
        return R.layout.fragment_grabcolor;
    }

    private void setButtonListeners(View rootView){

        ImageButton ibb = (ImageButton)rootView.findViewById(R.id.btn_back_grabcolor);
        ibb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack and then restores the tab bar, the same two steps as
                // onBackPressed.
                getFragmentManager().popBackStack();
                BottomNavigationView vv = getActivity().findViewById(R.id.tabbar);
                CommonUtils.showBottomNavigation(vv);
            }
        });
        TextView tv_grabcolor_changeimage = rootView.findViewById(R.id.tv_grabcolor_changeimage);
        // One popup builder is set up per initView and reused for every tap; watchView ties it to
        // the change-image label.
        XPopup.Builder builder_01 = new XPopup.Builder(getContext());
        builder_01.moveUpToKeyboard(false);
        builder_01.isViewMode(true);
        builder_01.popupAnimation(PopupAnimation.TranslateFromBottom);
        builder_01.watchView(tv_grabcolor_changeimage);

        // Kept so the bottom popup can call back into this fragment through
        // QLGrabColor.presentActionSheet.
        GrabColorFragment cf =  this;
        tv_grabcolor_changeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens in the same tap whether or not read permission is already
                // granted; the request only uses code 200.
                if (ContextCompat.checkSelfPermission(_mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // 未授权
                    ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, 200);
                }

                BasePopupView popupView = builder_01.asCustom(new QLPopupView.CustomBottomPopup(getContext(), cf));
                popupView.show();
            }
        });

        ColorPickerView colorPickerView = rootView.findViewById(R.id.colorPickerView);
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                // A new pick clears both guards, so set-standard and save work once again for the
                // new color.
                _color_setstandard = _color_saved = null;

                // Copied into the field because the buttons later rebuild colors from _argb rather
                // than from the envelope.
                _argb[0] = envelope.getArgb()[0];
                _argb[1] = envelope.getArgb()[1];
                _argb[2] = envelope.getArgb()[2];
                _argb[3] = envelope.getArgb()[3];

                // XYZ bytes are derived from red, green and blue only; alpha at index 0 is not
                // used.
                ArrayList<Byte> xyz = (ArrayList<Byte>) ColorExtension.getInstance().convert2XYZ(_argb[1], _argb[2], _argb[3]);

                // The preview color uses the Unknown meter type and a fixed name, while the
                // standard and saved colors use the Grab type.
                _color_tmp = CommonUtils.builtupColor(Enums.MeterType.Unknown.getValue(), xyz, null, false);
                _color_tmp._name = "取色";

                // envelope.getColor() gives the packed color int used for the swatch and the label
                // contrast.
                updateColorBlock(envelope.getColor());
            }
        });

        Button button = rootView.findViewById(R.id.imgbtn_grab_setstandard);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first press after a pick builds a Grab-type Color and updates the
                // standard; later presses just show a toast until the user picks again.
                if (_color_setstandard == null) {
                    ArrayList<Byte> xyz = (ArrayList<Byte>) ColorExtension.getInstance().convert2XYZ(_argb[1], _argb[2], _argb[3]);
                    _color_setstandard = CommonUtils.builtupColor(Enums.MeterType.Grab.getValue(), xyz, null, false);
                    CommonUtils.updateStandardColor(_color_setstandard);
                    Toast.makeText(getActivity(), "配置完成",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(), "当前颜色已配置为标样",Toast.LENGTH_SHORT).show();
                }
            }
        });

        button = rootView.findViewById(R.id.imgbtn_grab_savecolor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same once-per-pick guard as set-standard; the first press builds a Grab-type
                // Color and writes it with saveColor.
                if (_color_saved == null) {
                    ArrayList<Byte> xyz = (ArrayList<Byte>) ColorExtension.getInstance().convert2XYZ(_argb[1], _argb[2], _argb[3]);
                    _color_saved = CommonUtils.builtupColor(Enums.MeterType.Grab.getValue(), xyz, null, false);
                    DBOpenHelper.getInstance().saveColor(_color_saved);
                    Toast.makeText(getActivity(), "保存完成",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(), "当前颜色已保存",Toast.LENGTH_SHORT).show();
                }
            }
        });

        button = rootView.findViewById(R.id.imgbtn_grab_findsimilar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _color_tmp is null only when no pick has happened since this fragment was
                // created; it is then built from whatever _argb holds.
                if (_color_tmp == null) {
                    ArrayList<Byte> xyz = (ArrayList<Byte>) ColorExtension.getInstance().convert2XYZ(_argb[1], _argb[2], _argb[3]);
                    _color_tmp = CommonUtils.builtupColor(Enums.MeterType.Unknown.getValue(), xyz, null, false);
                    _color_tmp._name = "取色";
                }

                BottomNavigationView vv = getActivity().findViewById(R.id.tabbar);
                CommonUtils.showBottomNavigation(vv);

                // Clearing to 0 before OR-ing in the Value flag leaves that flag as the only bit
                // set.
                MainActivity.g_meterType = 0;
                MainActivity.g_meterType |= Enums.MeterType.Value.getValue();

                // In one transaction, whatever fragment g_curFragment holds is removed and a new
                // SearchFragment is added to main_page_container.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(MainActivity.g_curFragment);

                SearchFragment searchFragment = new SearchFragment();
                transaction.add(R.id.main_page_container, searchFragment, SearchFragment.class.toString());

                // The global pointer and similarColor are updated before commit, so the
                // SearchFragment gets the color before its transaction has run.
                MainActivity.g_curFragment = searchFragment;
                MainActivity.g_curFragment.similarColor(_color_tmp);

                transaction.commit();
                CommonUtils.popFragment(null);
            }
        });
    }

    private void customColorTextViewPresent() {
    }

    /**
     * Mirrors the back button; returning true marks the back press as handled here.
     */
    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();
        BottomNavigationView crnv = getActivity().findViewById(R.id.tabbar);
        CommonUtils.showBottomNavigation(crnv);
        return true;
    }

    /**
     * Camera capture is started from the activity and gallery picking from this fragment. Both
     * send each returned image's path to a new CropImageFragment, with this fragment as its
     * callback.
     */
    @Override
    public void presentActionSheet(CommonInterface.E_GRAB_TYPE type) {
        if (type == CommonInterface.E_GRAB_TYPE.e_grab_camera) {

            GrabColorFragment that = this;
            PictureSelector.create(getActivity())
                    .openCamera(SelectMimeType.ofImage())
                    .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // Each returned item gets its own transaction, so several results
                            // stack several crop pages.
                            result.forEach( images -> {
                                String filename = images.getFileName();
                                String filepath = images.getPath();

                                // Uses the main activity's support fragment manager, so the crop
                                // page joins the activity's back stack rather than this fragment's
                                // child stack.
                                FragmentManager fragmentManager = MainActivity.g_mainActivity.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();

                                CropImageFragment cropImageFragment = new CropImageFragment(filepath, that);
                                transaction.add(R.id.main_page_container, cropImageFragment, CropImageFragment.class.toString());

                                // 加入返回栈
                                transaction.addToBackStack(null);
                                transaction.commit();
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        else if (type == CommonInterface.E_GRAB_TYPE.e_grab_photo) {
            GrabColorFragment that = this;
            PictureSelector.create(this)
                    .openSystemGallery(SelectMimeType.ofImage()).forSystemResultActivity(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // Same per-item flow as the camera branch, with results from the
                            // system gallery.
                            result.forEach( images -> {
                                String filename = images.getFileName();
                                String filepath = images.getPath();


                                FragmentManager fragmentManager = MainActivity.g_mainActivity.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();

                                CropImageFragment cropImageFragment = new CropImageFragment(filepath, that);
                                transaction.add(R.id.main_page_container, cropImageFragment, CropImageFragment.class.toString());

                                // 加入返回栈
                                transaction.addToBackStack(null);
                                transaction.commit();
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * Receives a new palette bitmap and posts the view change to the UI thread through the main
     * activity. getView() is read when the Runnable runs, so the fragment's view must still exist
     * then.
     */
    @Override
    public void changePalette(Bitmap bmp) {
        Drawable drawable = new BitmapDrawable(getResources(), bmp);

        MainActivity.g_mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorPickerView colorPickerView = (ColorPickerView)getView().findViewById(R.id.colorPickerView);
                colorPickerView.setPaletteDrawable(drawable);
                // A new selector drawable is set each time the palette changes, then the picker is
                // marked selected.
                colorPickerView.setSelectorDrawable(ContextCompat.getDrawable(_mContext, R.drawable.wheel));
                colorPickerView.setSelected(true);

            }
        });
    }


    private void updatePageslabels(View rootView) {
    }

    private void initLayout(View view) {

    }


}

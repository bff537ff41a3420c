/*
 * Shows one measured color in a two-tab screen: a detail tab with numeric values and a spectrum
 * chart, and a match tab that loadData fills with a CustomView. The constructor keeps the color
 * twice: _color stays as passed in, and _color_tmp is replaced whenever a new light source or
 * light angle is confirmed on the wheel picker. updateDetail renders _color_tmp in the chosen
 * color space. The three _mSelected indices are shared state: the wheel-opening handlers read them
 * to preselect a row, and the OK handler writes them. Back, similar-color, favorite and delete
 * actions reach outward to the parent fragment, MainActivity's static fields and CommonUtils.
 */
package com.example.test02.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentTransaction;

import com.aigestudio.wheelpicker.WheelPicker;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.WheelSelector;
import com.example.test02.extensions.ColorExtension;
import com.example.test02.models.Color;
import com.example.test02.qlinterface.CommonInterface;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.example.test02.utils.QLChart;
import com.example.test02.utils.QLLineChart;
import com.example.test02.utils.QLPopupView;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also receives callbacks from the CustomView it hosts and handles the back key through
 * BackHandlerHelper.
 */
public class ColorDetailFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler, CustomView.onChildEventListener {

    /**
     * _color and _color_tmp start as the same reference. Later code assigns a new object to
     * _color_tmp and does not write into the shared one. parent is used by the favorite and delete
     * handlers, so it must be non-null before those buttons are tapped. It must also be assignable
     * to CommonInterface.QLDeleteColor, because of the assignment in setButtonListeners.
     */
    public ColorDetailFragment(E_ENTER_TYPE enterFrom, Color color, BaseFragment parent) {
        _enter_type = enterFrom;
        _color = color;
        _color_tmp = color;
        _mParentFragment = parent;
    }

    BaseFragment _mParentFragment = null;
    private View _mRootView = null;
    private E_ENTER_TYPE _enter_type = E_ENTER_TYPE.e_enter_type_filter;
    private Color _color = null;
    /**
     * Color shown in the value labels. Each conversion starts from this field, not from _color, so
     * conversions chain. For example, switching the light source and then the angle converts the
     * already converted color.
     */
    private Color _color_tmp = null;
    private QLLineChart mChart;
    private LineData mLineData = new LineData();
    /**
     * These three indices go through the Enums fromInt methods to build labels. The OK handler
     * stores the wheel row position in them directly, so the wheel rows must be in the same order
     * as the enum values.
     */
    int _mSelectedLightSource = 0;
    int _mSelectedLightAngle = 0;
    int _mSelectedColorSpace = 0;

    WheelPicker wheelPicker;
    LoadingPopupView loadingPopup = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Drops the chart's pending viewport jobs and its child views when the fragment is destroyed.
     * mChart is assigned in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mChart.clearAllViewportJobs ();
        mChart.removeAllViewsInLayout ();
        mChart.removeAllViews ();
    }
    /**
     * Slides in from the right on enter and out to the right on exit, whatever transit or nextAnim
     * is passed.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        } else {
            return AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
        }
    }

    /**
     * Caches the root view first, because updateTextViews, updateDetail, selectTab and
     * updateFavorite all look up views through _mRootView.
     */
    @Override
    protected void initView(View view) {
        _mRootView = view;
        wheelPicker = view.findViewById(R.id.wheelpicker);
        WheelSelector.initWPShow(wheelPicker);
        // Light source and angle start from the color's own values, but the color space starts
        // from the global configuration.
        _mSelectedLightSource = _color._lightSource;
        _mSelectedLightAngle = _color._lightAngle;
        _mSelectedColorSpace = MainActivity.g_Configurations._colorSpace.getValue();
        updateTextViews(new int[] {R.id.tv_lightsource, R.id.tv_lightangle, R.id.tv_colorspace},
                new String[] {Enums.lightSourceMap2Str.get(Enums.LightSource.fromInt(_mSelectedLightSource)),
                Enums.lightAngleMap2Str.get(Enums.LightAngle.fromInt(_mSelectedLightAngle)),
                Enums.colorSpaceMap2Str.get(Enums.ColorSpace.fromInt(_mSelectedColorSpace))});

        // At this point _color_tmp is still the original color, so the first render shows
        // unconverted values.
        updateDetail();

        // tab 的初始位置
        selectTab(0);
        // favorite
        updateFavorite(_color);
        // Listeners are attached after the initial state is set, so their handlers read
        // initialized indices.
        setButtonListeners(view);
        // setContent
        int iColor = ((int) _color._red << 16) | ((int) _color._green << 8) | ((int) _color._blue);
        // The block is painted with the color packed into 0xRRGGBB with zero alpha bits. For
        // example, red 0x12, green 0x34 and blue 0x56 give 0x123456.
        CommonUtils.setColorView(new View[] {view.findViewById(R.id.v_colordetail_colorblock)}, new int[] {8}, new int[] {1},
                iColor);
        ((TextView) view.findViewById(R.id.tv_colordetail_colorname)).setText(_color._name);
        ((TextView) view.findViewById(R.id.tv_colordetail_colorlib)).setText(
                (_color._type & 1) > 0 ? "标样" :
                        ((_color._type & 2) > 0 ? "试样" :
                                ((_color._type & 4) > 0 ? "测色" : "其它")));
        // The library and name texts take a color computed from iColor so they stay readable on
        // the color block.
        CommonUtils.setInverseColorTextView(new TextView[] {(TextView) view.findViewById(R.id.tv_colordetail_colorlib),
                (TextView) view.findViewById(R.id.tv_colordetail_colorname)}, iColor);
        // The filter panel gets a plain white background using the same shape arguments as the
        // color block.
        CommonUtils.setColorView(new View[] {(view.findViewById(R.id.constraintlayout_filter_colordetail))}, new int[] {8}, new int[] {1}, 0xffffffff);

        // The chart is configured as a meter chart and bound to mLineData. It is then updated
        // twice: first with no spectrum data, then with the color's spectra.
        mChart = (QLLineChart) view.findViewById(R.id.home_chart1);
        mChart._type = QLLineChart.E_CHART_TYPE.e_chart_meter;
        QLChart.getInstance(this).initLineChart(mChart, mLineData);
        QLChart.getInstance(null).updateData(mChart, null, true, true);
        QLChart.getInstance(null).updateData(mChart, _color.getSpectrums(), true, false);

        // The bottom navigation is hidden only for filter entry. Both back paths restore it under
        // the same condition.
        if (_enter_type == E_ENTER_TYPE.e_enter_type_filter) {
            CommonUtils.hideBottomNavigation((BottomNavigationView) getActivity().findViewById(R.id.tabbar));
        }
        initViewBackgrounds(view);
    }

    /**
     * Hides the standard and sample markers. The delete icon is hidden only when the screen was
     * opened from the filter.
     */
    private void initViewBackgrounds(View view) {
        view.findViewById(R.id.imageView_standard).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.imageView_sample).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.tv_standard).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.tv_sample).setVisibility(View.INVISIBLE);
        if (_enter_type == E_ENTER_TYPE.e_enter_type_filter) {
            view.findViewById(R.id.imgv_delete).setVisibility(View.INVISIBLE);
        }
        LayerDrawable lightsourceLayerDrawable = null, lightangleLayerDrawable = null, colorspaceLayerDrawable = null;
        // Context.getDrawable(int) exists from API 21. Older devices go through
        // Resources.getDrawable instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            lightsourceLayerDrawable = (LayerDrawable) this.getActivity().getDrawable(R.drawable.drawable_shapes);
            lightangleLayerDrawable = (LayerDrawable) this.getActivity().getDrawable(R.drawable.drawable_shapes);
            colorspaceLayerDrawable = (LayerDrawable) this.getActivity().getDrawable(R.drawable.drawable_shapes);
        }else {
            lightsourceLayerDrawable = (LayerDrawable) this.getActivity().getResources().getDrawable(R.drawable.drawable_shapes);
            lightangleLayerDrawable = (LayerDrawable) this.getActivity().getResources().getDrawable(R.drawable.drawable_shapes);
            colorspaceLayerDrawable = (LayerDrawable) this.getActivity().getResources().getDrawable(R.drawable.drawable_shapes);
        }

        // Each row gets layer index 10 from its own LayerDrawable instance, so the drawable must
        // define at least eleven layers.
        view.findViewById(R.id.constraintlayout_lightsource_present).setBackground(lightsourceLayerDrawable.getDrawable(10));
        view.findViewById(R.id.constraintlayout_lightangle_present).setBackground(lightangleLayerDrawable.getDrawable(10));
        view.findViewById(R.id.constraintlayout_colorspace_present).setBackground(colorspaceLayerDrawable.getDrawable(10));
    }

    /**
     * Builds the match-tab content. It passes this fragment as the CustomView's listener and
     * stretches the view to fill the colormatch container.
     */
    @Override
    protected void loadData() {
        super.loadData();

        CustomView customview = new CustomView(this.getContext(), _color, this);
        ConstraintLayout constraintLayout_ = (ConstraintLayout) _mRootView.findViewById(R.id.constraintlayout_colormatch);
        constraintLayout_.addView(customview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void refresh(View view) {
        super.refresh(view);
    }

    @Override
    protected int getSubId() {
        // Layout resource used for this fragment's view.
        return R.layout.fragment_colordetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void setButtonListeners(View view) {
        view.findViewById(R.id.btn_back_colordetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack, then shows the navigation bar again if initView hid it.
                getFragmentManager().popBackStack();

                if (_enter_type == E_ENTER_TYPE.e_enter_type_filter) {
                    CommonUtils.showBottomNavigation((BottomNavigationView) getActivity().findViewById(R.id.tabbar));
                }
            }
        });

        // Opens the search screen seeded with this color. History and library entries reuse a
        // search fragment if one exists. Other entries swap the current fragment for a new
        // SearchFragment.
        view.findViewById(R.id.btn_colordetail_similarcolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomNavigationView nv = (BottomNavigationView) getActivity().findViewById(R.id.tabbar);
                if (_enter_type == E_ENTER_TYPE.e_enter_type_homehistory || _enter_type == E_ENTER_TYPE.e_enter_type_colorlib) {
                    CommonUtils.showBottomNavigation(nv);

                    // The lambda cannot assign a local boolean, so an AtomicBoolean records
                    // whether a match was found. A fragment matches when its tag equals
                    // SearchFragment.class.toString(), ignoring case. This is the same tag used
                    // when adding one below. If several match, the last one becomes g_curFragment.
                    AtomicBoolean has_fragment = new AtomicBoolean(false);
                    getFragmentManager().getFragments().forEach(fragment -> {
                        if (fragment.getTag().compareToIgnoreCase(SearchFragment.class.toString()) == 0) {
                            has_fragment.set(true);
                            MainActivity.g_curFragment = (SearchFragment) fragment;
                        }
                    });
                    if (has_fragment.get() == false) {
                        // No search fragment exists yet. After 150 ms the tab is switched to
                        // colorsearch, and similarColor is called on whatever g_curFragment holds
                        // after that switch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.selectModel(R.id.colorsearch);
                                // Clearing and then OR-ing leaves g_meterType equal to exactly the
                                // Value flag.
                                MainActivity.g_meterType = 0;
                                MainActivity.g_meterType |= Enums.MeterType.Value.getValue();
                                MainActivity.g_curFragment.similarColor(_color);
                            }
                        }, 150);
                    }else {
                        // The existing fragment receives the color right away, and the tab switch
                        // follows 150 ms later.
                        MainActivity.g_meterType = 0;
                        MainActivity.g_meterType |= Enums.MeterType.Value.getValue();
                        MainActivity.g_curFragment.similarColor(_color);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.selectModel(R.id.colorsearch);
                            }
                        }, 150);
                    }
                }else {
                    CommonUtils.showBottomNavigation(nv);
                    MainActivity.g_meterType = 0;
                    MainActivity.g_meterType |= Enums.MeterType.Value.getValue();
                    // Filter and filter-history entries remove the current fragment and add a
                    // fresh SearchFragment in one transaction. g_curFragment points at the new
                    // fragment, which receives the color before the transaction is committed.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.remove(MainActivity.g_curFragment);

                    SearchFragment searchFragment = new SearchFragment();
                    fragmentTransaction.add(R.id.main_page_container, searchFragment, SearchFragment.class.toString());
                    MainActivity.g_curFragment = searchFragment;
                    MainActivity.g_curFragment.similarColor(_color);

                    fragmentTransaction.commit();
                }

                // Only history entries have a named stack to pop. Filter and library entries pass
                // a null tag.
                String tag = null;
                if (_enter_type == E_ENTER_TYPE.e_enter_type_filterhistory) {
                    tag = "pushstackfilterhistory";
                }else if (_enter_type == E_ENTER_TYPE.e_enter_type_homehistory) {
                    tag = "pushstackhomehistory";
                }
                CommonUtils.popFragment(tag);
            }
        });

        view.findViewById(R.id.btn_colordetail_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "当前颜色已配置为标样", Toast.LENGTH_SHORT).show();
                // Stores the original _color as the standard, not the converted _color_tmp.
                CommonUtils.updateStandardColor(_color);
            }
        });

        // One drop-down panel and one wheel serve all three selectors. Every opener moves
        // guideline50 to 15% and loads its own data into the wheel.
        ConstraintLayout constraintLayout_ = (ConstraintLayout) view.findViewById(R.id.linearLayout_lightsource_droplist);
        Guideline guideLine_ = (Guideline) view.findViewById(R.id.guideline50);
        ImageView imgv_down3 = (ImageView) view.findViewById(R.id.img_lightsource_down);
        TextView tv_lightsource = (TextView) view.findViewById(R.id.tv_lightsource);
        imgv_down3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLine_.setGuidelinePercent(0.15f);
                // Visibility toggles on isShown. If the panel is open for light source and the
                // angle arrow is tapped, the panel closes, but the wheel now holds angle data,
                // preselected at _mSelectedLightAngle.
                constraintLayout_.setVisibility(constraintLayout_.isShown() ? View.INVISIBLE : View.VISIBLE);
                WheelSelector.setData(WheelSelector.wheel_type._lightsource, wheelPicker);
                WheelSelector.selectItem(wheelPicker, _mSelectedLightSource);
            }
        });
        // Tapping the text acts the same as tapping the arrow.
        tv_lightsource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLine_.setGuidelinePercent(0.15f);
                constraintLayout_.setVisibility(constraintLayout_.isShown() ? View.INVISIBLE : View.VISIBLE);
                WheelSelector.setData(WheelSelector.wheel_type._lightsource, wheelPicker);
                WheelSelector.selectItem(wheelPicker, _mSelectedLightSource);
            }
        });

        ImageView imgv_down4 = (ImageView) view.findViewById(R.id.img_lightangle_down);
        TextView tv_lightangle = (TextView) view.findViewById(R.id.tv_lightangle);
        imgv_down4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLine_.setGuidelinePercent(0.15f);
                constraintLayout_.setVisibility(constraintLayout_.isShown() ? View.INVISIBLE : View.VISIBLE);
                WheelSelector.setData(WheelSelector.wheel_type._lightangle, wheelPicker);
                WheelSelector.selectItem(wheelPicker, _mSelectedLightAngle);
            }
        });
        tv_lightangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLine_.setGuidelinePercent(0.15f);
                constraintLayout_.setVisibility(constraintLayout_.isShown() ? View.INVISIBLE : View.VISIBLE);
                WheelSelector.setData(WheelSelector.wheel_type._lightangle, wheelPicker);
                WheelSelector.selectItem(wheelPicker, _mSelectedLightAngle);
            }
        });
        ImageView imgv_down6 = (ImageView) view.findViewById(R.id.img_colorspace_down);
        TextView tv_colorspace = (TextView) view.findViewById(R.id.tv_colorspace);
        imgv_down6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLine_.setGuidelinePercent(0.15f);
                constraintLayout_.setVisibility(constraintLayout_.isShown() ? View.INVISIBLE : View.VISIBLE);
                WheelSelector.setData(WheelSelector.wheel_type._colorspace, wheelPicker);
                WheelSelector.selectItem(wheelPicker, _mSelectedColorSpace);
            }
        });
        tv_colorspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLine_.setGuidelinePercent(0.15f);
                constraintLayout_.setVisibility(constraintLayout_.isShown() ? View.INVISIBLE : View.VISIBLE);
                WheelSelector.setData(WheelSelector.wheel_type._colorspace, wheelPicker);
                WheelSelector.selectItem(wheelPicker, _mSelectedColorSpace);
            }
        });

        // The two titles act as tab switches.
        view.findViewById(R.id.tv_colordetail_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        view.findViewById(R.id.tv_colormatch_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        view.findViewById(R.id.imgv_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database call comes first. The tint and the toast both read _color._favorite
                // afterward, and the parent is told about the same color.
                com.example.test02.db.DBOpenHelper.getInstance().favoriteColor(_color);
                updateFavorite(_color);
                _mParentFragment.favoriteColor(_color);
                Toast.makeText(getContext(), _color._favorite ? "已加入收藏" : "已移出收藏", Toast.LENGTH_SHORT).show();
            }
        });

        ImageView imgv_delete = (ImageView) view.findViewById(R.id.imgv_delete);
        // The parent fragment handles the delete once the user confirms.
        final CommonInterface.QLDeleteColor deleteColor = _mParentFragment;
        final XPopup.Builder builder = new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromTop)
                ;
        // The popup builder is anchored to the delete icon once. Each click creates a new confirm
        // popup carrying a one-item list with this color's id.
        builder.watchView(imgv_delete);
        imgv_delete.setOnClickListener(new View.OnClickListener() {
            BasePopupView popupView;
            @Override
            public void onClick(View v) {
                QLPopupView.CustomCenterConfirmPopup popup
                        = new QLPopupView.CustomCenterConfirmPopup(getContext(), deleteColor, Arrays.asList(new String[]{_color._id}));
                popup._mEnterFrom = 1;
                builder.asCustom(popup).show();
            }
        });

        ((Button) view.findViewById(R.id.btn_cancelwheelpicker)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constraintLayout_.setVisibility(View.INVISIBLE);
            }
        });
        ((Button) view.findViewById(R.id.btn_okwheelpicker)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen row position becomes the new index. The wheel item's _type decides
                // which selector it belongs to.
                constraintLayout_.setVisibility(View.INVISIBLE);
                int selected = wheelPicker.getCurrentItemPosition();
                WheelSelector.Picker_Obj obj = (WheelSelector.Picker_Obj) wheelPicker.getData().get(selected);
                if (obj._type == WheelSelector.wheel_type._lightsource) {
                    _mSelectedLightSource = selected;
                    updateTextViews(new int[] {R.id.tv_lightsource},
                            new String[] {Enums.lightSourceMap2Str.get(Enums.LightSource.fromInt(_mSelectedLightSource))});
                    // Light source conversion runs on _color_tmp. If the conversion returns null,
                    // _color_tmp is kept, but the index and label still change.
                    ArrayList<Byte> xyz = (ArrayList<Byte>) ColorExtension.getInstance().convert2LightSource(_color_tmp, Enums.LightSource.fromInt(_mSelectedLightSource));
                    if (xyz != null) {
                        // The converted values are rebuilt into a new Color with meter type
                        // Unknown, which replaces _color_tmp.
                        _color_tmp = CommonUtils.builtupColor(Enums.MeterType.Unknown.getValue(), xyz, null, false);
                    }
                }else if (obj._type == WheelSelector.wheel_type._lightangle) {
                    _mSelectedLightAngle = selected;
                    updateTextViews(new int[] {R.id.tv_lightangle},
                            new String[] {Enums.lightAngleMap2Str.get(Enums.LightAngle.fromInt(_mSelectedLightAngle))});
                    ArrayList<Byte> xyz = (ArrayList<Byte>) ColorExtension.getInstance().convert2LightAngle(_color_tmp, Enums.LightAngle.fromInt(_mSelectedLightAngle));
                    if (xyz != null) {
                        _color_tmp = CommonUtils.builtupColor(Enums.MeterType.Unknown.getValue(), xyz, null, false);
                    }
                }else if (obj._type == WheelSelector.wheel_type._colorspace) {
                    // A color space change does no conversion. It only changes how updateDetail
                    // formats _color_tmp.
                    _mSelectedColorSpace = selected;
                    updateTextViews(new int[] {R.id.tv_colorspace},
                            new String[] {Enums.colorSpaceMap2Str.get(Enums.ColorSpace.fromInt(_mSelectedColorSpace))});
                }
                // Re-renders the labels and values after any of the three branches.
                updateDetail();
            }
        });
    }

    /**
     * The tint is blue when _color is a favorite and grey otherwise. It is read from the _color
     * field.
     */
    private void updateFavorite(Color color) {
        ((ImageView)_mRootView.findViewById(R.id.imgv_favorite)).setImageTintList(ColorStateList.valueOf(android.graphics.Color.parseColor(_color._favorite ? "#ff3e83c4" : "#ffb6b6b6")));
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

    /**
     * The entry point decides whether the navigation bar and delete icon are hidden (filter), how
     * similar-color reaches the search screen, and which tagged stack is popped (filterhistory,
     * homehistory).
     */
    public enum E_ENTER_TYPE {
        e_enter_type_filter,
        e_enter_type_filterhistory,
        e_enter_type_homehistory,
        e_enter_type_colorlib
    }
    /**
     * Does the same as the back button. Returning true marks the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();
        if (_enter_type == E_ENTER_TYPE.e_enter_type_filter) {
            CommonUtils.showBottomNavigation((BottomNavigationView) getActivity().findViewById(R.id.tabbar));
        }
        return true;
    }
    /**
     * The loading popup is built on first use and reused afterward. After it is shown, its title
     * changes at 2 s, is cleared at 4 s, and the popup is dismissed at 6 s with an empty callback.
     */
    private void loading(){
        if (loadingPopup == null)
            loadingPopup = new XPopup.Builder(this.getContext())
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("加载中");
        loadingPopup.show();

        loadingPopup.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingPopup.setTitle("加载中长度变化啊");
                loadingPopup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.setTitle("");
                    }
                }, 2000);
            }
        }, 2000);

        loadingPopup.delayDismissWith(6000, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * ids and text are parallel arrays. The loop runs over ids, so text needs at least as many
     * entries.
     */
    private void updateTextViews(int ids[], String text[]) {
        for (int i = 0; i < ids.length; ++i) {
            ((TextView) _mRootView.findViewById(ids[i])).setText(text[i]);
        }
    }

    /**
     * Four label and value slots are filled for the selected color space from _color_tmp. The C
     * and H rows appear only for CieLab and are hidden for every other space.
     */
    private void updateDetail() {
        CommonUtils.updateColorLabels(Enums.E_COMEFROM_TYPE.e_colordetail, Enums.ColorSpace.fromInt(_mSelectedColorSpace),
                new TextView[] {((TextView) _mRootView.findViewById(R.id.tv_colordetail_l)),
                        ((TextView) _mRootView.findViewById(R.id.tv_colordetail_a)),
                        ((TextView) _mRootView.findViewById(R.id.tv_colordetail_b)),
                        ((TextView) _mRootView.findViewById(R.id.tv_colordetail_k))});
        CommonUtils.updateColorValues(Enums.E_COMEFROM_TYPE.e_colordetail, Enums.ColorSpace.fromInt(_mSelectedColorSpace),
                new TextView[] {((TextView) _mRootView.findViewById(R.id.tv_colordetail_l_value)),
                        ((TextView) _mRootView.findViewById(R.id.tv_colordetail_a_value)),
                        ((TextView) _mRootView.findViewById(R.id.tv_colordetail_b_value)),
                        ((TextView) _mRootView.findViewById(R.id.tv_colordetail_k_value))}, _color_tmp);
        if (_mSelectedColorSpace == Enums.ColorSpace.CieLab.getValue()) {
            _mRootView.findViewById(R.id.tv_colordetail_c).setVisibility(View.VISIBLE);
            _mRootView.findViewById(R.id.tv_colordetail_c_value).setVisibility(View.VISIBLE);
            _mRootView.findViewById(R.id.tv_colordetail_h).setVisibility(View.VISIBLE);
            _mRootView.findViewById(R.id.tv_colordetail_h_value).setVisibility(View.VISIBLE);
            ((TextView) _mRootView.findViewById(R.id.tv_colordetail_c_value)).setText(CommonUtils.presentValue(_color_tmp.getC()));
            ((TextView) _mRootView.findViewById(R.id.tv_colordetail_h_value)).setText(CommonUtils.presentValue(_color_tmp.getH()));
        }else {
            _mRootView.findViewById(R.id.tv_colordetail_c).setVisibility(View.INVISIBLE);
            _mRootView.findViewById(R.id.tv_colordetail_c_value).setVisibility(View.INVISIBLE);
            _mRootView.findViewById(R.id.tv_colordetail_h).setVisibility(View.INVISIBLE);
            _mRootView.findViewById(R.id.tv_colordetail_h_value).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Highlights the chosen title and shows its panel while hiding the other. Indices other than 0
     * and 1 change nothing.
     */
    private void selectTab(int idx) {
        switch (idx) {
            case 0: {
                ((TextView) _mRootView.findViewById(R.id.tv_colordetail_title)).setTextColor(android.graphics.Color.parseColor("#ff94afee"));
                ((TextView) _mRootView.findViewById(R.id.tv_colormatch_title)).setTextColor(android.graphics.Color.parseColor("#8f000000"));
                ((ConstraintLayout) _mRootView.findViewById(R.id.constraintlayout_colormatch)).setVisibility(View.INVISIBLE);
                ((ConstraintLayout) _mRootView.findViewById(R.id.constraintlayout_colordetail)).setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                ((TextView) _mRootView.findViewById(R.id.tv_colordetail_title)).setTextColor(android.graphics.Color.parseColor("#8f000000"));
                ((TextView) _mRootView.findViewById(R.id.tv_colormatch_title)).setTextColor(android.graphics.Color.parseColor("#ff94afee"));
                ((ConstraintLayout) _mRootView.findViewById(R.id.constraintlayout_colordetail)).setVisibility(View.INVISIBLE);
                ((ConstraintLayout) _mRootView.findViewById(R.id.constraintlayout_colormatch)).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Events from the CustomView added in loadData arrive here and are not acted on.
     */
    @Override
    public void onEventFromChild(Color color) {

    }
}

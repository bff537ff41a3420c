/*
 * Shows an image file in a crop view. When the apply label is tapped, it crops the image and hands
 * the bitmap to a colour-grabbing callback, then closes. The file path and callback are fixed when
 * the fragment is built, and initView reads them when it loads the image and wires the back and
 * apply controls. The back button, the fragment's back handler and a successful apply all leave by
 * popping the fragment manager's back stack.
 */
package com.example.test02.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.qlinterface.CommonInterface;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler {

    private String _filepath = null;
    /**
     * Read from the activity's static field when this object is created, not from the context the
     * fragment is later attached to.
     */
    private Context _mContext = MainActivity.g_mainActivity;
    private CommonInterface.QLGrabColor _mGrabColor=null;

    /**
     * A null filepath leaves the crop view empty. A null grabcolor makes the apply label do
     * nothing.
     */
    public CropImageFragment(String filepath, CommonInterface.QLGrabColor grabcolor){
        _filepath = filepath;
        _mGrabColor = grabcolor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation (int transit, boolean enter, int nextAnim) {
        Animation anim = null;

        // Entering slides in from the right and leaving slides out to the right; transit and
        // nextAnim play no part.
        if (enter) {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        } else {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
        }

        return anim;
    }

    @Override
    protected void initView(View rootView) {
        if(_filepath != null) {
            CropImageView cropImageView = (CropImageView) rootView.findViewById(R.id.cropImageView);
            // The local path is wrapped as a file URI and loaded asynchronously by the cropper
            // library, so the image may appear after initView returns.
            cropImageView.setImageUriAsync(Uri.fromFile(new File(_filepath)));
        }

        setButtonListeners(rootView);
        customColorTextViewPresent();
        updatePageslabels(rootView);

        //隐藏底部导航栏
        BottomNavigationView bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.tabbar);
        CommonUtils.hideBottomNavigation(bottomNavigationView);

        initLayout(rootView);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void refresh(View view) {
        super.refresh(view);
    }

    @Override
    protected int getSubId() {
        // This layout must hold cropImageView, btn_back_cropimage and tv_cropimage_apply, or the
        // findViewById casts and listener calls will fail.
        return R.layout.fragment_cropimage;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

    private void setButtonListeners(View rootView) {
        //返回按钮
        ImageButton imgbtn_back = (ImageButton) rootView.findViewById(R.id.btn_back_cropimage);
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CropImageFragment.this.getFragmentManager().popBackStack();
            }
        });

        //应用裁剪结果
        TextView tvApply = (TextView)rootView.findViewById(R.id.tv_cropimage_apply);

        tvApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no callback, the tap is ignored and the fragment stays open.
                if(_mGrabColor != null) {
                    CropImageView cropImageView = (CropImageView) getView().findViewById(R.id.cropImageView);
                    // Passes 600 by 800 as the requested size of the cropped bitmap, using the
                    // crop window the user has set.
                    Bitmap bmp=  cropImageView.getCroppedImage(600, 800);
                    // The callback gets the bitmap before the fragment is popped, while this view
                    // still exists.
                    _mGrabColor.changePalette(bmp);
                    CropImageFragment.this.getFragmentManager().popBackStack();
                }
            }
        });
    }

    private void customColorTextViewPresent(){
    }

    private void initLayout(View rootView){

    }
    private void updatePageslabels(View view){

    }

    @Override
    public boolean onBackPressed() {
        // Returns true to report the back press as handled here after popping this fragment.
        getFragmentManager().popBackStack();
        return true;
    }
}

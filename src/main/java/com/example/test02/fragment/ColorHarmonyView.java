/*
 * Draws a colour-harmony wheel: a ring centred in the view, a dot at the centre, one base colour
 * point, and one to three harmony points placed at fixed angular offsets from it. The listener
 * decides which harmony type is drawn and supplies the colours and selection flags. Each draw
 * method writes every harmony point's computed centre back into the listener's list. The touch
 * handler then hit-tests taps against those stored centres, marks the tapped entry as selected,
 * reports its colour to the listener and redraws. onLayout must run before onDraw, because it
 * fills the centre and radius fields that every draw method reads.
 */
package com.example.test02.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.example.test02.R;

import java.util.ArrayList;

//色彩调和类 View，主要负责根据颜色和色彩调和规则绘制界面
public class ColorHarmonyView extends FrameLayout {
    /**
     * Used only for the base point's fill radius. Harmony points always use _highlight_radius,
     * whether or not they are selected.
     */
    static int _normal_radius = 20;//普通选点半径
    static int _normal_linecolor = android.graphics.Color.GRAY;//普通选点线颜色
    static float _normal_linewidth = 2;//普通选点线宽
    /**
     * Radius of every harmony point. The touch handler adds 10 to it, so the tap target has a 40
     * px radius.
     */
    static int _highlight_radius = 30;//高亮选点半径
    static int _highlight_linecolor = android.graphics.Color.BLACK;//高亮选点线颜色
    static float _highlight_linewidth = 4;//高亮选线线宽
    /**
     * _centerX, _centerY and _radius are all 0 until onLayout runs. They are recomputed on every
     * layout pass.
     */
    int _centerX;//中心点X轴坐标
    int _centerY;//中心点Y轴坐标
    int _radius;//色环半径
    /**
     * Set only by the two-argument constructor. onDraw and the touch handler call it without a
     * null check, so it must be present before the view draws or receives a touch.
     */
    private onChildEventListener _listener = null;//事件监听器，提供颜色数据并接收颜色选择回调
    private Paint _fillPaint = null;//选择点填充画笔
    private Paint _strokePaint = null;//普通状态选点描线画笔
    private Paint _highlightstrokePaint = null;//高亮状态选点描线画笔
    /**
     * The list from getGraphicColors is indexed directly by the draw methods. Entries 0 and 1 are
     * needed for split-complementary, triadic and analogous; entries 0 to 2 for rectangle; only
     * entry 0 for complementary.
     */
    public interface onChildEventListener {
        com.example.test02.models.Color getOriginalColor();
        /**
         * The draw methods mutate these entries by writing _mCenterX and _mCenterY. The touch
         * handler mutates _mSel.
         */
        ArrayList<CustomView.c_color_infos> getGraphicColors();
        /**
         * onDraw reads _mColor from this object and each draw method reads its stored centre, so
         * it must not be null.
         */
        CustomView.c_color_infos getBaseColor();
        CustomView.c_color_infos getSelColor();
        /**
         * Decides which draw method runs. A type not matched in onDraw leaves only the ring and
         * centre dot.
         */
        CustomView.E_COLORMATCH_TYPE getColorMatchType();//获取当前色彩配置类型
        /**
         * Receives the _mColor of the harmony point that was tapped, before the view invalidates
         * itself.
         */
        void onEventFromChild(Color color);
    }

    //XML 布局使用的构造函数
    public ColorHarmonyView(Context context, AttributeSet attrs) {
        // This path does not set a listener or a software layer type.
        super(context, attrs);
        // 如果是继承 ViewGroup 类, 默认是不会调用 onDraw 方法
        setWillNotDraw(false);
        init(context); // 初始化
    }

    //重载构造函数
    public ColorHarmonyView(Context ctx, onChildEventListener listener){
        super(ctx);
        _listener = listener;
        // 如果是继承 ViewGroup 类, 默认是不会调用 onDraw 方法
        setWillNotDraw(false);
        // 禁用硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        init(ctx); // 初始化
    }

    //初始化
    private void init(Context ctx) {
        // 加载 XML 布局文件
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // With attachToRoot true, the layout's children become children of this FrameLayout. They
        // are drawn after onDraw, so they appear on top of the wheel.
        inflater.inflate(R.layout.subview_colordetail_colormatch01, this, true);
        // 设置背景颜色
        setBackground(new ColorDrawable(android.graphics.Color.WHITE));
        // One shared fill paint. Each draw method resets its colour immediately before filling
        // each point.
        _fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        _fillPaint.setStyle(Paint.Style.FILL);//填充
        _strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        _strokePaint.setColor(_normal_linecolor);//设置颜色
        _strokePaint.setStyle(Paint.Style.STROKE);//描线模式
        _strokePaint.setStrokeWidth(_normal_linewidth); // 设置描线宽度
        _highlightstrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        _highlightstrokePaint.setColor(_highlight_linecolor);//设置颜色
        _highlightstrokePaint.setStyle(Paint.Style.STROKE);//描线模式
        _highlightstrokePaint.setStrokeWidth(_highlight_linewidth); // 设置描线宽度
        // Registered once here. Because it returns true on ACTION_DOWN, the rest of the gesture is
        // delivered to this listener.
        SetActions();
    }

    //设置事件监听
    private void SetActions() {
        //添加触摸监听器
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stays false for move, up and cancel, so those events fall through to the view's
                // own onTouchEvent.
                boolean _touchUsed = false;//触摸事件是否触发
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        //获取触摸的坐标
                        float x = event.getX();
                        float y = event.getY();
                        // Hit-tests against the centres written by the last draw. The first
                        // matching entry wins.
                        ArrayList<CustomView.c_color_infos> _list = _listener.getGraphicColors();
                        for(CustomView.c_color_infos info:_list){
                            // Example: a point stored at (715,703) and a tap at (745,728) give
                            // 30²+25² = 1525 ≤ 40² = 1600, so it counts as a hit.
                            int radius = _highlight_radius+10;//增加点击范围
                            //判断触摸主否在当前的选点区域内
                            if(isPointInCircle((float) info._mCenterX,(float) info._mCenterY,radius,x,y))
                            {
                                //清空原选择状态
                                for(CustomView.c_color_infos d:_list){
                                    // Every entry is cleared before the hit entry is set, so at
                                    // most one point is selected after a tap.
                                    d._mSel = false;//设置为不选中
                                }
                                //设置当前选择状态
                                info._mSel = true;
                                //触发事件，让调整页面的色环跟着变化
                                _listener.onEventFromChild(info._mColor);
                                //按键按下后触发事件
                                invalidate();
                                // This leaves only the for loop, not the switch, so the code after
                                // the loop still runs.
                                break;
                            }
                        }
                        // 获取按下事件发生的位置距离屏幕最左端 x 轴坐标
                        float rawX = event.getRawX();
                        // 获取按下事件发生的位置距离屏幕最顶部 y 轴坐标
                        float rawY = event.getRawY();
                        //按下事件总是被消费
                        _touchUsed = true;
                        // ACTION_DOWN is consumed whether or not a point was hit.
                        break;

                    case android.view.MotionEvent.ACTION_MOVE:
                        break;

                    case android.view.MotionEvent.ACTION_UP:
                        break;

                    case android.view.MotionEvent.ACTION_CANCEL:
                        break;

                }
                // True only for ACTION_DOWN.
                return _touchUsed;// 表示已经处理了此事件
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lays out the inflated children before the wheel geometry is derived from the final size.
        super.onLayout(changed, left, top, right, bottom);
        // 确保布局完成后获取高度
        _centerX =  getWidth()/2;
        _centerY =  getHeight()/2;
        // Example: a 1080×800 view gives centre (540,400) and radius 400−50 = 350. A side shorter
        // than 100 px makes the radius negative.
        _radius = Math.min(getWidth(), getHeight())/2 - 50; //半径限定到矩形内
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制色环和中心点
        canvas.drawCircle(_centerX, _centerY, _radius, _strokePaint);
        // A black point with a 10 px stroke width and round cap draws as a filled dot about 10 px
        // across at the centre.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(android.graphics.Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoint(_centerX, _centerY, paint);

        // Fetched from the listener on every frame, so a change to the list or type shows on the
        // next invalidate.
        ArrayList<CustomView.c_color_infos> _mpList = _listener.getGraphicColors();
        // Only the colour is taken here. Each draw method reads the base's stored centre
        // separately.
        Color _baseColor = _listener.getBaseColor()._mColor;
        // Each branch compares against one enum constant, and at most one draw method runs per
        // frame.
        CustomView.E_COLORMATCH_TYPE _mtype = _listener.getColorMatchType();
        if(_mtype == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_hubuse){//互补配色
            drawComplementary(canvas,_mpList,_baseColor);
        }
        else if(_mtype == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_fenggehubuse){//分隔互补配色
            drawSplitComplementary(canvas,_mpList,_baseColor);
        }
        else if(_mtype == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_sandengfeng){//三等分配色
            drawTriadic(canvas,_mpList,_baseColor);
        }
        else if(_mtype == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_leisise){//临近色
            drawAnalogous(canvas,_mpList,_baseColor);
        }
        else if(_mtype == CustomView.E_COLORMATCH_TYPE.e_colormatch_type_juxingpeise){//矩形配色
            drawTetradic(canvas,_mpList,_baseColor);
        }
    }

    //互补配色
    private void drawComplementary(Canvas canvas, ArrayList<CustomView.c_color_infos> _mpList, Color _baseColor) {
        // Each draw method works the same way: place the base, rotate from it around the centre by
        // fixed angles, draw each harmony point, then store its centre.
        double cx = _centerX;
        double cy = _centerY ;
        // The default base sits at the top of the ring, because screen Y grows downward.
        double bx = _centerX; //默认基点放在正上方
        double by = _centerY - _radius;
        // A stored Y that truncates to 0 counts as "no stored position". Here only Y is reused, so
        // bx stays on the vertical centre line.
        if((int)(_listener.getBaseColor()._mCenterY)!=0) {//有记录位置，直接使用其纵坐标
            by = (int) _listener.getBaseColor()._mCenterY;
        }
        // This local shadows the field. Later calls pass this._radius explicitly to get the ring
        // radius.
        int _radius = _normal_radius;
        _fillPaint.setColor(_baseColor.toArgb());
        // Order matters: ring outline first, then the spoke line, then the fill, so the fill
        // covers the line's end inside the dot.
        canvas.drawCircle((float) bx, (float)by, _radius+2, _strokePaint);//画描边框
        //绘制从中心点到该点的连线
        canvas.drawLine(_centerX, _centerY, (float) bx, (float) by, _strokePaint);
        canvas.drawCircle((float) bx, (float)by, _radius, _fillPaint);
        //相对点
        double angleX = 180f; //因为是互补色，水平位置是一样的
        // Example: with centre (540,400), ring radius 350 and base (540,50), the base angle is
        // −90°; adding 180° gives 90°, which yields (540,750).
        double[] rotatedPoint_1 = calculateRotatedPoint(cx, cy, this._radius, bx, by, angleX);
        //画第二个颜色选择点
        double py_1 = (int) rotatedPoint_1[1]; // Y 坐标
        // From here on the local radius is 30 for harmony points. Selection only swaps the stroke
        // paint.
        _radius = _highlight_radius;
        _fillPaint.setColor(_mpList.get(0)._mColor.toArgb());
        // A selected entry gets a black 4 px outline and spoke. Otherwise it gets a gray 2 px
        // outline and spoke.
        if(_mpList.get(0)._mSel) {
            canvas.drawCircle((float)bx, (float)py_1, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) bx, (float) py_1, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) bx, (float) py_1, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) bx, (float) py_1, _strokePaint);
        }
        // The fill is drawn last, over the outline and the line end, matching the base point.
        canvas.drawCircle((float)bx, (float)py_1, _radius, _fillPaint);
        // These stored centres are what the touch handler hit-tests, so they must be rewritten on
        // every draw.
        _mpList.get(0)._mCenterX = bx;//记录中心坐标
        _mpList.get(0)._mCenterY = py_1;//记录中心坐标
    }

    //分隔互补调和配色
    private void drawSplitComplementary(Canvas canvas, ArrayList<CustomView.c_color_infos> _mpList, Color _baseColor) {
        double cx = _centerX;
        double cy = _centerY ;
        double bx = _centerX; //默认基点放在正上方
        double by = _centerY - _radius;
        if((int)(_listener.getBaseColor()._mCenterY)!=0) {//有记录位置，直接使用
            // Unlike the complementary case, both stored X and Y are reused, so the base can sit
            // anywhere.
            bx = (int) _listener.getBaseColor()._mCenterX;
            by = (int) _listener.getBaseColor()._mCenterY;
        }
        int _radius = _normal_radius;
        _fillPaint.setColor(_baseColor.toArgb());
        canvas.drawCircle((float) bx, (float)by, _radius+2, _strokePaint);//画描边框
        //绘制从中心点到该点的连线
        canvas.drawLine(_centerX, _centerY, (float) bx, (float) by, _strokePaint);
        canvas.drawCircle((float) bx, (float)by, _radius, _fillPaint);
        //相对点
        double angleX = 150f;
        // Example: with centre (540,400), radius 350 and the base at the top (−90°), +150° gives
        // 60°, which yields (715,703).
        double[] rotatedPoint_1 = calculateRotatedPoint(cx, cy, this._radius, bx, by, angleX);
        //画第二个颜色选择点
        double px_1 = (int) rotatedPoint_1[0]; // X 坐标
        double py_1 = (int) rotatedPoint_1[1]; // Y 坐标
        _radius = _highlight_radius;
        _fillPaint.setColor(_mpList.get(0)._mColor.toArgb());
        if(_mpList.get(0)._mSel) {
            canvas.drawCircle((float)px_1, (float)py_1, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_1, (float) py_1, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_1, (float) py_1, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_1, (float) py_1, _strokePaint);
        }
        canvas.drawCircle((float)px_1, (float)py_1, _radius, _fillPaint);
        _mpList.get(0)._mCenterX = px_1;//记录中心坐标
        _mpList.get(0)._mCenterY = py_1;//记录中心坐标
        //再绘制一个
        double angleX1 = 60f;
        // Rotates from the first harmony point, not from the base. From (715,703), +60° reaches
        // about 120°, giving (365,703), which is 210° from the base.
        double[] rotatedPoint_2 = calculateRotatedPoint(cx, cy, this._radius, px_1, py_1, angleX1);
        double px_2 = (int) rotatedPoint_2[0]; // X 坐标
        double py_2 = (int) rotatedPoint_2[1]; // Y 坐标
        _fillPaint.setColor(_mpList.get(1)._mColor.toArgb());
        if(_mpList.get(1)._mSel) {
            canvas.drawCircle((float)px_2, (float)py_2, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_2, (float) py_2, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_2, (float) py_2, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_2, (float) py_2, _strokePaint);
        }
        canvas.drawCircle((float)px_2, (float)py_2, _radius, _fillPaint);
        _mpList.get(1)._mCenterX = px_2;//记录中心坐标
        _mpList.get(1)._mCenterY = py_2;//记录中心坐标
    }

    //三等分配色
    private void drawTriadic(Canvas canvas, ArrayList<CustomView.c_color_infos> _mpList, Color _baseColor) {
        // Same base placement as the split-complementary case: stored X and Y are used when the
        // stored Y is nonzero.
        double cx = _centerX;
        double cy = _centerY ;
        double bx = _centerX; //默认基点放在正上方
        double by = _centerY - _radius;
        if((int)(_listener.getBaseColor()._mCenterY)!=0) {//有记录位置，直接使用
            bx = (int) _listener.getBaseColor()._mCenterX;
            by = (int) _listener.getBaseColor()._mCenterY;
        }
        int _radius = _normal_radius;
        _fillPaint.setColor(_baseColor.toArgb());
        canvas.drawCircle((float) bx, (float)by, _radius+2, _strokePaint);//画描边框
        //绘制从中心点到该点的连线
        canvas.drawLine(_centerX, _centerY, (float) bx, (float) by, _strokePaint);
        canvas.drawCircle((float) bx, (float)by, _radius, _fillPaint);
        //相对点
        double angleX = 120f;
        // Example: a base at −90° plus 120° gives 30°, which yields (843,575) on a 350 px ring
        // centred at (540,400).
        double[] rotatedPoint_1 = calculateRotatedPoint(cx, cy, this._radius, bx, by, angleX);
        //画第二个颜色选择点
        double px_1 = (int) rotatedPoint_1[0]; // X 坐标
        double py_1 = (int) rotatedPoint_1[1]; // Y 坐标
        _radius = _highlight_radius;
        _fillPaint.setColor(_mpList.get(0)._mColor.toArgb());
        if(_mpList.get(0)._mSel) {
            canvas.drawCircle((float)px_1, (float)py_1, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_1, (float) py_1, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_1, (float) py_1, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_1, (float) py_1, _strokePaint);
        }
        canvas.drawCircle((float)px_1, (float)py_1, _radius, _fillPaint);
        _mpList.get(0)._mCenterX = px_1;//记录中心坐标
        _mpList.get(0)._mCenterY = py_1;//记录中心坐标
        //再绘制一个
        double angleX1 = 120f;
        // A second 120° step from the first point gives 150°, about (237,575). The three points
        // are evenly spaced.
        double[] rotatedPoint_2 = calculateRotatedPoint(cx, cy, this._radius, px_1, py_1, angleX1);
        double px_2 = (int) rotatedPoint_2[0]; // X 坐标
        double py_2 = (int) rotatedPoint_2[1]; // Y 坐标
        _fillPaint.setColor(_mpList.get(1)._mColor.toArgb());
        if(_mpList.get(1)._mSel) {
            canvas.drawCircle((float)px_2, (float)py_2, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_2, (float) py_2, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_2, (float) py_2, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_2, (float) py_2, _strokePaint);
        }
        canvas.drawCircle((float)px_2, (float)py_2, _radius, _fillPaint);
        _mpList.get(1)._mCenterX = px_2;//记录中心坐标
        _mpList.get(1)._mCenterY = py_2;//记录中心坐标
    }

    //临近色
    private void drawAnalogous(Canvas canvas, ArrayList<CustomView.c_color_infos> _mpList, Color _baseColor) {
        // Same base placement as the split-complementary case.
        double cx = _centerX;
        double cy = _centerY ;
        double bx = _centerX; //默认基点放在正上方
        double by = _centerY - _radius;
        if((int)(_listener.getBaseColor()._mCenterY)!=0) {//有记录位置，直接使用
            bx = (int) _listener.getBaseColor()._mCenterX;
            by = (int) _listener.getBaseColor()._mCenterY;
        }
        int _radius = _normal_radius;
        _fillPaint.setColor(_baseColor.toArgb());
        canvas.drawCircle((float) bx, (float)by, _radius+2, _strokePaint);//画描边框
        //绘制从中心点到该点的连线
        canvas.drawLine(_centerX, _centerY, (float) bx, (float) by, _strokePaint);
        canvas.drawCircle((float) bx, (float)by, _radius, _fillPaint);
        //相对点
        double angleX = 30f;
        // Example: a base at −90° plus 30° gives −60°, which yields (715,96) with centre (540,400)
        // and radius 350.
        double[] rotatedPoint_1 = calculateRotatedPoint(cx, cy, this._radius, bx, by, angleX);
        //画第二个颜色选择点
        double px_1 = (int) rotatedPoint_1[0]; // X 坐标
        double py_1 = (int) rotatedPoint_1[1]; // Y 坐标
        _radius = _highlight_radius;
        _fillPaint.setColor(_mpList.get(0)._mColor.toArgb());
        if(_mpList.get(0)._mSel) {
            canvas.drawCircle((float)px_1, (float)py_1, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_1, (float) py_1, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_1, (float) py_1, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_1, (float) py_1, _strokePaint);
        }
        canvas.drawCircle((float)px_1, (float)py_1, _radius, _fillPaint);
        _mpList.get(0)._mCenterX = px_1;//记录中心坐标
        _mpList.get(0)._mCenterY = py_1;//记录中心坐标
        //再绘制一个
        double angleX1 = -60f;
        // A −60° step from the first point reaches −120°, about (365,96). The two neighbours sit
        // 30° either side of the base.
        double[] rotatedPoint_2 = calculateRotatedPoint(cx, cy, this._radius, px_1, py_1, angleX1);
        double px_2 = (int) rotatedPoint_2[0]; // X 坐标
        double py_2 = (int) rotatedPoint_2[1]; // Y 坐标
        _fillPaint.setColor(_mpList.get(1)._mColor.toArgb());
        if(_mpList.get(1)._mSel) {
            canvas.drawCircle((float)px_2, (float)py_2, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_2, (float) py_2, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_2, (float) py_2, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_2, (float) py_2, _strokePaint);
        }
        canvas.drawCircle((float)px_2, (float)py_2, _radius, _fillPaint);
        _mpList.get(1)._mCenterX = px_2;//记录中心坐标
        _mpList.get(1)._mCenterY = py_2;//记录中心坐标
    }

    //矩形配色
    private void drawTetradic(Canvas canvas, ArrayList<CustomView.c_color_infos> _mpList, Color _baseColor) {
        // Three harmony points are chained, so this type needs at least three list entries.
        double cx = _centerX;
        double cy = _centerY ;
        double bx = _centerX; //默认基点放在正上方
        double by = _centerY - _radius;
        if((int)(_listener.getBaseColor()._mCenterY)!=0) {//有记录位置，直接使用
            bx = (int) _listener.getBaseColor()._mCenterX;
            by = (int) _listener.getBaseColor()._mCenterY;
        }
        int _radius = _normal_radius;
        _fillPaint.setColor(_baseColor.toArgb());
        canvas.drawCircle((float) bx, (float)by, _radius+2, _strokePaint);//画描边框
        //绘制从中心点到该点的连线
        canvas.drawLine(_centerX, _centerY, (float) bx, (float) by, _strokePaint);
        canvas.drawCircle((float) bx, (float)by, _radius, _fillPaint);
        //相对点
        double angleX = 90f;
        // Example: a base at −90° plus 90° gives 0°, which yields (890,400) with centre (540,400)
        // and radius 350.
        double[] rotatedPoint_1 = calculateRotatedPoint(cx, cy, this._radius, bx, by, angleX);
        //画第二个颜色选择点
        double px_1 = (int) rotatedPoint_1[0]; // X 坐标
        double py_1 = (int) rotatedPoint_1[1]; // Y 坐标
        _radius = _highlight_radius;
        _fillPaint.setColor(_mpList.get(0)._mColor.toArgb());
        if(_mpList.get(0)._mSel) {
            canvas.drawCircle((float)px_1, (float)py_1, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_1, (float) py_1, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_1, (float) py_1, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_1, (float) py_1, _strokePaint);
        }
        canvas.drawCircle((float)px_1, (float)py_1, _radius, _fillPaint);
        _mpList.get(0)._mCenterX = px_1;//记录中心坐标
        _mpList.get(0)._mCenterY = py_1;//记录中心坐标
        //再绘制一个
        double angleX1 = 90f;
        // Chained from the first point: 90°, giving about (540,750).
        double[] rotatedPoint_2 = calculateRotatedPoint(cx, cy, this._radius, px_1, py_1, angleX1);
        double px_2 = (int) rotatedPoint_2[0]; // X 坐标
        double py_2 = (int) rotatedPoint_2[1]; // Y 坐标
        _fillPaint.setColor(_mpList.get(1)._mColor.toArgb());
        if(_mpList.get(1)._mSel) {
            canvas.drawCircle((float)px_2, (float)py_2, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_2, (float) py_2, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_2, (float) py_2, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_2, (float) py_2, _strokePaint);
        }
        canvas.drawCircle((float)px_2, (float)py_2, _radius, _fillPaint);
        _mpList.get(1)._mCenterX = px_2;//记录中心坐标
        _mpList.get(1)._mCenterY = py_2;//记录中心坐标
        //第三个点
        double angleX2 = 90f;
        // Chained from the second point: 180°, giving about (190,400). The four points form a
        // square on the ring.
        double[] rotatedPoint_3 = calculateRotatedPoint(cx, cy, this._radius, px_2, py_2, angleX2);
        double px_3 = (int) rotatedPoint_3[0]; // X 坐标
        double py_3 = (int) rotatedPoint_3[1]; // Y 坐标
        _fillPaint.setColor(_mpList.get(2)._mColor.toArgb());
        if(_mpList.get(2)._mSel) {
            canvas.drawCircle((float)px_3, (float)py_3, _radius+2, _highlightstrokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_3, (float) py_3, _highlightstrokePaint);
        }
        else{
            canvas.drawCircle((float) px_3, (float) py_3, _radius + 2, _strokePaint);//画描边框
            //绘制从中心点到该点的连线
            canvas.drawLine(_centerX, _centerY, (float) px_3, (float) py_3, _strokePaint);
        }
        canvas.drawCircle((float)px_3, (float)py_3, _radius, _fillPaint);
        _mpList.get(2)._mCenterX = px_3;//记录中心坐标
        _mpList.get(2)._mCenterY = py_3;//记录中心坐标
    }

    //30-60-90 直角三角形
    public  static double[] solve30_60_90Triangle(double x) {
        // 斜边为 x 时，另外两条边
        return new double[]{x / 2, x * Math.sqrt(3) / 2};
    }
    //计算其他角度
    public static  double[] solveCustomRightTriangle(double x, double angleA) {
        // 将角度转换为弧度
        double angleARadians = Math.toRadians(angleA);

        // 计算直角边长
        double y = x * Math.sin(angleARadians); // 对边
        // The angle is in degrees. Example: x = 10 and 30° give an opposite side of 5 and an
        // adjacent side of about 8.66.
        double z = x * Math.cos(angleARadians); // 邻边

        // Returns the opposite side first, then the adjacent side.
        return new double[]{y, z};
    }
    //计算相对角度点坐标
    public static double[] calculateRotatedPoint(double cx, double cy, double distance, double bx, double by, double angle) {
        // Step 1: 计算初始点 B 的角度
        double angleB = Math.atan2(by - cy, bx - cx);

        // Step 2: 计算点 A 的角度
        double angleA = angleB + Math.toRadians(angle);

        // Step 3: 计算新的点 A 的坐标
        double ax = cx + distance * Math.cos(angleA);
        // The base point B only supplies a direction; the result always lies at the given distance
        // from the centre. With screen Y pointing down, a positive angle turns clockwise on
        // screen. If B equals the centre, atan2(0,0) is 0, so the rotation starts from the +X
        // axis.
        double ay = cy + distance * Math.sin(angleA);

        // 返回新的点 A 的坐标
        return new double[]{ax, ay};
    }
    //判断点是否在圆内
    public static boolean isPointInCircle(float centerX, float centerY, float radius, float touchX, float touchY) {
        // Distances are compared squared, so no square root is needed.
        float a = centerX - touchX;
        float b = centerY - touchY;
        // Inclusive: a tap exactly on the boundary counts as inside.
        return (a * a + b * b) <= (radius * radius);
    }
}

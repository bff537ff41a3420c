/*
 * A plain View with no drawing of its own, so only its background shows.
 */
package com.example.test02;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// 列表项中的分割线, 颜色由背景决定
public class LineView extends View {
    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

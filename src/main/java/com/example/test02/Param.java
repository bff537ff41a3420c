/*
 * Single-method callback that produces a View for a given position.
 */
package com.example.test02;

import android.view.View;

@FunctionalInterface
interface Param {
    View perform(int pos);
}

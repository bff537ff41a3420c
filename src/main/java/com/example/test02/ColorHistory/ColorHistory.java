/*
 * Wraps a Color with per-entry UI state (selection, edit and check flags, sort position); two
 * entries are equal when their colors' ids match ignoring case.
 */
package com.example.test02.ColorHistory;

import com.example.test02.models.Color;

import java.util.Objects;

public class ColorHistory {
    // 0-normal;1-selected
    public int _selected = 0;
    public boolean _editable = false;
    public boolean _checked = false;
    private Color _color = null;
    // 排序位置
    public int _position = -1;

    public ColorHistory(Color color) {
        _color = color;
    }

    // 注意：Getters返回的成员不可修改！
    public Color getColor() {
        return _color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorHistory ch = (ColorHistory) o;
        // The color and its _id must be non-null here, or this throws.
        return getColor()._id.compareToIgnoreCase(ch.getColor()._id) == 0;
    }

    @Override
    public int hashCode() {
        // Lowercasing the id keeps hashing consistent with the case-insensitive equals, so "AB"
        // and "ab" land in the same bucket.
        return Objects.hash(getColor()._id.toLowerCase());
    }
}

/*
 * Identifies a colour library only by its kind, either the favourites or the shared library.
 * Equality and hashing both use just _type, so any two instances of the same kind compare equal
 * and hash alike.
 */
package com.example.test02.ColorHistory;

import java.util.Objects;

public class ColorLib {
    public enum E_COLORLIB_TYPE {
        e_type_favorite,
        e_type_sharedcolorlib
    }

    public E_COLORLIB_TYPE _type = E_COLORLIB_TYPE.e_type_favorite;

    public ColorLib(E_COLORLIB_TYPE type) {
        _type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ColorLib that = (ColorLib) o;
        return _type == that._type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(_type);
    }
}

// Replaces XPopup's PopupAnimation: how a popup's content comes in
package com.lxj.xpopup.enums;

/**
 * XPopup has many more animations than these three.
 */
public enum PopupAnimation {
    TranslateAlphaFromTop, ScrollAlphaFromTop, TranslateFromBottom
}

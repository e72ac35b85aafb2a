/*
 * A one-method callback interface; implementers decide what removeBorder clears.
 */
package com.dorvinia.Couplephotoseditor.Interface;

public interface OnTouch {
    void removeBorder();
}

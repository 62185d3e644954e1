/*
 * Callback with one method, invoked when an animation finishes.
 */
package com.dt.fieldman.circularbutton;

interface OnAnimationEndListener {
    void onAnimationEnd();
}

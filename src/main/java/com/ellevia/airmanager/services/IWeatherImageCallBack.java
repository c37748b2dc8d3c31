/*
 * Single-method callback interface that hands an Android Bitmap to its implementer.
 */
package com.ellevia.airmanager.services;

import android.graphics.Bitmap;

public interface IWeatherImageCallBack {
    public void CallBack(Bitmap data);
}

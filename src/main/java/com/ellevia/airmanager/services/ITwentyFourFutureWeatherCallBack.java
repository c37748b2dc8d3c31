/*
 * Single-method callback interface that hands a list of hourlyforecast entries to its implementer.
 */
package com.ellevia.airmanager.services;

import com.ellevia.airmanager.services.model.hourlyforecast;

import java.util.List;

public interface ITwentyFourFutureWeatherCallBack {
    public void CallBack(List<hourlyforecast> data);
}

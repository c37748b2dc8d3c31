/*
 * Single-method callback interface that hands a fiveDayForecasts result to its implementer.
 */
package com.ellevia.airmanager.services;

import com.ellevia.airmanager.services.model.fiveDayForecasts;

public interface IFiveDayWeatherCallBack {
    public void CallBack(fiveDayForecasts data);
}

/*
 * Single-method callback interface that hands a list of aqi records to its implementer.
 */
package com.ellevia.airmanager.services;

import com.ellevia.airmanager.services.model.aqi;

import java.util.List;

public interface ITwentyFourHistoryAQICallBack {
    public void CallBack(List<aqi> data);
}

/*
 * Single-method callback interface that hands a managertelephone record to its implementer.
 */
package com.ellevia.airmanager.services;

import com.ellevia.airmanager.services.model.managertelephone;

public interface IManagerTelephoneCallBack {
    public void CallBack(managertelephone data);
}

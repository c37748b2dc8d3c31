/*
 * Sets up a BaseService subclass whose constructor supplies only a URL prefix for tile requests
 * and an App_ID. Unlike the other services, it takes no activity and sets no ServiceName.
 */
package com.ellevia.airmanager.services;

public class ImageDataServices extends BaseService{
    public ImageDataServices()
    {
        super();
        this.Pre_URL="http://203.0.113.9/WebManager/getTiles?";
        this.App_ID="YOUR_APP_ID";
    }
    @Override
    public Boolean ResponseDatasCallBack() {
        return null;
    }

    @Override
    public void GetAndDeserializeData() {

    }

    @Override
    public void PreLoadData() {

    }
}

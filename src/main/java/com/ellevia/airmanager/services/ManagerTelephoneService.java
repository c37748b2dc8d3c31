/*
 * Fetches a managertelephone record over HTTP, caches it under ServiceName, and passes it to a
 * registered IManagerTelephoneCallBack. GetAndDeserializeData reads the response text, parses it
 * with Gson into Telephone, and serializes it. PreLoadData reloads the cached copy and delivers it
 * right away. The listener must be set through setResponseDatasCallBack before
 * ResponseDatasCallBack runs; otherwise the record is stored but no listener receives it.
 */
package com.ellevia.airmanager.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.services.model.managertelephone;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;

public class ManagerTelephoneService extends BaseService{
    private IManagerTelephoneCallBack callBack=null;
    public managertelephone Telephone=null;
    public ManagerTelephoneService(BaseActivity activity) {
        super();
        this.ServiceName="获取管家号码服务";
        this.ServiceName="ManagerTelephone";
        this.Pre_URL="http://api.airdata.example:8080/WebManager/getHorsekeepPhoneNumber?";
        this.ViewActivity=activity;
    }

    public void setResponseDatasCallBack(IManagerTelephoneCallBack callback){
        this.callBack=callback;
    }

    /**
     * Returns true whenever Telephone is non-null, even with no listener set. An exception thrown
     * inside the listener makes it return false.
     */
    @Override
    public Boolean ResponseDatasCallBack() {
        try{
            if(Telephone!=null){
                if(this.callBack!=null){
                    this.callBack.CallBack(Telephone);
                }
                return true;}
            return false;
        }catch (Exception ex){return false;}
    }

    @Override
    public void GetAndDeserializeData() {
        // Cleared first, so a null stream or a failed read or parse leaves it null, and the next
        // ResponseDatasCallBack returns false.
        this.Telephone=null;
        String url=this.GenerateUrlFromKey();
        try{
            InputStream inputStream= utility.GetStreamFromUrl(url,ViewActivity);
            if(inputStream!=null){
                String responseText=null;
                try{
                    responseText=utility.ReadStreamToUTF8Text(inputStream);
                }
                catch (Exception ex)
                {
                    utility.showText(ViewActivity,"获取管家号码数据失败！");
                    return;
                }
                // Date fields here are parsed as "yyyy-MM-dd HH:mm", a different pattern from the
                // one the AQI service uses.
                Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                Telephone=gson.fromJson(responseText,managertelephone.class);
                utility.SerializeDataForClass(ViewActivity,Telephone, ServiceName);
            }
        }
        catch (Exception ex)
        {
            utility.showText(ViewActivity,"管家号码数据数据更新失败！");
        }
    }

    /**
     * If the restored value is null, the callback returns false and no listener is called.
     */
    @Override
    public void PreLoadData() {
        this.Telephone=utility.DeserializeDataForClass(ViewActivity, managertelephone.class,ServiceName);
        this.ResponseDatasCallBack();
    }
}

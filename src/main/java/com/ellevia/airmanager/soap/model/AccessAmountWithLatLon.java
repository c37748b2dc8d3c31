/*
 * Carries one access record as a KSoap2 KvmSerializable with five indexed properties: MAC address,
 * user name, access time, latitude and longitude, in that order. getProperty, setProperty and
 * getPropertyInfo must agree index by index, because one index selects a value together with its
 * name and type. ID is a public field with no index, so these methods never read or write it.
 */
package com.ellevia.airmanager.soap.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AccessAmountWithLatLon implements KvmSerializable,Serializable
{
    public String ID;

    public String MacAddress;

    public String UserName="";

    public java.util.Date AccessTime;
    
    public double Latitude;

    public double Longitude;

    public Object getProperty(int index)
    {
    	Calendar cal=Calendar.getInstance();
    	cal.setTime(this.AccessTime);
        switch(index)
        {
            case 0:
                return this.MacAddress;
            case 1:
                return this.UserName;
            case 2:            		
                return this.AccessTime;
            // The doubles are autoboxed to Double, matching the Double.class types declared in
            // getPropertyInfo.
            case 3:
                return this.Latitude; 
            case 4:
                return this.Longitude;
            // Any index outside 0 to 4 yields null.
            default:
                return null;
        }
    }

    public int getPropertyCount()
    {
        // Must equal the number of cases handled in the three index methods.
        return 5;
    }

    public void setProperty(int index, Object value)
    {
        switch(index)
        {
            case 0:
                // toString turns any value into text; a null value throws NullPointerException.
                this.MacAddress = value.toString();
                break;
            case 1:
                this.UserName = value.toString();
                break;
            case 2:
                this.AccessTime =(java.util.Date) value;
                break;
            case 3:
                // Cast to Double and then unboxed, so a value of another type, such as a String,
                // throws ClassCastException.
                this.Latitude = (java.lang.Double) value;
                break;
            case 4:
                this.Longitude = (java.lang.Double) value;
                break;
         }
    }

    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info)
    {
        switch(index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MacAddress";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "UserName";
                break;
            case 2:
                // Date uses the class itself as its type, whereas the string fields use
                // PropertyInfo.STRING_CLASS.
                info.type =Date.class;
                info.name = "AccessTime";
                break;
            case 3:
                info.type = Double.class;
                info.name = "Latitude";
                break;
            case 4:
                info.type = Double.class;
                info.name = "Longitude";
                break;
            // Other indexes leave info unchanged.
            default:
                break;
        }
    }
}

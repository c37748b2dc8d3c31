/*
 * Carries one chat message as a KSoap2 KvmSerializable with six indexed properties: sender,
 * receiver, content, send time, received status and whether the receiver is a manager user. The
 * three index methods must keep the same order, so that each index maps to one value, one name and
 * one type. ID and SendStatus are plain fields with no index, so the property methods never touch
 * them.
 */
package com.ellevia.airmanager.soap.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ChatMessage implements KvmSerializable,Serializable
{
	public long ID;
	public String Sender;
	public String Receiver;
	/**
	 * Defaults to false; index 5 reads and writes it.
	 */
	public boolean IsReceiverToManagerUser=false;
	public String Content;
	public Date SendTime;
	public boolean ReceivedStatus;
	/**
	 * Starts at 0 and is not among the indexed properties.
	 */
	public int SendStatus=0;
    public Object getProperty(int index)
    {
        switch(index)
        {
            case 0:
                return this.Sender;
            case 1:
                return this.Receiver;
            case 2:
                return this.Content;
            case 3:
                return this.SendTime;
            case 4:
                // The booleans are autoboxed, matching Boolean.class in getPropertyInfo.
                return this.ReceivedStatus;
            case 5:
                return this.IsReceiverToManagerUser;
            default:
                // Any index outside 0 to 5 returns null.
                return null;
        }
    }

    public int getPropertyCount()
    {
        // Kept equal to the number of cases in getProperty, setProperty and getPropertyInfo.
        return 6;
    }

    public void setProperty(int index, Object value)
    {
        switch(index)
        {
            case 0:
                // toString turns any value into text; a null value throws NullPointerException.
                this.Sender = value.toString();
                break;
            case 1:
                this.Receiver = value.toString();
                break;
            case 2:
                this.Content  = value.toString();
                break;
            case 3:
                this.SendTime =(java.util.Date) value;
                break;
            case 4:
                // Unboxing cast: a value that is not a Boolean throws ClassCastException, and a
                // null value throws NullPointerException.
                this.ReceivedStatus = (java.lang.Boolean) value;
                break;
            case 5:
                this.IsReceiverToManagerUser = (java.lang.Boolean) value;
                break;
         }
    }

    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info)
    {
        switch(index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Sender";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Receiver";
                break;
            case 2:
            	 info.type = PropertyInfo.STRING_CLASS;
                info.name = "Content";
                break;
            case 3:
                // Date uses the class itself as its type, while the string fields use
                // PropertyInfo.STRING_CLASS.
                info.type =Date.class;
                info.name = "SendTime";
                break;
            case 4:
                info.type = Boolean.class;
                info.name = "ReceivedStatus";
                break;
            case 5:
                info.type = Boolean.class;
                info.name = "IsReceiverToManagerUser";
                break;
            // Unknown indexes leave info untouched.
            default:
                break;
        }
    }
}

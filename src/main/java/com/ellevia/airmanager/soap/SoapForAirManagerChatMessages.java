/*
 * Same SOAP call path as SoapForAirManager, overriding both invoke forms, with three differences
 * in reading the reply: list replies always deserialize as List<ChatMessage> whatever c is, a
 * reply with no ";" returns a String or Boolean even for list calls, and Dates are parsed with a
 * literal T between date and time.
 */
package com.ellevia.airmanager.soap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ellevia.airmanager.soap.model.ChatMessage;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapForAirManagerChatMessages extends SoapForAirManager{

	/**
	 * Only passes namespace and endpoint to the base constructor.
	 */
	public SoapForAirManagerChatMessages(String namespace, String wsdlLocation) {
		super(namespace, wsdlLocation);
	}
	
	/**
	 * Delegates with isList false; dispatch reaches this class's four-argument invoke.
	 */
	@Override
    public <T> T invoke(String methodName, Map<String,Object> Ps,Class c) throws Exception{
        return invoke(methodName,Ps,c,false);
    }

    @Override
	@SuppressWarnings("unchecked")
	public <T> T invoke(String methodName,Map<String,Object> Ps,Class c,boolean isList) throws Exception{
    	//A SOAP Message  
        SoapObject request = new SoapObject(_namespace, methodName);  
        // Sorting keeps parameter order stable between calls; keys must be mutually comparable.
        Object[] keys = Ps.keySet().toArray();
        Arrays.sort(keys);
        for(Object key : keys){
        	// Exact class matches pick the simple path; a null value throws NullPointerException
        	// here.
        	if(Ps.get(key).getClass() == Integer.class 
        		|| Ps.get(key).getClass() == Long.class 
        		|| Ps.get(key).getClass() == Float.class 
        		|| Ps.get(key).getClass() == Double.class 
        		|| Ps.get(key).getClass() == String.class 
        		|| Ps.get(key).getClass() == Boolean.class){
        		request.addProperty(key.toString(), Ps.get(key));
        	}else if(Ps.get(key).getClass() == Date.class){
        		// A Date parameter is sent as local-time text without zone or milliseconds.
        		request.addProperty(key.toString(),(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")).format(Ps.get(key)));	
        	}else{
        		// complex parameter: send its public fields sorted by name
        		SoapObject soapobject = new SoapObject(_namespace,Ps.get(key).getClass().getSimpleName());
	    		Field[] f = Ps.get(key).getClass().getFields();
	    		List<Field> lf = new ArrayList<Field>();
	    		for(Field fi : f){
	    			lf.add(fi);
	    		}
	    		Collections.sort(lf, new Comparator<Field>() { 
	    			public int compare(Field f1, Field f2) { 
	    		        return f1.getName().compareTo(f2.getName()); 
	    		    } 
	    		}); 
	    		// toArray fills the existing f array, which is exactly large enough, with the
	    		// sorted fields.
	    		f = lf.toArray(f);
		    	for(int i=0; i<f.length; i++){
		    		// Null Date fields skip formatting and are added as null.
		    		if(f[i].getType() == Date.class && f[i].get(Ps.get(key)) != null){
		    			soapobject.addProperty(f[i].getName(), (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")).format(f[i].get(Ps.get(key))));
		    		}else{
		    			soapobject.addProperty(f[i].getName(), f[i].get(Ps.get(key)));
		    		}
		    	}
		    	request.addProperty(key.toString(),soapobject);
        	}
        }
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);   
        envelope.dotNet=true;  
        envelope.setOutputSoapObject(request);
        
        // Marshals must be registered before the call so the envelope can map these XSD types.
        MarshalBase64 marshalBase64 = new MarshalBase64();   
        marshalBase64.register(envelope); 
        MarshalDate marshalDate = new MarshalDate();  
        marshalDate.register(envelope);
        MarshalFloat marshalFloat = new MarshalFloat();
        marshalFloat.register(envelope);
        MarshalDouble marshalDouble = new MarshalDouble();
        marshalDouble.register(envelope);
        MarshalBoolean marshalBoolean = new MarshalBoolean();   
        marshalBoolean.register(envelope); 
        
        HttpTransportSE httpTransport = new HttpTransportSE(_wsdlLocation);
        // The SOAP action is the namespace concatenated directly with the method name, so the
        // namespace must carry any trailing separator itself.
        httpTransport.call(_namespace + methodName, envelope);
          
        Object result = envelope.getResponse();  
        String objStr = String.valueOf(result);
        // Removing anyType and all braces leaves nested items as "key=value; " runs, with a blank
        // part between list items.
        objStr=objStr.replace(("anyType"),"").replace(("{"),"").replace(("}"),"");
        
        // rebuild the "key=value;" response text as JSON
        String[] parts = objStr.split(";");
        String gsonStr ="";
        
        if(isList)
        	gsonStr = "[";
        
        gsonStr+="{";
        boolean bl = true;
        for(String part : parts){
    		String[] p = part.split("=");
    		if(p.length > 1){
    			if(!bl){
    				// The comma is skipped right after an opening brace, so the first key of each
    				// object has none.
    				if(!gsonStr.substring(gsonStr.length()-1).equals("{"))
    					gsonStr+=",";
    			}
    			// For list parts "Item=id=1", " ", " Item=id=2", " ", key and value are the last
    			// two '=' pieces, giving [{"id":"1"},{"id":"2"},{}] before the cleanup below.
    			gsonStr+="\""+p[p.length-2].trim()+"\":"+new Gson().toJson(p[p.length-1]);	
    		}else{
    			if(part.trim().length() == 0){
    				gsonStr+="},{";
    			}
    		}
			if(bl)
				bl = false;
		}
        gsonStr+="}";
        if(isList)
        	gsonStr+="]";
        
        // Removes every empty object left by trailing blank parts.
        gsonStr = gsonStr.replace(",{}", "");
        
        if(parts.length == 1){
        	if(c ==  Boolean.class)
        		result = Boolean.parseBoolean(objStr.trim());
        	else
        		result = objStr.trim();
        }else{
        	// Dates must read as yyyy-MM-dd'T'HH:mm:ss, unlike the base class's space-separated
        	// format.
        	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        	if(isList)
        		result = gson.fromJson(gsonStr, new TypeToken<List<ChatMessage>>(){}.getType());
        	else
        		result = gson.fromJson(gsonStr, c);
        }
        
        return (T)result;
    }
}
